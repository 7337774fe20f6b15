/*
 * Checks FedExUtil's blank test, unqualified names and property copying.
 */
package com.peldavan.framework.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

public class FedExUtilTest {

	@Test
	public void testEmptyCountsBlankAsEmpty() {
		assertTrue(FedExUtil.testEmpty(null));
		assertTrue(FedExUtil.testEmpty(" \t"));
		assertFalse(FedExUtil.testEmpty(" a "));
	}

	@Test
	public void unqualifiedNameKeepsTextAfterLastInnerDot() {
		// Only the last dot counts, so a nested class keeps Map$Entry; a leading dot is kept
		// whole, and a null class gives an empty string.
		assertEquals("Map$Entry", FedExUtil.getUnqualifiedName(java.util.Map.Entry.class));
		assertEquals(".hidden", FedExUtil.getUnqualifiedName(".hidden"));
		assertEquals("", FedExUtil.getUnqualifiedName((Class<?>) null));
	}

	@Test
	public void copyPropertiesOverwritesMatchingKeysOnly() {
		Properties source = new Properties();
		source.setProperty("a", "new");
		Properties target = new Properties();
		target.setProperty("a", "old");
		target.setProperty("b", "kept");
		// Keys present in both are overwritten, target-only keys stay, and the one-argument form
		// returns an independent copy.
		FedExUtil.copyProperties(source, target);
		assertEquals("new", target.getProperty("a"));
		assertEquals("kept", target.getProperty("b"));

		Properties copy = FedExUtil.copyProperties(target);
		copy.setProperty("a", "changed");
		assertEquals("new", target.getProperty("a"));
		assertTrue(FedExUtil.getPropertiesList(target).contains("b=kept"));
	}
}
