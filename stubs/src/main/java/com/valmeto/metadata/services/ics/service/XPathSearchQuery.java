// Stand-in for the platform's catalog-services XPathSearchQuery.
package com.valmeto.metadata.services.ics.service;

import java.util.List;

public interface XPathSearchQuery extends SearchQuery {
	List<Attribute> getAttributeValues();

	String getType();

	void setType(String type);

	String getName();
}
