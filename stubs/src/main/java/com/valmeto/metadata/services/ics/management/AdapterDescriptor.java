// Stand-in for the platform's catalog-services AdapterDescriptor.
package com.valmeto.metadata.services.ics.management;

public interface AdapterDescriptor {
	String getAdapterId();

	String getVersion();

	String getName();

	String getAdapterClassName();
}
