// Stand-in for the platform's radix of a numeric data type.
package com.valmeto.metadata.common.typesystem.storagesemantics;

public enum RadixKind {
	decimal
}
