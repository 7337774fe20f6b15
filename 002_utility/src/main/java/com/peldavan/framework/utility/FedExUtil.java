package com.peldavan.framework.utility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * FedExUtil contains common-use functions.
 */
public final class FedExUtil {

	/**
	 * Test if the given String is null or empty (whitespace does not count: <CODE>^\s*$</CODE>)
	 * @param s the string to test
	 * @return true if the String is null or contains nothing but whitespace
	 */
	public static boolean testEmpty( String s ) {
		// Matches the whole string, so "  \t" counts as empty but " a " does not.
		if ( s == null || s.matches( "^\\s*$" ) ) {
			return true;
		}
		return false;
	}

	
	/**
	 * Obtain the unqualified name of the class (get name after last DOT)
	 * @param c a class
	 * @return the unqualified name of the class
	 */
	public static String getUnqualifiedName(Class<?> c) {
		String name = null;
		if ( c != null ) {
			name = getUnqualifiedName(c.getName());
		}

		return name != null ? name : "";
	}


	/**
	 * Obtain the unqualified name of the class (get name after last DOT)
	 * @param name a String containing a class name
	 * @return the unqualified name of the class
	 */
	public static String getUnqualifiedName(String name) {
		String unqualifiedName = null;
		if ( !testEmpty( name ) ) {
			int lastDotIndex = name.lastIndexOf('.');
			// Greater than zero, not zero or more, so a name whose only dot is its first character
			// comes back unchanged. For example, "java.util.Map$Entry" gives "Map$Entry".
			if ( lastDotIndex > 0 ) {
				unqualifiedName = name.substring(lastDotIndex + 1);
			}
			else {
				unqualifiedName = name;
			}
		}

		// Null or blank input gives "", never null.
		return unqualifiedName != null ? unqualifiedName : "";
	}


	/**
	 * Perform copy of {@link Properties} instance and return the results. Note: this method makes a whole new copy so use
	 * {@link #copyProperties(Properties, Properties)} instead of this method wherever possible.
	 * @param source instance to copy
	 * @return copy of source
	 */
	public static Properties copyProperties( Properties source ) {
		// entrySet sees only the instance's own entries, not its defaults. A non-String key or
		// value throws ClassCastException.
		Set<?> entryset = source.entrySet();
		Iterator<?> iterator  = entryset.iterator();
		Properties target = new Properties();
		while ( iterator.hasNext() ) {
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) iterator.next();
			String key = (String) e.getKey();
			String value = (String) e.getValue();
			target.setProperty( key, value );
		}		

		return target;
	}


	/**
	 * Copy the contents of one {@link Properties} instance into another.
	 * 
	 * @param source instance to copy contents from
	 * @param target instance to copy contents to
	 */
	public static void copyProperties( Properties source, Properties target ) {
		// Same casting rule as the one-argument copy. Matching keys in target are overwritten and
		// all others are kept.
		Set<?> entryset = source.entrySet();
		Iterator<?> iterator  = entryset.iterator();
		while ( iterator.hasNext() ) {
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) iterator.next();
			String key = (String) e.getKey();
			String value = (String) e.getValue();
			target.setProperty( key, value );
		}		
	}


	/**
	 * Get a String representation of the content of the given {@link Properties} instance. <br>
	 * Uses {@link Properties#list(PrintWriter)}.
	 * 
	 * @param properties instance to convert to String
	 * @return String representation of the given Properties instance
	 */
	public static String getPropertiesList(Properties properties) {
		Writer result = new StringWriter();
		PrintWriter pwriter = new PrintWriter(result);
		// Properties.list truncates values longer than 40 characters.
		properties.list(pwriter);
		return result.toString();
	}

	/* no instances of FedExUtil */
	private FedExUtil() { }
	
	
}
