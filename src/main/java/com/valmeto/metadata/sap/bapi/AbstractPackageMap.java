/*
 * Wraps one AbstractSAPPackage together with a package-or-component flag, an id and a link to the
 * parent wrapper. Wrappers are joined into a tree through setChildComponentMap, which updates both
 * the wrapped children list and the child's parent link. getParentComponentMap then walks that
 * tree upward.
 */
package com.valmeto.metadata.sap.bapi;

import com.valmeto.metadata.sap.packageunit.AbstractSAPPackage;
import com.valmeto.metadata.sap.packageunit.SAPApplicationComponent;
import com.valmeto.metadata.sap.packageunit.impl.AbstractSAPPackageImpl;

public class AbstractPackageMap extends AbstractSAPPackageImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent link starts null and is set only when this wrapper is added as a child.
	 */
	protected AbstractPackageMap(AbstractSAPPackage abstractSapPkg, boolean isPackage, String pkgId) {
		sapAC = abstractSapPkg;
		isPkg = isPackage;
		appCompID = pkgId;
		parentACMap = null;
	}

	public void setParentComponentMap(AbstractPackageMap map) {
		parentACMap = map;
	}
	
	public void setChildComponentMap(AbstractPackageMap map) {
		// Only a wrapper flagged as non-package takes children. Its package is cast to
		// SAPApplicationComponent, the child's package is added to its children, and the child
		// stores this wrapper as its parent. On a package wrapper the call does nothing, so
		// neither list nor link changes.
		if(!isPkg) {
			((SAPApplicationComponent) sapAC).getChildren().add(map.getSAPAbstractPackage());
			map.setParentComponentMap(this);
		}
	}
	
	public AbstractSAPPackage getSAPAbstractPackage() {
		return sapAC;
	}

	public String getAppCompID() {
		return appCompID;
	}
	
	public boolean isPackage() {
		return isPkg;
	}
	
	public AbstractPackageMap getParentComponentMap() {
		return parentACMap;
	}
	
	private AbstractSAPPackage sapAC;
	private AbstractPackageMap parentACMap;
	private boolean isPkg;
	private String appCompID;
}
