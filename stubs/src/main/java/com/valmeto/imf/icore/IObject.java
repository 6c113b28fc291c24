// Stand-in for the platform's model root interface.
package com.valmeto.imf.icore;

public interface IObject {
	IMetaClass getMetaClass();
}
