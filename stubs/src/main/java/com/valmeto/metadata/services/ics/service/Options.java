// Stand-in for the platform's catalog-services Options.
package com.valmeto.metadata.services.ics.service;

public interface Options {
}
