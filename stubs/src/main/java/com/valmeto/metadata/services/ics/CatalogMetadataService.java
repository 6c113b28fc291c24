// Stand-in for the platform's catalog-services CatalogMetadataService.
package com.valmeto.metadata.services.ics;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.services.ics.service.ConnectionTestResult;
import com.valmeto.metadata.services.ics.service.Options;
import com.valmeto.metadata.services.ics.service.SearchQuery;
import com.valmeto.metadata.services.ics.service.UUID;

import java.util.List;

public interface CatalogMetadataService {
	ConnectionTestResult testConnection(ConnectInfo info) throws ValidationException;

	List<IObject> search(ConnectInfo info, SearchQuery query, Options options) throws ValidationException;

	List<IObject> getObjects(ConnectInfo info, List<UUID> uuids, Options options) throws ValidationException;
}
