/*
 * Looks up localized strings by key from the SAPBAPIMsg bundle for the default locale, loading the
 * bundle once on first lookup.
 */
package com.valmeto.designer.client.bapi;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *  Class to read the NLS
 *
 */
public class Messages 
{
	private static final String BUNDLE_NAME = "SAPBAPIMsg"; //$NON-NLS-1$
	// resource bundle
	private ResourceBundle resourceBundle;
	private static Messages instance;
	
	 
	private Messages() {
		// If the bundle cannot be found, getBundle throws MissingResourceException, which
		// getString catches; instance then stays null, so the next lookup tries again.
		resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
	}
	
	public static String getString(String key) {
		try {
			if(instance==null)
				synchronized(Messages.class) {
					if(instance==null)
						instance = new Messages();
				}
			return instance.resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back marked, so "X.TITLE" yields "!X.TITLE!".
			return '!' + key + '!';
		}
	}
}
