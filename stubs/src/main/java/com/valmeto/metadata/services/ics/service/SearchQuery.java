// Stand-in for the platform's catalog-services SearchQuery.
package com.valmeto.metadata.services.ics.service;

public interface SearchQuery {
}
