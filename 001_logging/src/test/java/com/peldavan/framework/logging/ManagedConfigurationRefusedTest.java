/*
 * Builds a log4j setup by hand that breaks the managed-mode rules. It checks that requesting the
 * first FedExLogger refuses the setup with an ExceptionInInitializerError whose message joins
 * every broken rule with "; ". log4j.defaultInitOverride keeps log4j from loading a default
 * configuration, so only what this test adds exists.
 */
package com.peldavan.framework.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.varia.NullAppender;
import org.junit.Test;

/**
 * Runs in its own JVM with framework.managed=true, against a log4j configuration that breaks the rules.
 */
public class ManagedConfigurationRefusedTest {

	@Test
	public void refusesBrokenConfigurationWithOneJoinedMessage() {
		// Both properties are set before the first FedExLogger call, which is where the
		// configuration is checked.
		System.setProperty("framework.managed", "true");
		System.setProperty("log4j.defaultInitOverride", "true");
		Logger root = Logger.getRootLogger();
		// FATAL is above ERROR, which breaks the root level rule.
		root.setLevel(Level.FATAL);
		ConsoleAppender application = new ConsoleAppender(new SimpleLayout());
		application.setName("APPLICATION");
		root.addAppender(application);
		// This appender has the right type, but its handler's backup is named OTHER instead of
		// NULL.
		FedExLog4jRollingFileAppender error = new FedExLog4jRollingFileAppender();
		error.setName("ERROR");
		FedExLog4jFallbackErrorHandler handler = new FedExLog4jFallbackErrorHandler();
		NullAppender backup = new NullAppender();
		backup.setName("OTHER");
		handler.setBackupAppender(backup);
		error.setErrorHandler(handler);
		root.addAppender(error);
		// STATS at DEBUG breaks its fixed INFO level and it lacks a STAT appender; app.Orders
		// without additivity and the absence of AUDIT_LOGGER give further errors.
		Logger.getLogger("STATS").setLevel(Level.DEBUG);
		Logger.getLogger("app.Orders").setAdditivity(false);

		try {
			FedExLogger.getLogger("app.Orders");
			fail("broken configuration accepted");
		} catch (ExceptionInInitializerError e) {
			List<String> errors = Arrays.asList(e.getMessage().split("; "));
			// The count catches extra or merged messages; each phrase below is matched by
			// contains, so the ErrorHandler phrase works as a prefix.
			assertEquals(e.getMessage(), 9, errors.size());
			for (String expected : new String[] {
					"logger named 'root' level must be on and set to ERROR or lower",
					"file appender 'APPLICATION' must be an instance of type 'com.peldavan.framework.logging.FedExLog4jRollingFileAppender'",
					"file appender 'APPLICATION' must be configured with an ErrorHandler of type",
					"file appender 'ERROR' must be configured with an ErrorHandler backup appender named 'NULL'",
					"logger named 'STATS' level must be on and set to INFO",
					"logger named 'STATS' must have an appender named 'STAT'",
					"logger named 'app.Orders' additivity flag must be set to 'true'",
					"logger named 'AUDIT_LOGGER' is required but not found"}) {
				assertTrue(expected, e.getMessage().contains("FedExLoggerLog4jImpl: log4j managed configuration error: " + expected));
			}
		}
	}
}
