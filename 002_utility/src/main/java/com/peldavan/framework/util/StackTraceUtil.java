package com.peldavan.framework.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * StackTraceUtil renders stack traces as text.
 */
public final class StackTraceUtil {

	/**
	 * Get the stack trace of the given {@link Throwable}, causes included, as
	 * {@link Throwable#printStackTrace(PrintWriter)} writes it.
	 * @param throwable the throwable to render
	 * @return the printed stack trace
	 */
	public static String getStackTrace( Throwable throwable ) {
		Writer result = new StringWriter();
		throwable.printStackTrace( new PrintWriter( result ) );
		return result.toString();
	}

	/* no instances of StackTraceUtil */
	private StackTraceUtil() { }
	
	
}
