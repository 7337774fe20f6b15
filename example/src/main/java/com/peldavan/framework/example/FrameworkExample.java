/*
 * Starts the framework the way a web application would. The servlet context's temp directory
 * supplies the context root, from which FrameworkMBeanNamingProperties builds the JMX names.
 * FedExLoggerInfo and ApplicationFingerPrintMBean are then registered on the platform server, and
 * lines go to the application, stats and audit loggers. It then blocks until Enter so the beans
 * can be inspected over JMX.
 */
package com.peldavan.framework.example;

import com.peldavan.framework.logging.FedExLogEntry;
import com.peldavan.framework.logging.FedExLogger;
import com.peldavan.framework.logging.FedExLoggerInfo;
import com.peldavan.framework.logging.FedExLoggerInterface;
import com.peldavan.framework.utility.ApplicationFingerPrintMBean;
import com.peldavan.framework.utility.FedExAppFrameworkProperties;
import com.peldavan.framework.utility.FrameworkMBeanNamingProperties;
import com.peldavan.framework.utility.InvocationContext;

import java.io.File;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.springframework.mock.web.MockServletContext;

/**
 * Example of the framework in use. It does the part that a web application's Spring wiring does:
 * hands in the servlet context, registers the framework's JMX beans and logs through FedExLogger.
 * spring-test's MockServletContext stands in for the servlet container; fp.properties and log4j.xml
 * come from this module's resources.
 */
public class FrameworkExample {

	public static void main(String[] args) throws Exception {
		FedExAppFrameworkProperties fp = FedExAppFrameworkProperties.getInstance();
		MockServletContext servletContext = new MockServletContext();
		servletContext.setAttribute("javax.servlet.context.tempdir", new File("work/container/orders-web"));
		// Set before building the names, because the names include the context root, here
		// orders-web.
		fp.setServletContext(servletContext);
		FrameworkMBeanNamingProperties beanNames = new FrameworkMBeanNamingProperties(fp);

		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		String loggerBeanName = beanNames.getProperty("fedexloggerbeanname");
		String fingerPrintBeanName = beanNames.getProperty("fingerprintbeanname");
		ApplicationFingerPrintMBean fingerPrint = new ApplicationFingerPrintMBean();
		fingerPrint.setFp(fp);
		server.registerMBean(new FedExLoggerInfo(), new ObjectName(loggerBeanName));
		server.registerMBean(fingerPrint, new ObjectName(fingerPrintBeanName));

		FedExLoggerInterface log = FedExLogger.getLogger(FrameworkExample.class);
		log.info("Order service started");
		// ORD-101 is the entry code; A-1001 and payment fill {0} and {1}.
		log.warn(new FedExLogEntry("Order {0} waits for {1}", new Object[] {"A-1001", "payment"}, "ORD-101"));
		log.error("Order A-1002 failed", new IllegalStateException("card declined"));
		// Only the next line carries [TxId=tx-42]; remove keeps later lines on this thread free of
		// it.
		InvocationContext.get().setProperty(InvocationContext.TRANSACTION_ID, "tx-42");
		log.info("Order A-1003 shipped");
		InvocationContext.get().remove(InvocationContext.TRANSACTION_ID);
		// Keys ending in "=" join their values, giving count=3 and ms=120.
		FedExLogger.getStatsLogger().info(new FedExLogEntry("orders", new Object[] {"count=", 3, "ms=", 120}));
		FedExLogger.getAuditLogger().info("user alice cancelled order A-1004");

		System.out.println("Logs written to " + new File(fp.getLogDirName()).getAbsolutePath());
		System.out.println("JMX beans: " + loggerBeanName + " and " + fingerPrintBeanName);
		System.out.println("Press Enter to exit.");
		// Keeps the process and its platform server alive for a JMX client.
		System.in.read();
	}
}
