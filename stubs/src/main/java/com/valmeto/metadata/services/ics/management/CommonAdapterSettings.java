// Stand-in for the platform's catalog-services CommonAdapterSettings.
package com.valmeto.metadata.services.ics.management;

public interface CommonAdapterSettings {
	int getThreadPoolMaxSize();
}
