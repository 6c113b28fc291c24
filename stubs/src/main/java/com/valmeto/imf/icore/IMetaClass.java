// Stand-in for the platform's meta class of a model object (the code only names getMetaClass()).
package com.valmeto.imf.icore;

public interface IMetaClass {
	String getQualifiedName();
}
