/*
 * Exposes the application's fingerprint settings as read-only management-bean attributes. Each
 * getter forwards to the properties object passed to setFp, so setFp has to be called before any
 * attribute is read. The constructor hands the attribute interface to the superclass.
 */
package com.peldavan.framework.utility;

import javax.management.NotCompliantMBeanException;

public class ApplicationFingerPrintMBean extends FedExAnnotatedMBean implements ApplicationFingerPrintMBeanInterface {

	/**
	 * Stays null until setFp runs; every getter dereferences it, so a read before injection throws
	 * NullPointerException.
	 */
	private FedExAppFrameworkProperties fp = null;
	
	public ApplicationFingerPrintMBean() throws NotCompliantMBeanException {
		super(ApplicationFingerPrintMBeanInterface.class);
	}
	
	public void setFp(FedExAppFrameworkProperties fp) {
		this.fp = fp;
	}
	
	@Override
	public String getAppID() {
		return fp.getAppId();
	}

	@Override
	public String getAppName() {
		return fp.getAppName();
	}
	
	/**
	 * Returns the value of the release.nbr key, or an empty string when the key is absent.
	 */
	public String getCDSPropertyReleaseVersion() {
		return fp.getCDSPropsRelease();

	}
	
	public String getCDSUrlEndpoint() {
		return fp.getCDSUrl();
	}

	@Override
	public String getLastKnownGoodStateBaseDirectory() {
		return fp.getLastKnownGoodStateBaseDirectory();
	}
	
	@Override
	public boolean getIsManagedEnvironment() {
		// Reads the framework.managed JVM system property instead of the loaded file, so it is
		// false when that property is unset.
		return fp.isManagedEnvironment();
	}

	@Override
	public String getLoggerDirectoryName() {
		return fp.getLogDirName();
	}

	@Override
	public String getFrameworkVersion() {
		return fp.getFrameworkVersion();
	}

	@Override
	public String getEnvCategory() {
		return fp.getEnvCategory();
	}

	@Override
	public String getEnvName() {
		return fp.getEnvName();
	}

	@Override
	public String getDeployDir() {
		return fp.getDeployDir();
	}

	@Override
	public String getProfileName() {
		return fp.getProfileName();
	}

	@Override
	public String getProfileId() {
		return fp.getProfileId();
	}
}
