package com.peldavan.framework.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * PropertyLoader loads {@link Properties} from resources on the class path.
 */
public final class PropertyLoader {

	/**
	 * Load the named resource through the default class loader: the thread's context class loader,
	 * or the system class loader where that is null.
	 * @param name name of the resource to load
	 * @return a new {@link Properties} instance holding the resource's keys
	 * @throws IllegalArgumentException if the resource can't be found or read
	 */
	public static Properties loadProperties( String name ) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loadProperties( name, loader != null ? loader : ClassLoader.getSystemClassLoader() );
	}


	/**
	 * Load the named resource through the given class loader.
	 * @param name name of the resource to load
	 * @param loader the class loader used to look up the resource
	 * @return a new {@link Properties} instance holding the resource's keys
	 * @throws IllegalArgumentException if the resource can't be found or read
	 */
	public static Properties loadProperties( String name, ClassLoader loader ) {
		Properties result = new Properties();
		try ( InputStream in = loader.getResourceAsStream( name ) ) {
			if ( in == null ) {
				throw new IllegalArgumentException( "resource '" + name + "' not found" );
			}
			result.load( in );
		}
		catch ( IOException e ) {
			throw new IllegalArgumentException( "resource '" + name + "' could not be read: " + e.getMessage(), e );
		}

		return result;
	}

	/* no instances of PropertyLoader */
	private PropertyLoader() { }
	
	
}
