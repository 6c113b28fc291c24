/*
 * Contract for turning an IObject into its String form.
 */
package com.valmeto.designer.client.common;

import com.valmeto.imf.icore.IObject;

public interface IMetadataSerializer {

	public String serialize(IObject object);

}
