// Stand-in for the platform's catalog-services object UUID.
package com.valmeto.metadata.services.ics.service;

public interface UUID {
	String getObjectExternalName();

	String getObjectType();
}
