/*
 * Declares the read-only attributes of the fingerprint bean, each with a Description annotation
 * that holds its text.
 */
package com.peldavan.framework.utility;

public interface ApplicationFingerPrintMBeanInterface {
	
	/**
	 * The implementation reads a JVM system property here, not the fingerprint properties file.
	 */
	@Description("This tells us if the FedEx Framework is running in a managed Enviornment. This value is passed as a container start parameter.")
	boolean getIsManagedEnvironment();

	@Description("This is the directory where the application logs will be written.")
	String getLoggerDirectoryName();
	
	@Description("This is the base directory where 'last-know-good-state' information will be stored.")
	String getLastKnownGoodStateBaseDirectory();
	
	@Description("The name of the application.")
	String getAppName();

	/**
	 * Returns an empty string rather than null when the app.id key is missing.
	 */
	@Description("This is the EAI(Enterprise Application Identifier")
	String getAppID();
	
	@Description("This is the version of Framework the app is using")
	String getFrameworkVersion();

	@Description("This is the Environment Category (dev, test, perftest, prod)")
	String getEnvCategory();
	
	@Description("This is the Environment Name")
	String getEnvName();
	
	/**
	 * Like the other string getters, this falls back to an empty string when its key is not set.
	 */
	@Description("This is the ALPS Deployment directory for the app WAR file")
	String getDeployDir();
		
	@Description("This is the app Profile Name")
	String getProfileName();
	
	@Description("This is the app Profile ID")
	String getProfileId();

}
