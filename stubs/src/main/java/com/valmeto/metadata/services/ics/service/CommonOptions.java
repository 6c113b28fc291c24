// Stand-in for the platform's catalog-services CommonOptions.
package com.valmeto.metadata.services.ics.service;

public interface CommonOptions extends Options {
}
