/*
 * Checks that InvocationContext.get gives one context per thread, that appendProperty joins values
 * with a colon, and that remove and clear drop properties.
 */
package com.peldavan.framework.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InvocationContextTest {

	@Test
	public void propertiesArePerThreadAndAppendJoinsWithColon() throws Exception {
		InvocationContext context = InvocationContext.get();
		assertSame(context, InvocationContext.get());
		context.setProperty(InvocationContext.TRANSACTION_ID, "tx-1");
		context.appendProperty("PATH", "a");
		context.appendProperty("PATH", "b");
		assertEquals("a:b", context.getProperty("PATH"));

		final String[] seen = new String[1];
		Thread other = new Thread(new Runnable() {
			public void run() {
				// A new thread gets its own empty context, so the id set above reads null here.
				seen[0] = InvocationContext.get().getProperty(InvocationContext.TRANSACTION_ID);
			}
		});
		other.start();
		// join makes seen[0] visible to this thread before it is checked.
		other.join();
		assertNull(seen[0]);

		context.remove("PATH");
		assertNull(context.getProperty("PATH"));
		assertEquals("tx-1", context.getProperty(InvocationContext.TRANSACTION_ID));
		context.clear();
		assertTrue(context.getPropertyNames().isEmpty());
	}
}
