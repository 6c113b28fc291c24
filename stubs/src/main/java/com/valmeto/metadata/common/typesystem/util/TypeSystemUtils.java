// Stand-in for the platform's type system helper.
package com.valmeto.metadata.common.typesystem.util;

import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.common.typesystem.TypeSystem;

public class TypeSystemUtils {
	public static final TypeSystemUtils INSTANCE = new TypeSystemUtils();

	/** An empty type system; StorageSemanticsUtils fills it. */
	public TypeSystem createTypeSystem(String qualifiedName, String name, String description) {
		return new TypeSystemImpl();
	}

	/** The data type created under that name in that type system, or null. */
	public DataType getDataType(TypeSystem typeSystem, String name) {
		return ((TypeSystemImpl) typeSystem).get(name);
	}
}
