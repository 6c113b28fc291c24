// Stand-in for the platform's parameter direction kind.
package com.valmeto.metadata.common.behavioral;

public enum DirectionKind {
	input, output, both
}
