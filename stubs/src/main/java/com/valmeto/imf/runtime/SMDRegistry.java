// Stand-in for the platform's registry of static metadata (SMD) providers.
package com.valmeto.imf.runtime;

import com.valmeto.imf.annotations.smd.SMDProvider;
import com.valmeto.imf.annotations.smd.SMDRoot;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMDRegistry {
	public static final SMDRegistry I_IINSTANCE = new SMDRegistry();

	private final Map<Class<?>, List<Object>> roots = new HashMap<Class<?>, List<Object>>();

	/** Records the values of the provider's static @SMDRoot fields. */
	public void register(Class<?> provider) throws SMDException {
		if (!provider.isAnnotationPresent(SMDProvider.class)) {
			throw new SMDException(provider.getName() + " is not annotated with @SMDProvider", null);
		}
		List<Object> values = new ArrayList<Object>();
		try {
			for (Field field : provider.getDeclaredFields()) {
				if (field.isAnnotationPresent(SMDRoot.class) && Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					values.add(field.get(null));
				}
			}
		} catch (IllegalAccessException e) {
			throw new SMDException("Cannot read the @SMDRoot fields of " + provider.getName(), e);
		}
		roots.put(provider, values);
	}
}
