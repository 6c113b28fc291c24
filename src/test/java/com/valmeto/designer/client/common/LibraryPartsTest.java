/*
 * Checks how MessageCatalog turns bundle patterns and arguments into text, that SDKException shows
 * that text unchanged, and how IVersion parses, prints and compares three-part versions.
 */
package com.valmeto.designer.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * MessageCatalog with SDKException, and IVersion, as other programs call them.
 */
public class LibraryPartsTest {

	@Test
	public void messagesComeFromTheBundleOrTheDefaultFormats() {
		String key = "ImportWizard.MSG_IMPORT_SERIALIZE_SPECIALCHARS";
		// the text holds "%," which must come out as written
		assertEquals(ResourceBundle.getBundle("SAPBAPIMsg").getString(key),
				new MessageCatalog("SAPBAPI", "SAPBAPIMsg").getMessage(key).toString());

		MessageCatalog catalog = new MessageCatalog("SAPBAPI", new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "LOST", "File %s lost, %d left" } };
			}
		});
		// One argument fills %s only; the unfilled %d stays in the text instead of failing, and
		// with no arguments the pattern comes back exactly as written.
		assertEquals("File a.txt lost, %d left", catalog.getMessage("LOST", "a.txt").toString());
		assertEquals("File %s lost, %d left", catalog.getMessage("LOST").toString());
		// A key absent from the bundle yields argN=value pairs, numbered from 1, in argument
		// order.
		assertEquals("arg1=x arg2=7", catalog.getMessage("NO_SUCH_KEY", "x", 7).toString());

		SDKException e = new SDKException(catalog.getMessage("LOST", "b.txt"));
		// Both getMessage and toString give the catalog text alone, without the class name that
		// Throwable.toString normally puts in front.
		assertEquals("File b.txt lost, %d left", e.getMessage());
		assertEquals("File b.txt lost, %d left", e.toString());
	}

	@Test
	public void versionParsesPrintsAndMatchesOnAllThreeParts() throws SDKException {
		IVersion v = new IVersion("8.6.1");
		assertEquals("8.6.1", v.toString());
		// Compatibility needs major, minor and micro all equal; each of the next three lines
		// changes exactly one of them.
		assertTrue(v.isCompatibleWithComponent(new IVersion(8, 6, 1)));
		assertFalse(v.isCompatibleWithComponent(new IVersion(9, 6, 1)));
		assertFalse(v.isCompatibleWithComponent(new IVersion(8, 7, 1)));
		assertFalse(v.isCompatibleWithComponent(new IVersion(8, 6, 0)));
		try {
			new IVersion("8.x.1");
			fail("8.x.1 parsed");
		} catch (SDKException expected) {
		}
	}
}
