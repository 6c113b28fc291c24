// Stand-in for the platform's catalog-services AttributeImpl.
package com.valmeto.metadata.services.ics.service.impl;

import com.valmeto.metadata.services.ics.service.Attribute;

public class AttributeImpl implements Attribute {
	private String regularExpression;
	private String locationPath;

	public String getRegularExpression() {
		return regularExpression;
	}

	public void setRegularExpression(String regularExpression) {
		this.regularExpression = regularExpression;
	}

	public String getLocationPath() {
		return locationPath;
	}

	public void setLocationPath(String locationPath) {
		this.locationPath = locationPath;
	}
}
