package com.peldavan.framework.logging;

import com.peldavan.framework.utility.FedExAppFrameworkProperties;
import com.peldavan.framework.utility.FedExUtil;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

/**
 * FedEx Log4j pattern layout.  The FedEx application framework uses this
 * layout for all FedEx Log4j loggers.
 * @see org.apache.log4j.PatternLayout
 */
public class FedExLog4jPatternLayout extends PatternLayout {
	private static final String UQCN =
			FedExUtil.getUnqualifiedName(FedExLog4jPatternLayout.class);

    /**
     * Marker that, when found in a rendered message, is removed from the
     * output instead of inserting class-method information.
     */
    private static final String CLASSMETHOD_MARKER = "[!C].[!M] ";

	/**
	 * Written as literal text at the start of every line of the standard pattern. In that pattern,
	 * %h and %a are the host and app id tokens handled by FedExLog4jPatternParser.
	 */
	private static final String MESSAGE_FORMAT_VERSION = "1.0";
	/** <b>Standard</b> FedEx conversion pattern. */
	public static final String FEDEX_CONVERSION_PATTERN =
		MESSAGE_FORMAT_VERSION + " %d{yyyy-MM-dd HH:mm:ss,SSS 'GMT'Z} %h"
		+ " [%t] %-5p %a %m%n";
		// Example: timestamp, hostname, thread name, priority, app id,
		// message, line separator

    /**
     * Instantiates default FedEx pattern layout.
     */
    public FedExLog4jPatternLayout() {
        this(FEDEX_CONVERSION_PATTERN);
    }

    /**
     * Instantiates pattern layout using {@code pattern} as the layout pattern.
     * 
     * @param pattern the pattern to use for the new pattern layout instance.
     */
    public FedExLog4jPatternLayout(String pattern) {
        super(pattern);
    }

    /**
     * Overrides the superclass method to prevent modification of the FedEx
     * log4j pattern layout's format in managed environments.
     * 
     * @see org.apache.log4j.PatternLayout#setConversionPattern(java.lang.String)
     */
    @Override
    public void setConversionPattern(String conversionPattern) {
    	// In a managed environment every call throws, so the layout keeps the pattern it was
    	// constructed with.
    	if (FedExAppFrameworkProperties.getInstance().isManagedEnvironment()) {
    		StringBuilder msg = new StringBuilder(UQCN)
    			.append(".setConversionPattern: ");
    		msg.append("log4j managed configuration error: ");
    		msg.append("Illegal attempt to modify default pattern layout.");
    		throw new IllegalArgumentException(msg.toString());
    	}

    	super.setConversionPattern(conversionPattern);
    }

    @Override
    public PatternParser createPatternParser(String pattern) {
        PatternParser result = null;

        // A null or empty pattern falls back to the standard pattern instead of producing empty
        // lines.
        if ((null == pattern) || (0 == pattern.length())) {
            result = new FedExLog4jPatternParser(FEDEX_CONVERSION_PATTERN);
        }
        else {
            result = new FedExLog4jPatternParser(pattern);
        }

        return result;

    }

    @Override
    public String format(LoggingEvent event) {
        String originalRenderedMessage = event.getRenderedMessage();

		String result = super.format(event);
		StringBuilder resultBuilder = new StringBuilder(result);
		String classMethod;

		// Insert the calling class and method into the message text.
        if ((originalRenderedMessage != null)
        		&& (originalRenderedMessage.trim().length() > 0)) {
			// The marker is tested in the rendered message but deleted from the formatted line at
			// its first occurrence.
			if (originalRenderedMessage.contains(CLASSMETHOD_MARKER)) {
				// The marker is present: remove it and insert nothing.
				int classMethodIndex = resultBuilder.indexOf(
						CLASSMETHOD_MARKER, 0);
				if (classMethodIndex != -1) {
					resultBuilder.delete(classMethodIndex,
							classMethodIndex + CLASSMETHOD_MARKER.length());
				}
			} else {
				// Last occurrence is used because, in the standard pattern, the message comes
				// after the timestamp, host, thread, level and app id, which could contain the
				// same text.
				int msgIndex = resultBuilder.lastIndexOf(originalRenderedMessage);
				// If the message text is not found, the line is returned without class and method.
				if (msgIndex != -1) {
					// Insert the class.method information before the msg.
					classMethod = getSourceClassMethodName(event) + ' ';
					resultBuilder.insert(msgIndex, classMethod);
				}
			}
			result = resultBuilder.toString();
        } else {
        	// The message is empty or null.  Get the class and method
        	// manually and insert it just before the trailing line
        	// separator of the rendered output, or at its end when there is none.
        	classMethod = getSourceClassMethodName(event);
        	int lineSepIndex = result.lastIndexOf(LINE_SEP);
        	resultBuilder.insert(lineSepIndex != -1 ? lineSepIndex : result.length(),
        			classMethod);
        	result = resultBuilder.toString();
        }
       return result;
    }

    /**
     * Retrieves the calling class and method name.
     * 
     * @param event {@code LoggingEvent} containing the category event class
     * name.
     * 
     * @return the calling class and method name in
     * {@code unqualified-class-name.method-name} format.
     */
    private String getSourceClassMethodName(LoggingEvent event) {
    	String result, className, methodName;
    	int sourceInfoIndex = -1;

    	// The caller is the frame right after the last consecutive frame
    	// of the logging category class.
        StackTraceElement[] stackTrace = (new Throwable()).getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
        	className = stackTrace[i].getClassName();
        	// Example: frames [this, ..., Logger, Logger, Caller, ...] give the index of Caller.
        	// The loop stops at the first non-category frame after a match.
        	if (className.equals(event.fqnOfCategoryClass)) {
        		sourceInfoIndex = i + 1;
        	} else if (sourceInfoIndex != -1) {
        		break;
        	}
       }
        if (sourceInfoIndex != -1) {
        	className =
        			FedExUtil.getUnqualifiedName(
        					stackTrace[sourceInfoIndex].getClassName());
        	methodName = stackTrace[sourceInfoIndex].getMethodName();
        	result = className + '.' + methodName;
        } else {
        	// Used when no frame of the category class is on the current stack.
        	result = "NA.NA";
        }

    	return result;
    }

}
