/*
 * Checks the FedExAppFrameworkProperties singleton against the test class path: defaults for
 * missing keys, overlays through loadResources, and directories made on demand. It also checks
 * cache size parsing, the managed flag read from a system property, and names derived from the
 * servlet context's temp directory. All tests share one instance, so a test that changes a key
 * puts it back.
 */
package com.peldavan.framework.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class FedExAppFrameworkPropertiesTest {

	private final FedExAppFrameworkProperties fp = FedExAppFrameworkProperties.getInstance();

	@Test
	public void readsFingerprintFromClassPathWithDefaults() {
		assertEquals("1234", fp.getAppId());
		assertEquals("orders", fp.getAppName());
		assertEquals("", fp.getDeployDir());
		assertEquals("fallback", fp.getProperty("no.such.key", "fallback"));
	}

	@Test
	public void loadResourcesOverlaysKeysAndKeepsOthers() {
		// Overlay keys replace loaded values while other keys, such as the app id, remain; a
		// missing resource throws with its name in the message.
		fp.loadResources("overlay.properties");
		assertEquals("overlay-env", fp.getEnvName());
		assertEquals("P7", fp.getProfileId());
		assertEquals("1234", fp.getAppId());
		try {
			fp.loadResources("missing.properties");
			fail("missing resource loaded");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("missing.properties"));
		}
	}

	@Test
	public void lastKnownGoodStateDirectoriesAreMadeOnDemand() {
		// Asking for the path also creates the directory.
		assertEquals("target/lkgs/props-lkgs", fp.getPropertyMgrLastKnownGoodStateDir());
		assertTrue(new File("target/lkgs/props-lkgs").isDirectory());
		assertEquals("target/lkgs/s-lkgs", fp.getSecurityLastKnownGoodStateDir());
		assertTrue(new File("target/lkgs/s-lkgs").isDirectory());
	}

	@Test
	public void cacheSizeParsesWithTenAsDefault() {
		assertEquals(25, fp.getPropertyManagerMaxCacheSize());
		fp.setProperty(FedExAppFrameworkProperties.PROPERTY_MANAGER_CACHE_SIZE, "many");
		// A value that is not a number falls back to 10; the next line restores 25 for other
		// tests.
		assertEquals(10, fp.getPropertyManagerMaxCacheSize());
		fp.setProperty(FedExAppFrameworkProperties.PROPERTY_MANAGER_CACHE_SIZE, "25");
	}

	@Test
	public void managedFlagComesFromSystemProperty() {
		assertFalse(fp.isManagedEnvironment());
		// The flag is read from framework.managed on each call, ignoring case.
		System.setProperty("framework.managed", "TRUE");
		assertTrue(fp.isManagedEnvironment());
		System.clearProperty("framework.managed");
	}

	@Test
	public void beanNamesUseAppNameAndContextRoot() {
		setTempDir("/srv/container/work/orders-web");
		FrameworkMBeanNamingProperties names = new FrameworkMBeanNamingProperties(fp);
		// Names take the form appName.contextRoot.Framework:name=..., here orders and orders-web,
		// the last segment of the temp directory.
		assertEquals("orders.orders-web.Framework:name=FedExLogger", names.getProperty("fedexloggerbeanname"));
		assertEquals("orders.orders-web.Framework:name=FingerPrintData", names.getProperty("fingerprintbeanname"));
	}

	@Test
	public void contextRootTakesLastSegmentOfEitherSeparator() {
		// Both / and \ split the path and the trailing separator is ignored, giving billing-web; a
		// path without any separator gives unknown.
		setTempDir("C:\\container\\work/x\\billing-web\\");
		assertEquals("billing-web", FedExAppFrameworkProperties.getContextRoot());
		setTempDir("no-separator");
		assertEquals("unknown", FedExAppFrameworkProperties.getContextRoot());
	}

	private void setTempDir(String dir) {
		MockServletContext context = new MockServletContext();
		// The context root is read from this temp directory attribute.
		context.setAttribute("javax.servlet.context.tempdir", dir);
		fp.setServletContext(context);
	}
}
