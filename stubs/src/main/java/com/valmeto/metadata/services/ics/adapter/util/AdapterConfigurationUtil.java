// Stand-in for the platform's catalog-services AdapterConfigurationUtil.
package com.valmeto.metadata.services.ics.adapter.util;

import com.valmeto.metadata.services.ics.management.AdapterConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class AdapterConfigurationUtil {
	// Resource types of the connect infos each configuration supports (only the resource type is used for routing).
	private static final Map<AdapterConfiguration, List<String>> RESOURCE_TYPES = new WeakHashMap<>();

	private AdapterConfigurationUtil() {
	}

	public static synchronized void registerSupportedConnectInfo(AdapterConfiguration configuration, Class<?> connectInfoClass,
			String resourceType, String connectionType, String modelKind) {
		RESOURCE_TYPES.computeIfAbsent(configuration, k -> new ArrayList<>()).add(resourceType);
	}

	public static synchronized boolean supportsResourceType(AdapterConfiguration configuration, String resourceType) {
		List<String> types = RESOURCE_TYPES.get(configuration);
		return types != null && types.contains(resourceType);
	}
}
