// Stand-in for the platform's TypeSystem (a named set of data types).
package com.valmeto.metadata.common.typesystem;

public interface TypeSystem {
}
