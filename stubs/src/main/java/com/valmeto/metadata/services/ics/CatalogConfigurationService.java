// Stand-in for the platform's catalog-services CatalogConfigurationService.
package com.valmeto.metadata.services.ics;

public interface CatalogConfigurationService {
}
