/*
 * Checks that JavaUtil.getAdapterFolder returns the folder directly above the class root an
 * adapter class was loaded from, once on the normal class path and once through a symbolic link
 * inside a temporary folder whose name holds a space.
 */
package com.valmeto.metadata.sap.bapi;

import static org.junit.Assert.assertEquals;

import com.valmeto.metadata.services.ics.adapter.Adapter;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class JavaUtilTest {

	@Test
	public void adapterFolderIsTheFolderAboveTheAdapterClassRoot() throws Exception {
		// .../<class root>/com/valmeto/metadata/sap/bapi/SapBAPIAdapter.class
		Path root = Paths.get(SapBAPIAdapter.class.getResource("SapBAPIAdapter.class").toURI());
		// Six getParent calls strip the file name and the five package folders
		// com/valmeto/metadata/sap/bapi, leaving the class root.
		for (int i = 0; i < 6; i++)
			root = root.getParent();
		assertEquals(root.getParent().toFile(), JavaUtil.getAdapterFolder(new SapBAPIAdapter()));

		// the same class root seen from a folder whose name has a space
		Path dir = Files.createTempDirectory("adapter folder");
		Path link = Files.createSymbolicLink(dir.resolve("classes"), root);
		try (URLClassLoader loader = new URLClassLoader(new URL[] { link.toUri().toURL() },
				getClass().getClassLoader()) {
			// Defining the adapter class in this loader, instead of asking the parent first, makes
			// its location the link under the space-named folder; every other class still comes
			// from the parent, so the Adapter cast works.
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				return name.equals(SapBAPIAdapter.class.getName()) ? findClass(name) : super.loadClass(name, resolve);
			}
		}) {
			Adapter adapter = (Adapter) loader.loadClass(SapBAPIAdapter.class.getName()).getDeclaredConstructor()
					.newInstance();
			assertEquals(dir.toFile(), JavaUtil.getAdapterFolder(adapter));
		} finally {
			Files.delete(link);
			Files.delete(dir);
		}
	}
}
