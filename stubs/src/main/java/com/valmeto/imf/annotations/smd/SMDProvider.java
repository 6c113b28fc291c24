// Stand-in for the platform's annotation marking a class that provides static metadata (SMD).
package com.valmeto.imf.annotations.smd;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SMDProvider {
}
