/*
 * Exercises FedExLoggerInfo as a JMX bean registered in a private MBeanServer. It lists logger
 * levels through the Loggers attribute and changes levels through the setLevel and
 * updateAllLogLevels operations. It reports operation descriptions and parameter names taken from
 * its interface annotations. Called directly, setLevel also accepts a name with one star at the
 * start, the end or inside, and changes only loggers that log4j already holds. Before each test,
 * register sets four loggers to INFO, so every assertion starts from known levels.
 */
package com.peldavan.framework.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;

public class FedExLoggerInfoTest {

	/**
	 * MBeanServer.invoke picks the operation by these parameter type names, here setLevel(String,
	 * String).
	 */
	private static final String[] SIGNATURE = {String.class.getName(), String.class.getName()};

	/**
	 * Each test instance gets its own server, so registering the same ObjectName in every test
	 * does not collide.
	 */
	private final MBeanServer server = MBeanServerFactory.newMBeanServer();

	private ObjectName name;

	@Before
	public void register() throws Exception {
		name = new ObjectName("orders.orders-web.Framework:name=FedExLogger");
		server.registerMBean(new FedExLoggerInfo(), name);
		// "aba" starts with "ab" and ends with "ba", yet stays at INFO under "ab*ba", so the text
		// before and after the star may not share characters; "ab.x.ba" does match.
		for (String logger : new String[] {"app.dao.OrderDao", "app.web.OrderController", "aba", "ab.x.ba"}) {
			Logger.getLogger(logger).setLevel(Level.INFO);
		}
	}

	@Test
	public void showsLoggersAndSetsLevelsThroughServer() throws Exception {
		// Each entry comes back as "name:LEVEL", so membership is checked on that joined form.
		List<String> loggers = Arrays.asList((String[]) server.getAttribute(name, "Loggers"));
		assertTrue(loggers.toString(), loggers.contains("app.dao.OrderDao:INFO"));

		server.invoke(name, "setLevel", new Object[] {"app.dao.OrderDao", "WARN"}, SIGNATURE);
		assertEquals(Level.WARN, Logger.getLogger("app.dao.OrderDao").getLevel());
		server.invoke(name, "updateAllLogLevels", new Object[] {"ERROR"}, new String[] {String.class.getName()});
		assertEquals(Level.ERROR, Logger.getLogger("app.web.OrderController").getLevel());

		for (MBeanOperationInfo op : server.getMBeanInfo(name).getOperations()) {
			if (op.getName().equals("setLevel")) {
				assertEquals("Sets the level for the named logger. Values: TRACE, DEBUG, INFO, WARN, ERROR, FATAL", op.getDescription());
				assertEquals("the logger name", op.getSignature()[0].getName());
				assertEquals("the new level to set", op.getSignature()[1].getName());
			}
		}
		assertEquals("Returns an array of current 'loggerName:level'.", server.getMBeanInfo(name).getAttributes()[0].getDescription());
	}

	@Test
	public void wildcardMatchesOneLeadingTrailingOrInnerStar() throws Exception {
		FedExLoggerInfo info = new FedExLoggerInfo();
		info.setLevel("*Dao", "DEBUG");
		assertLevels(Level.DEBUG, Level.INFO, Level.INFO, Level.INFO);
		info.setLevel("app.web.*", "WARN");
		assertLevels(Level.DEBUG, Level.WARN, Level.INFO, Level.INFO);
		info.setLevel("ab*ba", "ERROR");
		assertLevels(Level.DEBUG, Level.WARN, Level.INFO, Level.ERROR);
		info.setLevel("*", "FATAL");
		assertLevels(Level.FATAL, Level.FATAL, Level.FATAL, Level.FATAL);
		// A name without a star that names no existing logger is not created by setLevel, so
		// LogManager.exists still returns null.
		info.setLevel("not.yet.made", "FATAL");
		assertNull(LogManager.exists("not.yet.made"));
	}

	private static void assertLevels(Level dao, Level web, Level aba, Level abxba) {
		assertEquals(dao, Logger.getLogger("app.dao.OrderDao").getLevel());
		assertEquals(web, Logger.getLogger("app.web.OrderController").getLevel());
		assertEquals(aba, Logger.getLogger("aba").getLevel());
		assertEquals(abxba, Logger.getLogger("ab.x.ba").getLevel());
	}
}
