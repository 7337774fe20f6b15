/*
 * Wraps a named Log4j logger so that framework log calls are written through Log4j. In a managed
 * environment, loading the class first checks the whole Log4j configuration and fails class
 * initialization with one message that lists every problem, joined by "; ". Each instance also
 * holds a companion "<name>.all" logger set to ALL, which receives the Integer.MIN_VALUE log path.
 * Level queries copy Log4j's effective level into the superclass before answering. setLevel
 * updates both the superclass and Log4j under one static lock, and refuses the stats and audit
 * loggers in a managed environment.
 */
package com.peldavan.framework.logging;

import com.peldavan.framework.utility.FedExAppFrameworkProperties;
import com.peldavan.framework.utility.FedExUtil;

import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.varia.NullAppender;

/**
 * Log4j implementation of <code>FedExLogger</code>.
 */
public final class FedExLoggerLog4jImpl extends FedExLogger { 
	// unqualified class name
	private static final String UQCN = FedExUtil.getUnqualifiedName(FedExLoggerLog4jImpl.class);
	
	/**
	 * Appender names that validation compares with the names given in the Log4j configuration; a
	 * misnamed appender counts as missing.
	 */
	private static final String APPLICATION_APPENDER_NAME = "APPLICATION";
	private static final String CONSOLE_APPENDER_NAME = "CONSOLE";
	private static final String ERROR_APPENDER_NAME = "ERROR";
	private static final String STAT_APPENDER_NAME = "STAT";
	private static final String AUDIT_APPENDER_NAME = "AUDIT";
	private static final String NULL_APPENDER_NAME = "NULL";

	// expected number APPLICATION and ERROR
	private static final int ROOT_LOGGER_FILE_APPENDERS_DEFAULT = 2;

	/**
	 * Suffix for the companion logger name, e.g. "com.x.Foo" gives "com.x.Foo.all".
	 */
	private static final String ALL_LOGGER_EXTENSION = ".all";

	/**
	 * One lock for all instances, so the superclass level and the Log4j level are changed
	 * together.
	 */
	private static Object syncObj = new Object();
	/*
	 * Delegate all log methods to the Log4j logger instance.
	 */
	private Logger logger = null;

	/*
	 * Used by "ALL" log methods.
	 */
	private Logger allLogger = null;

	/**
	 * Indexed by levelIndex in log and by level.toInt() in setLevel: 0 is TRACE and 5 is FATAL, so
	 * any index outside 0..5 throws ArrayIndexOutOfBoundsException.
	 */
	private static final Level[] levels = { Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR, Level.FATAL };

	static {
		// Runs once per class load, and only in a managed environment; elsewhere any configuration
		// is accepted.
		if (FedExAppFrameworkProperties.getInstance().isManagedEnvironment()) {
			validateConfiguration();
		}
	}

	/**
	 * Every validator appends to the same builder instead of stopping, so a single error message
	 * reports all problems at once.
	 */
	private static void validateConfiguration() {
		StringBuilder errorBuilder = new StringBuilder();
		boolean statsFound = false;
		boolean auditLoggerFound = false;

		// root logger
		Logger rootLogger = Logger.getRootLogger();
		// Besides checking, validateAppenders removes any CONSOLE appender from the root logger.
		validateRootLogger(rootLogger, errorBuilder);
		validateAppenders(rootLogger, errorBuilder);

		// other loggers
		Enumeration<?> enumeration = LogManager.getCurrentLoggers();
		while (enumeration.hasMoreElements()) {
			Logger logger = (Logger) enumeration.nextElement();
			String loggerName = logger.getName();
			// The stats and audit loggers get the strict checks; every other logger only has to be
			// additive.
			if (STATS_LOGGER_NAME.equals(loggerName)) {
				statsFound = true;
				validateConfiguredLogger(logger, errorBuilder);
			}
			else if (AUDIT_LOGGER_NAME.equals(loggerName)) {
				auditLoggerFound = true;
				validateConfiguredLogger(logger, errorBuilder);
			}
			else {
				validateCustomLogger(logger, errorBuilder);
			}
		}

		// Recomputed because the validators may already have appended text.
		String delimiter = errorBuilder.length() > 0 ? "; " : "";
		if (!statsFound) {
			errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: logger named '")
					.append(STATS_LOGGER_NAME).append("' is required but not found");
			delimiter = "; ";
		}
		if (!auditLoggerFound) {
			errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: logger named '")
					.append(AUDIT_LOGGER_NAME).append("' is required but not found");
		}

		if (errorBuilder.length() > 0) {
			// Thrown from the static initializer, this leaves the class unusable for the rest of
			// the JVM's life.
			throw new ExceptionInInitializerError(errorBuilder.toString());
		}
	}

	private static void validateRootLogger(Logger logger, StringBuilder errorBuilder) {
		String delimiter = errorBuilder.length() > 0 ? "; " : "";

		String loggerName = logger.getName();
		// Passes for ERROR or any lower level; e.g. FATAL (50000) is greater than ERROR (40000),
		// so it fails.
		if (logger.getLevel().toInt() > Level.ERROR.toInt()) {
			errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: logger named '")
					.append(loggerName).append("' level must be on and set to ERROR or lower");
		}
	}

	private static void validateAppenders(Logger logger, StringBuilder errorBuilder) {
		int fileAppenderCount = 0;
		int consoleAppenderCount = 0;
		String delimiter = errorBuilder.length() > 0 ? "; " : "";

		// Counts the APPLICATION and ERROR appenders, which must total exactly
		// ROOT_LOGGER_FILE_APPENDERS_DEFAULT; with only APPLICATION present the count is 1 and an
		// error is added.
		for (Enumeration<?> enumeration = logger.getAllAppenders(); enumeration.hasMoreElements();) {
			Appender appender = (Appender) enumeration.nextElement();
			String appenderName = appender.getName();
			if (CONSOLE_APPENDER_NAME.equals(appenderName)) {
				++consoleAppenderCount;
			}

			if (APPLICATION_APPENDER_NAME.equals(appenderName) || ERROR_APPENDER_NAME.equals(appenderName)) {
				++fileAppenderCount;
				validateAppenderImpl(appender, errorBuilder);
			}
		}

		// Recomputed because validateAppenderImpl may have appended text inside the loop.
		delimiter = errorBuilder.length() > 0 ? "; " : "";
		if (fileAppenderCount != ROOT_LOGGER_FILE_APPENDERS_DEFAULT) {
			errorBuilder
			.append(delimiter)
			.append(UQCN)
			.append(": log4j managed configuration error: wrong number of file appenders '")
			.append(fileAppenderCount)
			.append("' two file appenders named '")
			.append(APPLICATION_APPENDER_NAME)
			.append("' and '")
			.append(ERROR_APPENDER_NAME)
			.append("' are required");
		}
		
		if (consoleAppenderCount != 0) {
			// A console appender on the root logger is removed rather than reported as an error.
			logger.removeAppender(CONSOLE_APPENDER_NAME);
		}
	}

	private static void validateAppenderImpl(Appender appender, StringBuilder errorBuilder) {
		String delimiter = errorBuilder.length() > 0 ? "; " : "";

		String appenderName = appender.getName();
		// Compares exact class names, so a subclass of the required appender type still fails.
		if (!appender.getClass().getName().equals(FedExLog4jRollingFileAppender.class.getName())) {
			errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: file appender '").append(appenderName)
					.append("' must be an instance of type '").append(FedExLog4jRollingFileAppender.class.getName()).append("'");
			delimiter = "; ";
		}

		ErrorHandler errorHandler = appender.getErrorHandler();
		// The error handler must be exactly FedExLog4jFallbackErrorHandler, and its backup
		// appender must both be named NULL and be a NullAppender; a missing or different handler
		// takes the else branch.
		if (errorHandler != null && errorHandler.getClass().getName().equals(FedExLog4jFallbackErrorHandler.class.getName())) {
			Appender backupAppender = ((FedExLog4jFallbackErrorHandler)errorHandler).getBackupAppender();
			if (!(NULL_APPENDER_NAME.equals(backupAppender.getName()) && backupAppender.getClass().getName().equals(NullAppender.class.getName()))) {
				errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: file appender '").append(appenderName)
						.append("' must be configured with an ErrorHandler backup appender named '")
						.append(NULL_APPENDER_NAME)
						.append("' of type '")
						.append(NullAppender.class.getName())
						.append("'");
			}
		}
		else {
			errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: file appender '").append(appenderName)
			.append("' must be configured with an ErrorHandler of type '").append(FedExLog4jFallbackErrorHandler.class.getName()).append("'");
		}
	}

	private static void validateConfiguredLogger(Logger logger, StringBuilder errorBuilder) {
		String delimiter = errorBuilder.length() > 0 ? "; " : "";

		String loggerName = logger.getName();

		// getLevel returns only a level assigned to this logger, so a logger that merely inherits
		// INFO still fails the check.
		Level effectiveLevel = logger.getLevel();
		if (effectiveLevel == null || effectiveLevel.toInt() != Level.INFO.toInt()) {
			errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: logger named '").append(loggerName)
					.append("' level must be on and set to INFO");
			delimiter = "; ";
		}

		if (logger.getAdditivity()) {
			errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: logger named '")
					.append(loggerName).append("' additivity flag must be set to 'false'");
			delimiter = "; ";
		}

		// Each required logger must also own its matching appender (STAT or AUDIT), and that
		// appender must pass the same checks as the root file appenders.
		if (STATS_LOGGER_NAME.equals(loggerName)) {
			Appender statAppender = logger.getAppender(STAT_APPENDER_NAME);
			if (statAppender != null) {
				validateAppenderImpl(statAppender, errorBuilder);
			}
			else {
				errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: logger named '")
						.append(loggerName).append("' must have an appender named '").append(STAT_APPENDER_NAME)
						.append("'");
				delimiter = "; ";
			}
		}
		else if (AUDIT_LOGGER_NAME.equals(loggerName)) {
			Appender auditAppender = logger.getAppender(AUDIT_APPENDER_NAME);
			if (auditAppender != null) {
				validateAppenderImpl(auditAppender, errorBuilder);
			}
			else {
				errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: logger named '")
						.append(loggerName).append("' must have an appender named '").append(AUDIT_APPENDER_NAME)
						.append("'");
			}
		}
	}

	private static void validateCustomLogger(Logger logger, StringBuilder errorBuilder) {
		String delimiter = errorBuilder.length() > 0 ? "; " : "";
		String loggerName = logger.getName();

		// Additivity passes this logger's events up to the root logger's APPLICATION and ERROR
		// appenders.
		if (!logger.getAdditivity()) {
			errorBuilder.append(delimiter).append(UQCN).append(": log4j managed configuration error: logger named '")
					.append(loggerName).append("' additivity flag must be set to 'true'");
		}
	}

	/**
	 * Protected constructor sets internal logger references.
	 * 
	 * @param loggerName logger name
	 */
	protected FedExLoggerLog4jImpl(String loggerName) {
		// Log4j returns the same Logger for the same name, so instances created with one name
		// share the same Log4j state.
		this.logger = Logger.getLogger(loggerName);
		
		// sync Java logging level with internal Log4j level. 
		super.setLevel(FedExLevel.toLevel(logger.getEffectiveLevel().toString()));

		this.allLogger = Logger.getLogger(loggerName + ALL_LOGGER_EXTENSION);
		// ALL lets this logger's own level pass every message on the Integer.MIN_VALUE path.
		allLogger.setLevel(Level.ALL);
	}

	/**
	 * Protected constructor calls this(clazz.getName()).
	 * 
	 * @param clazz class
	 */
	protected FedExLoggerLog4jImpl(Class<?> clazz) {
		this(clazz.getName());
	}

	/**
	 * Integer.MIN_VALUE marks the "ALL" path; any other index selects from levels. FQCN lets Log4j
	 * find the caller's location correctly.
	 */
	@Override
	protected void log(int levelIndex, String msg) {
		if (levelIndex > Integer.MIN_VALUE) {
			logger.log(FQCN, levels[levelIndex], msg, null);
		}
		else {
			allLogger.log(FQCN, Level.ALL, msg, null);
		}
	}
	
	@Override
	public void setLevel(FedExLevel level) {
		try {
			// In a managed environment the stats and audit loggers keep their configured level,
			// and the request is passed to handleSetLevelNoOp.
			if (! isLevelModifiable()) {
				handleSetLevelNoOp(level, logger.getName(), UQCN, "setLevel");
				return;
			}

			synchronized(syncObj) {
				// A null level is ignored without any change or report.
				if (level != null) {
					super.setLevel(level);
					// sync internal Log4j level. 
					logger.setLevel(levels[level.toInt()]);
				}
			}
		}
		catch(Exception e) {
			// Exceptions, such as an out-of-range level index, are passed to handleException
			// instead of reaching the caller.
			handleException(e, UQCN, "setLevel");
		}
	}
	

	@Override
	public boolean fatalEnabled() {
		// The effective Log4j level can change outside this class, e.g. through an ancestor
		// logger, so it is copied again before each query.
		syncLevel();
		return super.fatalEnabled();
	}


	@Override
	public boolean errorEnabled() {
		syncLevel();
		return super.errorEnabled();
	}


	@Override
	public boolean warnEnabled() {
		syncLevel();
		return super.warnEnabled();
	}


	@Override
	public boolean infoEnabled() {
		syncLevel();
		return super.infoEnabled();
	}


	@Override
	public boolean debugEnabled() {
		syncLevel();
		return super.debugEnabled();
	}


	@Override
	public boolean traceEnabled() {
		syncLevel();
		return super.traceEnabled();
	}


	@Override
	public boolean enabledFor(FedExLevel level) {
		syncLevel();
		return super.enabledFor(level);
	}

	/**
	 * Uses the effective level, so a logger with no level of its own reports its nearest
	 * ancestor's level, converted by name through FedExLevel.toLevel.
	 */
	private void syncLevel() {
		// sync Java logging level with internal level. 
		super.setLevel(FedExLevel.toLevel(logger.getEffectiveLevel().toString()));
	}
	
	private boolean isLevelModifiable() {
		// Outside a managed environment every logger's level can be changed.
		if (! FedExAppFrameworkProperties.getInstance().isManagedEnvironment()) {
			return true;
		}
		
		String loggerName = logger.getName();
		if (STATS_LOGGER_NAME.equals(loggerName) || AUDIT_LOGGER_NAME.equals(loggerName)) {
			return false;
		}
		
		return true;
	}
	
}
