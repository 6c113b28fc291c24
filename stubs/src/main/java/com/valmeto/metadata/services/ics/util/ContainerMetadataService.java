// Stand-in for the platform's catalog-services metadata service inside the embedded container.
package com.valmeto.metadata.services.ics.util;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.connectinfo.TypeASAPConnectInfo;
import com.valmeto.metadata.services.ics.CatalogMetadataService;
import com.valmeto.metadata.services.ics.adapter.Adapter;
import com.valmeto.metadata.services.ics.adapter.Connect;
import com.valmeto.metadata.services.ics.adapter.Read;
import com.valmeto.metadata.services.ics.adapter.Search;
import com.valmeto.metadata.services.ics.adapter.util.AdapterConfigurationUtil;
import com.valmeto.metadata.services.ics.adapter.util.StreamListImpl;
import com.valmeto.metadata.services.ics.service.ConnectionTestResult;
import com.valmeto.metadata.services.ics.service.Options;
import com.valmeto.metadata.services.ics.service.SearchQuery;
import com.valmeto.metadata.services.ics.service.UUID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ContainerMetadataService implements CatalogMetadataService {
	private final List<Adapter> adapters;

	ContainerMetadataService(List<Adapter> adapters) {
		this.adapters = adapters;
	}

	public ConnectionTestResult testConnection(ConnectInfo info) throws ValidationException {
		return ((Connect) adapterFor(info)).testConnection(info);
	}

	public List<IObject> search(ConnectInfo info, SearchQuery query, Options options) throws ValidationException {
		return ((Search) adapterFor(info)).search(info, query, options).takeAll();
	}

	// One read per UUID, so every requested object comes back.
	public List<IObject> getObjects(ConnectInfo info, List<UUID> uuids, Options options) throws ValidationException {
		Read reader = (Read) adapterFor(info);
		List<IObject> objects = new ArrayList<>();
		for (UUID uuid : uuids)
			objects.addAll(reader.getObjects(info, new StreamListImpl<>(Arrays.asList(uuid)), options).takeAll());
		return objects;
	}

	private Adapter adapterFor(ConnectInfo info) throws ValidationException {
		String resourceType = ((TypeASAPConnectInfo) info).getResourceType();
		for (Adapter adapter : adapters)
			if (AdapterConfigurationUtil.supportsResourceType(adapter.getAdapterConfiguration(), resourceType))
				return adapter;
		throw new ValidationException("No adapter for resource type " + resourceType, null);
	}
}
