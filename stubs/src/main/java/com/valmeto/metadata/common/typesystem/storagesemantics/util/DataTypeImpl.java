// Stand-in for the platform's data type implementation; it enters itself into its type system under its name.
package com.valmeto.metadata.common.typesystem.storagesemantics.util;

import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.common.typesystem.TypeSystem;

import java.util.Map;

class DataTypeImpl implements DataType {
	private String name;

	/** The type system is the map made by TypeSystemUtils.createTypeSystem; no reference to it is kept. */
	@SuppressWarnings("unchecked")
	DataTypeImpl(TypeSystem typeSystem, String name) {
		this.name = name;
		((Map<String, DataType>) typeSystem).put(name, this);
	}

	public String getName() {
		return name;
	}
}
