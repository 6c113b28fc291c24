// Stand-in for the platform's catalog-services search Attribute.
package com.valmeto.metadata.services.ics.service;

public interface Attribute {
	String getRegularExpression();

	void setRegularExpression(String regularExpression);

	String getLocationPath();

	void setLocationPath(String locationPath);
}
