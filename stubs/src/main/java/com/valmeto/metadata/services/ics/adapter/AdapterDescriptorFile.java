// Stand-in for the platform's catalog-services AdapterDescriptorFile annotation.
package com.valmeto.metadata.services.ics.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdapterDescriptorFile {
	String value();
}
