// Stand-in for the platform's unit of a data type's length.
package com.valmeto.metadata.common.typesystem.storagesemantics;

public enum LengthUnitKind {
	characters, bytes
}
