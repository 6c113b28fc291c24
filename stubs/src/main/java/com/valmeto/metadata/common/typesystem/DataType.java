// Stand-in for the platform's DataType of a type system.
package com.valmeto.metadata.common.typesystem;

import com.valmeto.metadata.common.types.Type;

public interface DataType extends Type {
	String getName();
}
