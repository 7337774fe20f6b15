/*
 * Registers ApplicationFingerPrintMBean with the framework properties in a private MBeanServer. It
 * checks the values read through its getters, eleven attributes with their descriptions, a
 * read-only AppName, and that a getter outside the management interface is not shown.
 */
package com.peldavan.framework.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.Test;

public class ApplicationFingerPrintMBeanTest {

	@Test
	public void showsFingerprintAsDescribedReadOnlyAttributes() throws Exception {
		ApplicationFingerPrintMBean bean = new ApplicationFingerPrintMBean();
		// The bean reads its attribute values from the properties handed in here.
		bean.setFp(FedExAppFrameworkProperties.getInstance());
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		ObjectName name = new ObjectName("orders.orders-web.Framework:name=FingerPrintData");
		server.registerMBean(bean, name);

		assertEquals("1234", server.getAttribute(name, "AppID"));
		assertEquals(Boolean.FALSE, server.getAttribute(name, "IsManagedEnvironment"));

		Map<String, MBeanAttributeInfo> attributes = new HashMap<String, MBeanAttributeInfo>();
		for (MBeanAttributeInfo info : server.getMBeanInfo(name).getAttributes()) {
			attributes.put(info.getName(), info);
		}
		assertEquals(11, attributes.size());
		assertEquals("The name of the application.", attributes.get("AppName").getDescription());
		assertFalse(attributes.get("AppName").isWritable());
		try {
			// CDSUrlEndpoint is not in the interface, so the server answers
			// AttributeNotFoundException.
			server.getAttribute(name, "CDSUrlEndpoint");
			throw new AssertionError("attribute outside the interface is shown");
		} catch (AttributeNotFoundException expected) {
		}
	}
}
