// Stand-in for the platform's catalog-services CommonOptionsUtil.
package com.valmeto.metadata.services.ics.util;

import com.valmeto.metadata.services.ics.service.CommonOptions;
import com.valmeto.metadata.services.ics.service.impl.CommonOptionsImpl;

public final class CommonOptionsUtil {
	private CommonOptionsUtil() {
	}

	public static void setIncludeParents(CommonOptions options) {
		((CommonOptionsImpl) options).setIncludeParents(true);
	}

	public static void setIncludeChildren(CommonOptions options) {
		((CommonOptionsImpl) options).setIncludeChildren(true);
	}
}
