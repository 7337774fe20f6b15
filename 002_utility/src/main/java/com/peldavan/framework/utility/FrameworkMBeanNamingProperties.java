/*
 * Builds the object names of the framework's management beans as a Properties table. Each name
 * joins the app name, the context root and a fixed domain suffix. The servlet context must already
 * be set on the properties class when this is constructed, because getContextRoot reads it.
 */
package com.peldavan.framework.utility;

import java.util.Properties;

public class FrameworkMBeanNamingProperties extends Properties {

	/**
	 * These are the lookup keys under which the generated object names are stored.
	 */
	private static String PROPERTYMGMTBEANNAME = "propertymanagerbeanname";
	private static String NODEHEALTHCHECKBEANNAME = "nodehealthcheckbeanname";
	private static String SITEHEALTHCHECKBEANNAME = "sitehealthcheckbeanname";
	private static String LOGGERBEANNAME = "fedexloggerbeanname";
	private static String FINGERPRINTBEANNAME = "fingerprintbeanname";

	
	private FedExAppFrameworkProperties fp = null;
	
	
	public FrameworkMBeanNamingProperties(FedExAppFrameworkProperties fProps) {
		super();
		fp = fProps;
		
		// For example, app name orders and a temp dir of /tmp/work/shop give
		// orders.shop.Framework:name=PropertyManager.
		setProperty( PROPERTYMGMTBEANNAME, fp.getAppName() + "." + FedExAppFrameworkProperties.getContextRoot() + ".Framework:name=PropertyManager");
		setProperty( NODEHEALTHCHECKBEANNAME, fp.getAppName() + "." + FedExAppFrameworkProperties.getContextRoot() + ".Framework:name=nodeHealthCheck");
		setProperty( SITEHEALTHCHECKBEANNAME, fp.getAppName() + "." + FedExAppFrameworkProperties.getContextRoot() + ".Framework:name=siteHealthCheck");
		setProperty( LOGGERBEANNAME, fp.getAppName() + "." + FedExAppFrameworkProperties.getContextRoot() + ".Framework:name=FedExLogger");
		setProperty( FINGERPRINTBEANNAME, fp.getAppName() + "." + FedExAppFrameworkProperties.getContextRoot() + ".Framework:name=FingerPrintData");

	}
	

	
}
