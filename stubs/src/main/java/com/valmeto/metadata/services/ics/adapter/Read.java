// Stand-in for the platform's catalog-services Read capability.
package com.valmeto.metadata.services.ics.adapter;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.services.ics.service.Options;
import com.valmeto.metadata.services.ics.service.UUID;

public interface Read {
	IObject getObject(ConnectInfo info, UUID uuid, Options options) throws ValidationException;

	Stream<IObject> getObjects(ConnectInfo info, Stream<UUID> uuids, Options options) throws ValidationException;
}
