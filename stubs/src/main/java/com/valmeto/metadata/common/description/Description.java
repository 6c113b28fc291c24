// Stand-in for the platform's Description of a model object.
package com.valmeto.metadata.common.description;

public interface Description {
	String getBody();

	void setBody(String body);
}
