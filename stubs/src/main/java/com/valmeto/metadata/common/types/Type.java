// Stand-in for the platform's common Type of parameters and fields.
package com.valmeto.metadata.common.types;

public interface Type {
}
