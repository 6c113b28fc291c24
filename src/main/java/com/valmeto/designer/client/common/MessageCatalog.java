/*
 * Builds SDKMessage objects from format strings kept in a resource bundle. The constructors copy
 * every key and text of the bundle into a Properties table once. Each public getMessage overload
 * fixes the argument count and passes it to the private one, which looks up the format by key,
 * puts the arguments in place of %s, and wraps the text with the catalog's prefix and the key. A
 * key missing from the bundle still yields a message, built from a default format.
 */
package com.valmeto.designer.client.common;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

public class MessageCatalog
{
    private Properties _formatMessages;
    private String _prefix;

    /**
     * Fallback formats are indexed by argument count, 0 to 5. A missing key with the args "a" and
     * "b" gives "arg1=a arg2=b", and a missing key with no args gives an empty text.
     */
    private static String [] _defaultFormats =
        new String [] { "", "arg1=%s", "arg1=%s arg2=%s",
                        "arg1=%s arg2=%s arg3=%s",
                        "arg1=%s arg2=%s arg3=%s arg4=%s",
                        "arg1=%s arg2=%s arg3=%s arg4=%s arg5=%s" };
                                                     
    public MessageCatalog(String prefix, String bundleName)
    {
        _prefix = prefix;
        // The bundle is chosen for the JVM's default locale, and getBundle throws
        // MissingResourceException when no bundle by that name exists.
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
        _formatMessages = new Properties();

        // getKeys also lists keys inherited from parent bundles, so those texts are copied as
        // well.
        for (Enumeration e = bundle.getKeys() ; e.hasMoreElements() ;) {
            Object key = e.nextElement();
            _formatMessages.put(key, bundle.getString((String)key));
        }
    }

    public MessageCatalog(String prefix, ResourceBundle bundle)
    {
        _prefix = prefix;
        _formatMessages = new Properties();
        for (Enumeration e = bundle.getKeys() ; e.hasMoreElements() ;) {
            Object key = e.nextElement();
            _formatMessages.put(key, bundle.getString((String)key));
        }
    }

    public SDKMessage getMessage(String key) 
    {
        return getMessage(key, 0, null, null, null, null, null);
    }

    public SDKMessage getMessage(String key, Object arg1)
    {
        return getMessage(key, 1, arg1, null, null, null, null);
    }

    public SDKMessage getMessage(String key, Object arg1, Object arg2)
    {
        return getMessage(key, 2, arg1, arg2, null, null, null);
    }

    public SDKMessage getMessage(String key, Object arg1, Object arg2, Object arg3)
    {
        return getMessage(key, 3, arg1, arg2, arg3, null, null);
    }

    public SDKMessage getMessage(String key, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        return getMessage(key, 4, arg1, arg2, arg3, arg4, null);
    }

    public SDKMessage getMessage(String key, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        return getMessage(key, 5, arg1, arg2, arg3, arg4, arg5);
    }

    private SDKMessage getMessage(String key, int nargs, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        String format = (String)_formatMessages.get(key);
        String text = formatString(format, nargs, arg1, arg2, arg3, arg4, arg5);
        return new SDKMessage(_prefix,key,text );
        
    }

    // Format a string by replacing all occurrences of %s by
    // the arguments.
    private static String formatString(String format, int nargs, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        if (format == null)
            format = _defaultFormats[nargs];
            
        // Slots beyond nargs are null but are never read. A null argument within nargs is appended
        // as "null".
        Object[] args = new Object[] { arg1, arg2, arg3, arg4, arg5 };
        StringBuffer buf = new StringBuffer();
        buf.setLength(0);
        int iarg = 0;
        int len = format.length();
        // Each %s takes the next argument in order, e.g. "File %s lost" with "a.txt" gives "File
        // a.txt lost". Any other sequence, or a %s past nargs, comes out as written, so "%d"
        // stays "%d". A format must not end in a lone '%', because charAt then reads past
        // the end.
        for (int i = 0 ; i < len ; i++) {
            char ch = format.charAt(i);
            if (ch == '%') {
                i += 1;
                ch = format.charAt(i);
                if (ch == 's' && iarg < nargs) {
                    buf.append(args[iarg]);
                    iarg += 1;
                } else {
                    buf.append('%').append(ch);
                }
            } else {
                buf.append(ch);
            }
        }
        return buf.toString();
    }
}
