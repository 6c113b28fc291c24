// Stand-in for the platform's annotation marking a static field that holds a root of static metadata.
package com.valmeto.imf.annotations.smd;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SMDRoot {
}
