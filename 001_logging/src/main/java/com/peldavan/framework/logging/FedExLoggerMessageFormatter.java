package com.peldavan.framework.logging;

import com.peldavan.framework.util.StackTraceUtil;
import com.peldavan.framework.utility.FedExUtil;

import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.regex.Pattern;

/**
 * Logging utility formats the log entries to a single line.
 */
class FedExLoggerMessageFormatter {

	private static final String EMPTY = "";
	private static final char SPACE = ' ';
	
	/*
	 * subgroup(1)=message placeholder e.g. '{0}'
	 * subgroup(2)=digit e.g. '0'
	 */
	private static final String PLACEHOLDER_RE = "(\\{(\\d+)\\})";
	/**
	 * Only numeric placeholders such as "{0}" select MessageFormat. A message like "{id}" takes
	 * the list form instead.
	 */
	private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile(PLACEHOLDER_RE);
	
	/**
	 * The prefix precedes "Class.method", giving for example "[!C].[!M] a.B.run".
	 */
	static final String CLASSMETHOD_MARKER = "[!C].[!M] ";

	/**
	 * Formats log message from a <code>FedExLogEntry</code>.
	 * 
	 * @param logEntry <code>FedExLogEntry</code>
	 * @return formatted log message
	 */
	String format(FedExLogEntry logEntry) {
		// Example result: "[!C].[!M] a.B.run E42 text". When the prefix or the code is empty, its
		// trailing space is dropped too.
		StringBuilder message = new StringBuilder(getFormattedClassMethodName(logEntry));

		// format: <Class.method> <msgcode> <msg>
		message.append(message.length() > 0 ? SPACE : EMPTY);
		// The message code must be non-null because its length is read. An empty code adds
		// nothing.
		message.append(logEntry.getMsgCode()).append(logEntry.getMsgCode().length() > 0 ? SPACE : EMPTY);

		String baseMessage = logEntry.getMessage();
		Object[] objects = logEntry.getObjects();

		// If baseMessage contains a substitution string and parameters, use MessageFormat.
		if (PLACEHOLDER_PATTERN.matcher(baseMessage).find() && objects != null) {
			message.append(formatMessageFormatObjects(baseMessage, objects));
		}
		else {
			if (objects != null) {
				message.append(formatObjects(baseMessage, objects));
			}
			else {
				message.append(baseMessage);
			}
		}

		return message.toString();
	}

	/**
	 * Formats log message from call site, message code, message and parameters.
	 * 
	 * @param callSiteClass call site class
	 * @param callSiteMethod call site method
	 * @param msgCode message code
	 * @param baseMessage log message
	 * @param objects log message parameters
	 * @return formatted log message
	 */
	String format(String callSiteClass, String callSiteMethod, String msgCode, String baseMessage, Object[] objects) {
		StringBuilder message = new StringBuilder(getFormattedClassMethodName(callSiteClass, callSiteMethod));

		// format: <Class.method> <msgcode> <msg>
		message.append(message.length() > 0 ? SPACE : EMPTY);
		message.append(msgCode).append(msgCode.length() > 0 ? SPACE : EMPTY);

		// If baseMessage contains a substitution string and parameters, use MessageFormat.
		if (PLACEHOLDER_PATTERN.matcher(baseMessage).find() && objects != null) {
			message.append(formatMessageFormatObjects(baseMessage, objects));
		}
		else {
			if (objects != null) {
				message.append(formatObjects(baseMessage, objects));
			}
			else {
				message.append(baseMessage);
			}
		}

		return message.toString();
	}

	/**
	 * Formats log message using <code>Throwable</code> stack trace.
	 * 
	 * @param logEntry <code>FedExLogEntry</code>
	 * @param throwable exception to append
	 * @return formatted log message using throwable stack trace
	 */
	String format(FedExLogEntry logEntry, Throwable throwable) {
		StringBuilder message = new StringBuilder(format(logEntry));
		if (throwable != null) {
			message.append(SPACE);
			// The stack trace starts on a new line, so an entry with a throwable spans several
			// lines.
			message.append("\n[STACK TRACE: ")
			.append(StackTraceUtil.getStackTrace(throwable))
			.append(']');
		}

		return message.toString();
	}

	/**
	 * Formats log message using <code>Throwable</code> stack trace.
	 * 
	 * @param callSiteClass call site class
	 * @param callSiteMethod call site method
	 * @param msgCode message code
	 * @param baseMessage log message
	 * @param objects log message parameters
	 * @param throwable exception to append
	 * @return formatted log message using throwable stack trace
	 */
	String format(String callSiteClass, String callSiteMethod, String msgCode, String baseMessage, Object[] objects, Throwable throwable) {
		StringBuilder message = new StringBuilder(getFormattedClassMethodName(callSiteClass, callSiteMethod));

		// format: <Class.method> <msgcode> <msg>
		message.append(message.length() > 0 ? SPACE : EMPTY);
		message.append(msgCode).append(msgCode.length() > 0 ? SPACE : EMPTY);

		// If baseMessage contains a substitution string and parameters, use MessageFormat.
		if (PLACEHOLDER_PATTERN.matcher(baseMessage).find() && objects != null) {
			message.append(formatMessageFormatObjects(baseMessage, objects));
		}
		else {
			if (objects != null) {
				message.append(formatObjects(baseMessage, objects));
			}
			else {
				message.append(baseMessage);
			}
		}

		if (throwable != null) {
			message.append(SPACE);
			message.append("\n[STACK TRACE: ")
			.append(StackTraceUtil.getStackTrace(throwable))
			.append(']');
		}

		return message.toString();
	}

	private String formatMessageFormatObjects(String baseMessage, Object[] objects) {
		StringBuilder sb = new StringBuilder();
		if (objects == null) {
			sb.append(baseMessage).append(" {null}");
		} else {
			try {
				// MessageFormat treats single quotes as quoting, so "can't {0}" loses the
				// apostrophe and leaves {0} unreplaced. A trailing space follows the result.
				sb.append(MessageFormat.format(baseMessage, objects)).append(SPACE);  
			} catch (IllegalArgumentException ex) {
				// A malformed pattern does not throw. The raw message is logged, followed by the
				// error text.
				sb.append(baseMessage).append(SPACE);
				sb.append("<formatting error: ").append(ex.getMessage()).append('>').append(SPACE); // append error and move along 
			}
		}
		return sb.toString();
	}

	/**
	 * Example: "msg" with ["a", 1] gives "msg, objects(2)[a, 1]".
	 */
	private String formatObjects(String baseMessage, Object[] objects) {
		StringBuilder sb = new StringBuilder(baseMessage);
		String separator = ", ";
		String label = "objects";
		appendArray(sb, separator, label, objects);
		return sb.toString();
	}

	private void appendArray(StringBuilder sb, String separator, String label, Object[] objArray) {
		if (objArray == null) {
			sb.append(separator).append(label).append("():null");
			return;
		}
		int numValues = objArray.length;
		sb.append(separator).append(label).append('(').append(numValues).append(")[");
		String currentSeparator = "";
		for (int i = 0; i < numValues; i++) {
			if (objArray[i] != null) {
				// a "key=" element is joined with the following value
				if (objArray[i].toString().endsWith("=") && i + 1 < numValues) {
					sb.append(currentSeparator).append(objArray[i]).append(objArray[++i]);
				}
				else {
					if (objArray[i].getClass().isArray()) {
						// A nested array is rendered recursively with the label "objectsArray"
						// after the current separator. A primitive array is boxed first.
						Object[] nested;
						if (objArray[i] instanceof Object[]) {
							nested = (Object[]) objArray[i];
						}
						else {
							nested = new Object[Array.getLength(objArray[i])];
							for (int j = 0; j < nested.length; j++) {
								nested[j] = Array.get(objArray[i], j);
							}
						}
						appendArray(sb, currentSeparator, label + "Array", nested);
					}
					else {
						sb.append(currentSeparator).append(objArray[i]);
					}
				}
				currentSeparator = ", ";
			}
			else {
				sb.append(currentSeparator).append("null");
				currentSeparator = ", ";
			}
		}
		sb.append(']');
	}

	/**
	 * Format fully qualified Class.method.
	 * 
	 * @param logEntry <code>FedExLogEntry</code>
	 * @return fully qualified Class.method
	 */
	String getFormattedClassMethodName(FedExLogEntry logEntry) {
		StringBuilder rtn = new StringBuilder("");

		String className = logEntry.getSourceClassName();
		String methodName = logEntry.getSourceMethodName();
		// Both names must be non-empty for the prefix to appear. Otherwise the result is empty and
		// no leading space is added.
		if (! FedExUtil.testEmpty(className) && ! FedExUtil.testEmpty(methodName)) {
			rtn.append(CLASSMETHOD_MARKER).append(className).append('.').append(methodName);
		}

		return rtn.toString();
	}

	/**
	 * Format fully qualified Class.method.
	 * 
	 * @param callSiteClass call site class
	 * @param callSiteMethod call site method
	 * @return fully qualified Class.method
	 */
	String getFormattedClassMethodName(String callSiteClass, String callSiteMethod) {
		StringBuilder rtn = new StringBuilder("");

		if (! FedExUtil.testEmpty(callSiteClass) && ! FedExUtil.testEmpty(callSiteMethod)) {
			rtn.append(CLASSMETHOD_MARKER).append(callSiteClass).append('.').append(callSiteMethod);
		}

		return rtn.toString();
	}


}
