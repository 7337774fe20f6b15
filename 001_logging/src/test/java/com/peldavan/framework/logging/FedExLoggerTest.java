/*
 * Tests FedExLogger end to end through log4j. Before each test, a WriterAppender named CAPTURE
 * that uses FedExLog4jPatternLayout is added to the root logger, and it is removed afterwards.
 * logged() returns and empties what the appender collected, so each assertion sees only the lines
 * since the previous call. After each test, this class's logger goes back to its inherited level
 * and the thread's InvocationContext is cleared, because the tests change both. The tests cover
 * the line format, entry codes, placeholders, object lists, level checks, bad names, context
 * prefixes, and the stats, audit and application appenders.
 */
package com.peldavan.framework.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.peldavan.framework.utility.InvocationContext;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.varia.NullAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FedExLoggerTest {

	/**
	 * Lines end with the platform separator, while the break before a stack trace inside a line is
	 * a literal "\n".
	 */
	private static final String NL = System.getProperty("line.separator");

	private final StringWriter out = new StringWriter();

	/**
	 * Levels set through this wrapper land on the log4j logger of the same class name, which
	 * release resets.
	 */
	private final FedExLoggerInterface log = FedExLogger.getLogger(FedExLoggerTest.class);

	@Before
	public void capture() {
		WriterAppender appender = new WriterAppender(new FedExLog4jPatternLayout(), out);
		appender.setName("CAPTURE");
		Logger.getRootLogger().addAppender(appender);
	}

	@After
	public void release() {
		Logger.getRootLogger().removeAppender("CAPTURE");
		// A null level makes the logger inherit again, which undoes setLevel calls made by the
		// tests.
		Logger.getLogger(FedExLoggerTest.class).setLevel(null);
		InvocationContext.get().clear();
	}

	/** What was written since the last call. */
	private String logged() {
		String result = out.toString();
		// Truncating the buffer means the next call returns only newer output.
		out.getBuffer().setLength(0);
		return result;
	}

	@Test
	public void writesStandardLineWithCallerBeforeMessage() {
		log.info("order accepted");
		String line = logged();
		// Expected shape: "1.0", a timestamp with milliseconds and a GMT offset, one token, the
		// bracketed thread name, the level padded to five characters, then the caller's short
		// class name and method before the message.
		assertTrue(line, line.matches("1\\.0 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\d{3} GMT[-+]\\d{4} "
				+ "\\S+ \\[[^\\]]+\\] INFO  4567 FedExLoggerTest\\.writesStandardLineWithCallerBeforeMessage order accepted" + NL));
	}

	@Test
	public void entryWithCodePlaceholdersAndThrowable() {
		Exception e = new IllegalStateException("card declined", new RuntimeException("gateway down"));
		// {0} and {1} are filled from the array and code E42 precedes the text; the throwable's
		// trace, cause included, follows in brackets after two spaces and a newline.
		log.error(new FedExLogEntry("order {0} of {1} failed", new Object[] {"A-1", 2}, "E42"), e);
		String line = logged();
		assertTrue(line, line.contains(" ERROR 4567 FedExLoggerTest.entryWithCodePlaceholdersAndThrowable "
				+ "E42 order A-1 of 2 failed  \n[STACK TRACE: java.lang.IllegalStateException: card declined"));
		assertTrue(line, line.contains("Caused by: java.lang.RuntimeException: gateway down"));
		// The bracketed trace is closed before the line separator.
		assertTrue(line, line.endsWith("]" + NL));
	}

	@Test
	public void disabledLevelsWriteNothingAndLevelsFollowLog4j() {
		// DEBUG is below the level this logger inherits here, so nothing is written.
		log.debug("hidden");
		assertEquals("", logged());
		log.setLevel(FedExLevel.TRACE);
		assertEquals(Level.TRACE, Logger.getLogger(FedExLoggerTest.class).getLevel());
		log.trace("shown");
		assertTrue(logged().contains(" TRACE 4567 "));
		// A level set directly in log4j is seen by the wrapper, so its enabled checks read log4j's
		// state.
		Logger.getLogger(FedExLoggerTest.class).setLevel(Level.ERROR);
		assertFalse(log.warnEnabled());
		log.warn("hidden");
		assertEquals("", logged());
	}

	@Test
	public void badNamesThrowAndNullsLogNull() {
		// A blank name is refused just like null.
		for (String name : new String[] {null, " "}) {
			try {
				FedExLogger.getLogger(name);
				fail("logger named '" + name + "'");
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			FedExLogger.getLogger((Class<?>) null);
			fail("logger for null class");
		} catch (IllegalArgumentException expected) {
		}
		// A null message is written as the word null, both for a plain object and for an entry.
		log.info((Object) null);
		assertTrue(logged().endsWith(" null" + NL));
		log.info((FedExLogEntry) null);
		assertTrue(logged().endsWith(" null" + NL));
	}

	@Test
	public void objectListsJoinKeysAndNestArrays() {
		log.info(new FedExLogEntry("m", new Object[] {"count=", 3, null, new Object[] {"b", "c"}, "d", "last="}));
		// Objects after the message appear as objects(n)[...]. A string ending in "=" is joined to
		// the next value (count=3), a nested array becomes objectsArray(n)[...], null prints as
		// null, and a trailing key with nothing after it stays as is.
		assertTrue(logged().endsWith(" m, objects(6)[count=3, null, objectsArray(2)[b, c], d, last=]" + NL));
		log.info(new FedExLogEntry("m", new Object[] {new int[] {1, 2}}));
		// Primitive arrays are expanded the same way as object arrays.
		assertTrue(logged().endsWith(" m, objects(1)[objectsArray(2)[1, 2]]" + NL));
		log.info(new FedExLogEntry("{0} of {1", new Object[] {"a"}));
		// A malformed pattern does not throw; the raw text is written, followed by a formatting
		// error note.
		assertTrue(logged().contains(" {0} of {1 <formatting error: "));
		log.info(new FedExLogEntry("{0} stays"));
		// An entry without arguments is written verbatim, with its placeholders untouched.
		assertTrue(logged().endsWith(" {0} stays" + NL));
	}

	@Test
	public void layoutPlacesCallerOrDropsMarker() {
		// A source class and method given in the entry replace the caller found on the stack, and
		// only the short class name is shown.
		log.info(new FedExLogEntry("m", "com.example.Source", "run"));
		assertTrue(logged().endsWith(" INFO  4567 Source.run m" + NL));
		// An empty message leaves no trailing space after the caller.
		log.info("");
		assertTrue(logged().endsWith(" INFO  4567 FedExLoggerTest.layoutPlacesCallerOrDropsMarker" + NL));
		LoggingEvent empty = new LoggingEvent(FedExLogger.class.getName(), Logger.getRootLogger(), Level.INFO, "", null);
		// With pattern "%p %m", a bare event whose logger class is FedExLogger still gets a caller
		// in the message, and that caller is NA.NA when none is found.
		assertEquals("INFO NA.NA", new FedExLog4jPatternLayout("%p %m").format(empty));
	}

	@Test
	public void invocationContextPrefixesAndWidensLogging() {
		// A transaction id in this thread's context is prefixed to the message as [TxId=...], with
		// no space before the text.
		InvocationContext.get().setProperty(InvocationContext.TRANSACTION_ID, "tx-9");
		log.info("m");
		assertTrue(logged().endsWith(" FedExLoggerTest.invocationContextPrefixesAndWidensLogging [TxId=tx-9]m" + NL));
		InvocationContext.get().clear();

		log.setLevel(FedExLevel.FATAL);
		// always writes under ALL even while the logger is at FATAL.
		log.always("always");
		assertTrue(logged().contains(" ALL   4567 "));
		// LOG_TRANSACTION_FULL in the context enables every level for this thread despite the
		// logger's FATAL level.
		InvocationContext.get().setProperty(InvocationContext.LOG_TRANSACTION, InvocationContext.LOG_TRANSACTION_FULL);
		assertTrue(log.enabledFor(FedExLevel.TRACE));
		log.debug("debug");
		assertTrue(logged().endsWith(" debug" + NL));
	}

	@Test
	public void statsAndAuditLoggersWriteToTheirOwnAppenders() throws Exception {
		// The nanoTime token makes this run's line findable in log files that persist between
		// runs.
		String token = "token-" + System.nanoTime();
		FedExLogger.getStatsLogger().info("stat " + token);
		FedExLogger.getAuditLogger().info("audit " + token);
		// Stats and audit lines never reach the root's CAPTURE appender; they go only to their own
		// files.
		assertEquals("", logged());
		assertTrue(read("target/test-logs/stat.log").contains(" INFO  4567 FedExLoggerTest.statsAndAuditLoggersWriteToTheirOwnAppenders stat " + token));
		assertTrue(read("target/test-logs/audit.log").contains("audit " + token));
	}

	@Test
	public void appenderWritesNamedFileWithNullBackup() throws Exception {
		FedExLog4jRollingFileAppender appender = (FedExLog4jRollingFileAppender) Logger.getRootLogger().getAppender("APPLICATION");
		// The file lives in the test log directory and is named after the appender in lower case.
		assertEquals("target" + File.separator + "test-logs" + File.separator + "application.log", appender.getFile());
		String token = "token-" + System.nanoTime();
		log.info(token);
		assertTrue(read(appender.getFile()).contains(token));
		FedExLog4jFallbackErrorHandler handler = (FedExLog4jFallbackErrorHandler) appender.getErrorHandler();
		// The error handler's backup is a NullAppender named NULL.
		assertTrue(handler.getBackupAppender() instanceof NullAppender);
		assertEquals("NULL", handler.getBackupAppender().getName());
	}

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
	}
}
