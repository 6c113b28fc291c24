/*
 * Public entry point that passes an object read straight to OptionDeepFetch.deepFetch, reordering
 * the arguments and returning its stream as is.
 */
package com.valmeto.metadata.sap.bapi.get;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.SapBAPIAdapter;
import com.valmeto.metadata.services.ics.adapter.Stream;
import com.valmeto.metadata.services.ics.service.ObjectAttributes;
import com.valmeto.metadata.services.ics.service.UUID;

public final class Reader {
    private Reader() {
    }

    /**
     * Reads the single function named by the first UUID in sources.
     */
    public static Stream<IObject> getObjects(SapBAPIAdapter adapter, ConnectInfo connectInfo, Stream<UUID> sources, ObjectAttributes attributes) {
        return OptionDeepFetch.deepFetch(sources, adapter, connectInfo, attributes);
    }
}
