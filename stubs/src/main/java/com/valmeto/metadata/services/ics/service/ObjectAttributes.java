// Stand-in for the platform's catalog-services ObjectAttributes.
package com.valmeto.metadata.services.ics.service;

public enum ObjectAttributes {
	ALL_ATTRIBUTES
}
