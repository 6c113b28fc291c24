// Stand-in for the platform's type system implementation: the data types by name.
package com.valmeto.metadata.common.typesystem.util;

import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.common.typesystem.TypeSystem;

import java.util.HashMap;

class TypeSystemImpl extends HashMap<String, DataType> implements TypeSystem {
	private static final long serialVersionUID = 1L;
}
