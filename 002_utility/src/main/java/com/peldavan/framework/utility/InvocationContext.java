/*
 * Keeps a separate map of named values for each thread, reached through get(). On a thread's first
 * call, get() creates an empty context. Values stay with the thread until remove or clear is
 * called, so later work on a reused thread sees them.
 */
package com.peldavan.framework.utility;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class InvocationContext {
	private static final ThreadLocal<InvocationContext> messageContext = new ThreadLocal<InvocationContext>() {
		@Override
		protected InvocationContext initialValue() {
			return new InvocationContext();
		}
	};

	public static InvocationContext get() {
		return messageContext.get();
	}

	public static final String TRANSACTION_ID = "TRANSACTION_ID";
	public static final String LOG_TRANSACTION = "LOG_TRANSACTION";
	public static final String LOG_TRANSACTION_FULL = "LOG_TRANSACTION_FULL";
	public static final String LOG_TRANSACTION_MIN = "LOG_TRANSACTION_MIN";
	public static final String CHECK_DEP_MAX_DEPTH = "CHECK_DEP_MAX_DEPTH";

	/**
	 * Holds String and Object values alike. getProperty casts the stored value to String, so it
	 * throws ClassCastException for a value stored through the Object overload.
	 */
	private Map<String, Object> properties = new HashMap<String, Object>();

	/**
	 * Private, so contexts are created only by the thread-local initializer.
	 */
	private InvocationContext () {
		
	}
	
	
	
	public void setProperty ( String key, String value ) {
		properties.put( key, value );
	}
	
	
	/**
	 * Joins with a colon: appending b to a stored a gives a:b. With no stored value, b is stored
	 * alone.
	 */
	public void appendProperty ( String key, String value ) {
		String oldValue = (String) properties.get( key );
		
		String newValue = ( oldValue == null ? value : oldValue + ":" + value );
		 
		properties.put( key, newValue );
		
	}
	
	
	/**
	 * Returns the map's live key set, so removing a name through it removes that entry from the
	 * context.
	 */
	public Collection<String> getPropertyNames() {
		return properties.keySet();
		
	}

	
	public String getProperty ( String key ) {
		return (String) properties.get( key );
		
	}
	
	
	public void remove( String key ) {
		properties.remove( key );
		
	}
	
	
	public void clear () {
		properties.clear();		
	}
	
	
	public Object getObjectProperty ( String key ) {
		return properties.get( key );
		
	}
	
	
	public void setProperty ( String key, Object value ) {
		properties.put( key, value );
	}
	
	
}
