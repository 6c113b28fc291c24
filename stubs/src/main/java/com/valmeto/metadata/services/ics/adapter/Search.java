// Stand-in for the platform's catalog-services Search capability.
package com.valmeto.metadata.services.ics.adapter;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.services.ics.service.Options;
import com.valmeto.metadata.services.ics.service.SearchQuery;

public interface Search {
	Stream<IObject> search(ConnectInfo info, SearchQuery query, Options options) throws ValidationException;
}
