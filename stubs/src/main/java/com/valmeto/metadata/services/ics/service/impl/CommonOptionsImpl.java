// Stand-in for the platform's catalog-services CommonOptionsImpl.
package com.valmeto.metadata.services.ics.service.impl;

import com.valmeto.metadata.services.ics.service.CommonOptions;

public class CommonOptionsImpl implements CommonOptions {
	private boolean includeParents;
	private boolean includeChildren;

	public void setIncludeParents(boolean includeParents) {
		this.includeParents = includeParents;
	}

	public void setIncludeChildren(boolean includeChildren) {
		this.includeChildren = includeChildren;
	}
}
