// Stand-in for the platform's catalog-services Adapter.
package com.valmeto.metadata.services.ics.adapter;

import com.valmeto.core.exception.ConfigurationException;
import com.valmeto.metadata.services.ics.management.AdapterConfiguration;

public interface Adapter {
	AdapterConfiguration deploy(AdapterConfiguration configuration, AdapterConfiguration sourceConfiguration);

	void undeploy(AdapterConfiguration configuration);

	void initialize();

	void start(AdapterConfiguration configuration, Orb orb) throws ConfigurationException;

	void stop();

	void destroy();

	void addDefaultAdapterConfiguration(AdapterConfiguration configuration);

	AdapterConfiguration getAdapterConfiguration();
}
