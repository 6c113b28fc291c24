// Stand-in for the platform's factory of data types by storage semantics.
package com.valmeto.metadata.common.typesystem.storagesemantics.util;

import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.common.typesystem.TypeSystem;
import com.valmeto.metadata.common.typesystem.storagesemantics.LengthUnitKind;
import com.valmeto.metadata.common.typesystem.storagesemantics.RadixKind;

/** Each method creates a data type of the given name in the given type system; only the name is kept. */
public class StorageSemanticsUtils {
	public static final StorageSemanticsUtils INSTANCE = new StorageSemanticsUtils();

	public DataType createLengthSemanticsDataType(TypeSystem typeSystem, String name, String description, int length, int maxLength, LengthUnitKind lengthUnit, boolean lengthRequired, boolean variableLength) {
		return new DataTypeImpl(typeSystem, name);
	}

	public DataType createDecimalSemanticsDataType(TypeSystem typeSystem, String name, String description, int precision, int scale, boolean signed, boolean lengthRequired) {
		return new DataTypeImpl(typeSystem, name);
	}

	public DataType createFloatSemanticsDataType(TypeSystem typeSystem, String name, String description, int precision, int scale, boolean signed, RadixKind radix, int exponentPrecision, int exponentScale, RadixKind exponentRadix) {
		return new DataTypeImpl(typeSystem, name);
	}

	public DataType createMachineIntegerSemanticsDataType(TypeSystem typeSystem, String name, String description, int length, int byteLength, boolean bigEndian, boolean signed) {
		return new DataTypeImpl(typeSystem, name);
	}
}
