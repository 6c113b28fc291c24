// Stand-in for the platform's catalog-services XPathSearchQueryMatcher.
package com.valmeto.metadata.services.ics.util;

import com.valmeto.metadata.services.ics.service.XPathSearchQuery;

public final class XPathSearchQueryMatcher {
	private XPathSearchQueryMatcher() {
	}

	// The query's type is a regular expression over the whole class name, e.g. ".*RFCFunction".
	public static boolean matchesType(XPathSearchQuery query, String className) {
		return className.matches(query.getType());
	}
}
