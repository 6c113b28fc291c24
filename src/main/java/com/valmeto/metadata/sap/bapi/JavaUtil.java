package com.valmeto.metadata.sap.bapi;

import com.valmeto.metadata.services.ics.adapter.Adapter;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;

/**
 * Utility class for common Java tasks. Typically, each method just encapsulate
 * one or more JRE invocations to simplify tasks.
 * 
 */
public final class JavaUtil {

    // not instantiable
    private JavaUtil() {}

    /**
     * Returns the folder for the adapter on disk.
     * 
     * @param adapter the adapter
     * @return the folder
     */
    public static File getAdapterFolder(Adapter adapter) {
        // Parent of the class root: for a jar this is the folder holding the jar, and for an
        // unpacked class tree it is the folder above its root.
        return JavaUtil.getRootFolderNameOfDeployedClass(adapter.getClass()).getParentFile();
    }

    /**
     * Returns the root path for the given class on disk. If the class is declared anywhere inside a jar file or
     * a zip file, the returned path is that of this jar or zip file. If the class is loaded from a raw (= not jared or
     * zipped) file structure on disk, the path of the root of this structure is returned.
     * 
     * @param clazz the class
     * @return the path of its root
     */
    public static File getRootFolderNameOfDeployedClass(Class clazz) {

        // obtain the location of the jar file containing the given class
        final ProtectionDomain protectionDomain = clazz.getProtectionDomain();
        // getCodeSource may return null, for example for classes from the bootstrap loader, and
        // the next line then throws NullPointerException.
        final CodeSource codeSource = protectionDomain.getCodeSource();
        final URL jarURL = codeSource.getLocation();

        // the path denotes the jar file. in some cases, the class is not contained in a jar, yet. in this case, just
        // take the path.
        return new File(URI.create(jarURL.toString()));
    }

}
