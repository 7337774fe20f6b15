package com.peldavan.framework.utility;

import java.io.File;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

/**
 * FedExAppFrameworkProperties is a singleton that contains properties in the file 'fp.properties'
 * 
 *  The fp.properties file must be located in the default CLASSPATH for the runtime. The file may be
 *  looked up in more than one way -- see {@link #FedExAppFrameworkProperties()}.
 */
public final class FedExAppFrameworkProperties implements ServletContextAware {
	
	
	
	public static final String APP_ID = "app.id";
	public static final String ENV_TYPE = "full.env.name";
	public static final String CDS_PROPS_RELEASE = "release.nbr";
	public static final String LOG_DIR_NAME = "log.dir.name";
	public static final String FRAMEWORK_MANANGED_PROPERTY = "framework.managed";
	public static final String APP_NAME = "app.name";
	public static final String PROPERTY_MANAGER_CACHE_SIZE = "property.cache.size";
	public static final String LAST_KNOWN_GOOD_STATE_BASE_DIR = "data.dir.name";
	public static final String PROPERTY_MGR_LAST_KNOWN_GOOD_STATE_DIR = "/props-lkgs";
	public static final String SECURITY_LAST_KNOWN_GOOD_STATE_DIR = "/s-lkgs";
	public static final String CDS_URL = "cds.url";
	public static final String FRAMEWORK_VERSION = "framework.version";
	public static final String ENV_CATEGORY = "env.category";
	public static final String ENV_NAME = "env.name";
	public static final String DEPLOY_DIR = "deploy.dir.name";
	public static final String PROFILE_NAME = "profile.name";
	public static final String PROFILE_ID = "profile.id";
	
	private static final String FINGERPRINT_RESOURCE_NAME = "fp.properties";

	/**
	 * Built during class initialization, so fp.properties is read once, the first time this class
	 * is touched. That happens before any servlet context can be set.
	 */
	private static final FedExAppFrameworkProperties INSTANCE = new FedExAppFrameworkProperties();

	private Properties properties = null;
	
	/**
	 * Static, and set by whichever instance receives the context. getContextRoot needs it set
	 * first or it throws NullPointerException.
	 */
	private static ServletContext servletContext;

	/**
	 * Returns the last path segment of the container temp dir, e.g. "/work/tmp/orders-web" gives
	 * "orders-web". A backslash takes precedence when present, and a path with no separator gives
	 * "unknown".
	 */
	public static String getContextRoot() {

		String contextRoot = servletContext.getAttribute( "javax.servlet.context.tempdir" ).toString();
		String[] pathParts = null;

		System.out.println( "FedExAppFrameworkProperties: getContextRoot(): " + contextRoot );

		if ( contextRoot.contains( "\\" ) ) {
			// The regex needs the backslash escaped twice. A trailing separator leaves no empty
			// last part, because split drops trailing empty strings.
			pathParts = contextRoot.split( "\\\\" );
		}
		else if ( contextRoot.contains( "/" ) ) {
			pathParts = contextRoot.split( "/" );
		}
		else {
			System.out.println( "FedExAppFrameworkProperties: getContextRoot() failed" );
			return "unknown";
		}

		return pathParts[ pathParts.length - 1 ];
	}
	
	
	public static FedExAppFrameworkProperties getInstance() {
		return INSTANCE;
	}

	

	
	/**
	 * Load the named resource and overwrite any existing keys with the same name in
	 * {@link #properties}. Essentially this is just a copy operation of the keys to
	 * the {@link #properties} instance.
	 * 
	 * @param name name of the resource to load
	 */
	public void loadResources(String name) {
		// Keys from the named resource overwrite same-named keys in the shared instance. Keys
		// absent from the resource are kept.
		Properties p = PropertyLoader.loadProperties(name, getClass().getClassLoader());
		FedExUtil.copyProperties(p, properties);
	}

	
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	
	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}


	public Object setProperty(String key, String value) {
		return properties.setProperty(key, value);
	}
	

	public String getLastKnownGoodStateBaseDirectory () {
		// Empty when data.dir.name is unset. Both sub-directory getters append to this value as it
		// is.
		return getProperty( LAST_KNOWN_GOOD_STATE_BASE_DIR, "" ); 		  
	}
	

	/**
	 * Returns the base plus "/props-lkgs", e.g. "/data" gives "/data/props-lkgs", and creates it
	 * if absent. A failed mkdirs is only logged and the path is still returned, so callers cannot
	 * assume the directory exists.
	 */
	public String getPropertyMgrLastKnownGoodStateDir () {
		
		String dir = getLastKnownGoodStateBaseDirectory() + PROPERTY_MGR_LAST_KNOWN_GOOD_STATE_DIR;
		File f = new File( dir );
		
		if ( !f.exists() ) {
			if ( !f.mkdirs() ) {
			    System.out.println("Unable to create property directory");
			}
		}

		return dir;
		
	}

	
	public String getSecurityLastKnownGoodStateDir () {

		// Same rule as the property directory, with "/s-lkgs" as the suffix.
		String dir = getLastKnownGoodStateBaseDirectory() + SECURITY_LAST_KNOWN_GOOD_STATE_DIR;
		File f = new File( dir );

		if ( !f.exists() ) {
			if ( !f.mkdirs() ) {
			    System.out.println("Unable to create property directory");
			}
		}
			
		return dir;

	}

	
	/**
	 * An unset key and non-integer text both give 10, while "25" gives 25. Zero and negative
	 * values pass through unchanged.
	 */
	public int getPropertyManagerMaxCacheSize () {
		
		int PropertyManagerCacheSize = 10;
		
		try {
			PropertyManagerCacheSize = Integer.parseInt(getProperty(PROPERTY_MANAGER_CACHE_SIZE, "10"));
		} 
		catch (NumberFormatException nfe) {
			System.err.println("Error converting PropertyManagerCacheSize to integer.Defaulting to value of 10");
		}
		
		return PropertyManagerCacheSize;
		
	}

	
	public String getCDSUrl() {		
		return getProperty(CDS_URL, "");
	}


	public String getAppId() {		
		return getProperty(APP_ID, "");
	}


	public String getCDSPropsRelease() {		
		return getProperty(CDS_PROPS_RELEASE, "");
	}

	
	public String getEnvType() {		
		return getProperty(ENV_TYPE, "");
	}	


	public String getLogDirName() {	
		return getProperty(LOG_DIR_NAME, "");
	}


	public String getAppName() {	
		return getProperty(APP_NAME, "");
	}
		

	public boolean isManagedEnvironment() {
		// Uses the JVM system property framework.managed rather than fp.properties. Only "true",
		// in any case, yields true.
		return Boolean.valueOf( System.getProperty(FRAMEWORK_MANANGED_PROPERTY, "false" ) );
	}


	public String getFrameworkVersion() {	
		return getProperty(FRAMEWORK_VERSION, "");
	}


	public String getEnvCategory() {	
		return getProperty(ENV_CATEGORY, "");
	}
	
	
	public String getEnvName() {	
		return getProperty(ENV_NAME, "");
	}

	
	public String getDeployDir() {	
		return getProperty( DEPLOY_DIR, "" );
	}
	
	
	public String getProfileName() {	
		return getProperty( PROFILE_NAME, "" );
	}

	
	public String getProfileId() {	
		return getProperty( PROFILE_ID, "" );
	}	

	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		String longName = getClass().getName();
		int lastDotPosition = longName.lastIndexOf('.');
		b.append( longName.substring(lastDotPosition + 1)).append('{');
		// Properties.list cuts values longer than 40 characters, so this text is for display only.
		b.append("properties").append(':').append(FedExUtil.getPropertiesList( properties ) );
		b.append('}');
		return b.toString();
	}


	/**
	 * Load the fingerprint properties file given by {@link #FINGERPRINT_RESOURCE_NAME}.<br>
	 * First the class loader of this class is tried, then the default lookup of {@link PropertyLoader}.
	 * If both fail, an empty set of properties is used.
	 */
	private FedExAppFrameworkProperties() { 

		// look in the class loader of this class
		getFingerprintFileResource(getClass().getClassLoader());

		// failed? then use the default lookup of PropertyLoader
		if ( properties == null ) {
			// Runs only when the class-loader lookup left properties null.
			getFingerprintFileResource(null);

			// failed? notify that the file wasn't found and then construct an empty set of properties
			if ( properties == null ) {
				StringBuilder b = new StringBuilder();
				b.append("Failed to locate and load '");
				b.append(FINGERPRINT_RESOURCE_NAME);
				b.append("'. Resource must be located in the root-level of the default CLASSPATH for the deployment.");
				System.err.println(b.toString());
				// The empty fallback keeps properties non-null, so every getter returns its
				// default instead of throwing.
				properties = new Properties();
			}

		}
	}

	/**
	 * Load the FINGERPRINT_RESOURCE_NAME resource.
	 * @param loader the class loader used to load the resource, or null for the default lookup of {@link PropertyLoader}.
	 */
	private void getFingerprintFileResource(ClassLoader loader) {
		// On IllegalArgumentException properties is left as it was, and the constructor's null
		// check decides whether to try the next lookup.
		try {
			if ( loader != null ) {
				properties = PropertyLoader.loadProperties(FINGERPRINT_RESOURCE_NAME, loader);
			}
			else {
				properties = PropertyLoader.loadProperties(FINGERPRINT_RESOURCE_NAME);
			}
		}
		catch ( IllegalArgumentException e ) {
			System.err.println("Unable to load fingerprint file: " + e.getMessage());
		}
	}


	@Override
	public void setServletContext(ServletContext context) {
		servletContext = context;
	}
	
}
