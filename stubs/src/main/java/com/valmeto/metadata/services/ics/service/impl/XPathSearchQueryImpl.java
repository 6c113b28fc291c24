// Stand-in for the platform's catalog-services XPathSearchQueryImpl.
package com.valmeto.metadata.services.ics.service.impl;

import com.valmeto.metadata.services.ics.service.Attribute;
import com.valmeto.metadata.services.ics.service.XPathSearchQuery;

import java.util.ArrayList;
import java.util.List;

public class XPathSearchQueryImpl implements XPathSearchQuery {
	private final List<Attribute> attributeValues = new ArrayList<>();
	private String type;

	public List<Attribute> getAttributeValues() {
		return attributeValues;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// The query is named after the type it selects.
	public String getName() {
		return type;
	}
}
