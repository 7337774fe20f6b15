/*
 * Checks FedExLevel lookups by name and by number, with their fallbacks, and the severity ordering
 * that isGreaterOrEqual uses.
 */
package com.peldavan.framework.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FedExLevelTest {

	@Test
	public void toLevelByNameIgnoresCaseButNotSpaces() {
		assertSame(FedExLevel.WARN, FedExLevel.toLevel("warn"));
		// A leading space makes the name unknown, so the lookup falls back to DEBUG instead of
		// matching WARN.
		assertSame(FedExLevel.DEBUG, FedExLevel.toLevel(" WARN"));
		// With a null name, the default given here, ERROR, comes back.
		assertSame(FedExLevel.ERROR, FedExLevel.toLevel((String) null, FedExLevel.ERROR));
		assertSame(FedExLevel.ALL, FedExLevel.toLevel("all"));
	}

	@Test
	public void toLevelByNumberFallsBackOutsideKnownValues() {
		assertSame(FedExLevel.TRACE, FedExLevel.toLevel(0));
		assertSame(FedExLevel.ALL, FedExLevel.toLevel(Integer.MIN_VALUE));
		// 0 maps to TRACE and Integer.MIN_VALUE to ALL, but 6 matches no level and falls back to
		// DEBUG.
		assertSame(FedExLevel.DEBUG, FedExLevel.toLevel(6));
	}

	@Test
	public void isGreaterOrEqualComparesSeverity() {
		assertTrue(FedExLevel.WARN.isGreaterOrEqual(FedExLevel.INFO));
		assertTrue(FedExLevel.INFO.isGreaterOrEqual(FedExLevel.INFO));
		assertFalse(FedExLevel.TRACE.isGreaterOrEqual(FedExLevel.DEBUG));
	}
}
