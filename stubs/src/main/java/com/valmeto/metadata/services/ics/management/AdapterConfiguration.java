// Stand-in for the platform's catalog-services AdapterConfiguration.
package com.valmeto.metadata.services.ics.management;

public interface AdapterConfiguration {
	Object getAdapterSettings();

	void setAdapterSettings(Object settings);

	AdapterDescriptor getAdapterDescriptor();
}
