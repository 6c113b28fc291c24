// Stand-in for the platform's catalog-services CommonAdapterSettingsImpl.
package com.valmeto.metadata.services.ics.management.impl;

import com.valmeto.metadata.services.ics.management.CommonAdapterSettings;

public class CommonAdapterSettingsImpl implements CommonAdapterSettings {
	private static final int DEFAULT_THREAD_POOL_MAX_SIZE = 4;

	public int getThreadPoolMaxSize() {
		return DEFAULT_THREAD_POOL_MAX_SIZE;
	}
}
