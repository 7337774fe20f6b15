package com.peldavan.framework.logging;

import com.peldavan.framework.utility.FedExAppFrameworkProperties;
import com.peldavan.framework.utility.FedExUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Extends the standard Log4j pattern parser with specialized
 * {@code PatternConverter} classes like hostname and appid.
 * @see org.apache.log4j.helpers.PatternParser
 * @see org.apache.log4j.helpers.PatternConverter
 */
public class FedExLog4jPatternParser
	extends PatternParser {
	private static final String UQCN =
			FedExUtil.getUnqualifiedName(FedExLog4jPatternParser.class);

	// custom conversion chars
	/** Hostname token in Log4j XML configuration file. */
	static final char HOSTNAME_CHAR = 'h';
	/** Application ID token in Log4j XML configuration file. */
	static final char APPID_CHAR = 'a';

	/**
	 * Computed once when the class loads and shared by every parser and converter, so every event
	 * gets the same values.
	 */
	static String hostname = null;
	static String appId = null;

	static {
		try {
			InetAddress inetAddress = InetAddress.getLocalHost();
			hostname = inetAddress.getHostName();
			if ((hostname == null) || ("".equals(hostname.trim()))) {
				hostname = "localhost";
			} else {
				// See if this is a fully qualified name
				int index = hostname.indexOf('.');
				// Keeps only the first label: "node7.internal" becomes "node7". A leading dot
				// (index 0) leaves the name unchanged.
				if (index > 0) {
					hostname = hostname.substring(0, index);
					hostname = hostname.trim();
				}
			}
		} catch (UnknownHostException e) {
			hostname = "localhost";
		}
		FedExAppFrameworkProperties aFedExFP = FedExAppFrameworkProperties.getInstance();
		appId = aFedExFP.getAppId();
		if ((appId == null) || ("".equals(appId.trim()))) {
			// Thrown from the static initializer, so a missing app.id makes this class unusable in
			// a managed environment. Elsewhere the token renders as an empty string.
			if (aFedExFP.isManagedEnvironment()) {
				StringBuilder errMsg = new StringBuilder(UQCN);
				errMsg.append(": log4j managed configuration error: ");
				errMsg.append("property '")
				.append(FedExAppFrameworkProperties.APP_ID)
				.append("' is required but not set.");
				throw new ExceptionInInitializerError(errMsg.toString());
			}
			appId = "";
		}
	}

    public FedExLog4jPatternParser(String pattern) {
		super(pattern);
	}

    /* (non-Javadoc)
	 * @see org.apache.log4j.helpers.PatternParser#finalizeConverter(char)
	 */
	@Override
	public void finalizeConverter(char formatChar) {
		PatternConverter pc = null;

		// formattingInfo carries any width or alignment given with the token, such as %-10h. Other
		// characters go to the standard converters.
		switch (formatChar) {
			case HOSTNAME_CHAR:
				pc = new FedExHostnamePatternConverter(formattingInfo);
				addConverter(pc);
		        // Clears the token text collected so far, as the base parser does after adding a
		        // converter, so it does not leak into the next literal.
		        currentLiteral.setLength(0);
				break;
			case APPID_CHAR:
				pc = new FedExAppIdPatternConverter(formattingInfo);
				addConverter(pc);
		        currentLiteral.setLength(0);
				break;
			default:
				super.finalizeConverter(formatChar);
		}
	}

    /**
     * FedEx-specific pattern converter superclass.
     */
    private static abstract class FedExPatternConverter
    	extends PatternConverter {

		FedExPatternConverter(FormattingInfo formattingInfo) {
			super(formattingInfo);
		}

		/**
		 * Converts the {@code LoggingEvent} parameter to a {@code String}
		 * representation.
		 * 
		 * @param event {@code LoggingEvent} to convert.
		 * @return {@code String} representation of the {@code LoggingEvent}
		 * parameter.
		 */
		public abstract String convert(LoggingEvent event);
    }

    /**
     * Pattern converter specifically for the hostname token.
     */
	private static class FedExHostnamePatternConverter
		extends FedExPatternConverter {

		FedExHostnamePatternConverter(FormattingInfo formattingInfo) {
			super(formattingInfo);
		}

		@Override
		public String convert(LoggingEvent event) {
			return hostname;
		}
	}

    /**
     * Pattern converter specifically for the application ID token.
     */
	private static class FedExAppIdPatternConverter
		extends FedExPatternConverter {

		FedExAppIdPatternConverter(FormattingInfo formattingInfo) {
			super(formattingInfo);
		}

		@Override
		public String convert(LoggingEvent event) {
			return appId;
		}
	}
}
