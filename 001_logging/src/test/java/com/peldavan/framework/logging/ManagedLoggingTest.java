/*
 * Runs in managed mode against a conforming configuration. It checks that FedExLogger accepts the
 * setup and drops a console appender from root, and that STATS and AUDIT_LOGGER levels cannot be
 * changed through the logger or FedExLoggerInfo. It also checks that the layout pattern is locked
 * and that FedExLog4jRollingFileAppender enforces size, backup, file and directory limits.
 * Appender refusals surface as ExceptionInInitializerError, while the pattern refusal is an
 * IllegalArgumentException.
 */
package com.peldavan.framework.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.peldavan.framework.utility.FedExAppFrameworkProperties;

import java.io.File;
import java.nio.file.Files;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.junit.Test;

/**
 * Runs in its own JVM with framework.managed=true, against the conforming test log4j.xml.
 */
public class ManagedLoggingTest {

	static {
		// The static block runs before any test, so the flag and the CONSOLE appender are in place
		// when FedExLogger first loads.
		System.setProperty("framework.managed", "true");
		ConsoleAppender console = new ConsoleAppender(new SimpleLayout());
		console.setName("CONSOLE");
		Logger.getRootLogger().addAppender(console);
	}

	@Test
	public void acceptsConformingConfigurationAndDropsConsole() {
		FedExLogger.getLogger("app.Orders").info("managed");
		// The check on first use removed CONSOLE from root.
		assertNull(Logger.getRootLogger().getAppender("CONSOLE"));
	}

	@Test
	public void statsAndAuditLevelsAreFixed() throws Exception {
		FedExLoggerInterface stats = FedExLogger.getStatsLogger();
		// The change is refused, and the refusal is written to the stat log instead.
		stats.setLevel(FedExLevel.DEBUG);
		assertEquals(Level.INFO, Logger.getLogger("STATS").getLevel());
		String statLog = new String(Files.readAllBytes(new File("target/test-logs/stat.log").toPath()), "UTF-8");
		assertTrue(statLog.contains("Level is immutable for logger 'STATS' - level NOT changed to 'DEBUG'"));

		FedExLoggerInfo info = new FedExLoggerInfo();
		info.setLevel("AUDIT_LOGGER", "DEBUG");
		info.updateAllLogLevels("WARN");
		assertEquals(Level.INFO, Logger.getLogger("AUDIT_LOGGER").getLevel());
		assertEquals(Level.INFO, Logger.getLogger("STATS").getLevel());
		// STATS.all is a logger of its own, so the global update reaches it while STATS stays at
		// INFO.
		assertEquals(Level.WARN, Logger.getLogger("STATS.all").getLevel());
	}

	@Test
	public void layoutPatternIsLocked() {
		try {
			new FedExLog4jPatternLayout().setConversionPattern("%m%n");
			fail("pattern changed");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void appenderKeepsLogSpaceFileAndDirectoryRules() {
		FedExLog4jRollingFileAppender appender = new FedExLog4jRollingFileAppender();
		appender.setName("LIMITS");
		appender.setMaxBackupIndex(10);
		// 25MB and 10 backups are the largest values accepted; 26MB, the same size given in bytes,
		// and 11 backups are each refused, so refused reaches 3.
		appender.setMaxFileSize("25MB");
		int refused = 0;
		try {
			appender.setMaxFileSize("26MB");
		} catch (ExceptionInInitializerError e) {
			refused++;
		}
		try {
			appender.setMaximumFileSize(26L * 1024 * 1024);
		} catch (ExceptionInInitializerError e) {
			refused++;
		}
		try {
			appender.setMaxBackupIndex(11);
		} catch (ExceptionInInitializerError e) {
			refused++;
		}
		assertEquals(3, refused);
		try {
			appender.setFile("elsewhere.log");
			fail("file overridden");
		} catch (ExceptionInInitializerError expected) {
		}
		// The name LIMITS yields limits.log in the log directory, and setFile cannot change it.
		assertEquals("target" + File.separator + "test-logs" + File.separator + "limits.log", appender.getFile());

		FedExAppFrameworkProperties fp = FedExAppFrameworkProperties.getInstance();
		// With an empty log directory, naming an appender fails with its name in the message;
		// finally restores the directory for later tests.
		fp.setProperty(FedExAppFrameworkProperties.LOG_DIR_NAME, "");
		try {
			new FedExLog4jRollingFileAppender().setName("NODIR");
			fail("appender without log dir");
		} catch (ExceptionInInitializerError e) {
			assertTrue(e.getMessage().contains("'NODIR'"));
		} finally {
			fp.setProperty(FedExAppFrameworkProperties.LOG_DIR_NAME, "target/test-logs");
		}
	}
}
