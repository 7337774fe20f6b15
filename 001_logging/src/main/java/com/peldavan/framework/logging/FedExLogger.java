package com.peldavan.framework.logging;

import com.peldavan.framework.utility.FedExUtil;
import com.peldavan.framework.utility.InvocationContext;

/**
 * FedExLogger is an abstract base class for use by all FedEx Framework logging implementations. This class defines the
 * public interface for logging and levels. One or more sub-classes can be used to define the implementation-specific
 * details.
 */
public abstract class FedExLogger implements FedExLoggerInterface {

    // Variables
    private static final String TRANSACTION_ID_PREFIX = "[TxId=";
    private static final String TRANSACTION_ID_POSTFIX = "]";
    /**
     * This name goes through FedExUtil.getUnqualifiedName to label internal-error entries raised
     * by this class.
     */
    protected static final String FQCN = FedExLogger.class.getName();
    /**
     * These two names are also checked by FedExLoggerInfo.isLevelModifiable and by the managed
     * configuration check of FedExLoggerLog4jImpl, so they must match the log4j configuration.
     */
    protected static final String STATS_LOGGER_NAME = "STATS";
    protected static final String AUDIT_LOGGER_NAME = "AUDIT_LOGGER";

    public static final String MESSAGE_FORMAT_VERSION = "1.0";

    protected static final String MSG_INTERNAL_ERROR = "FedExLogger internal error";

    /**
     * Levels are ordered by int value: a level is enabled when this field is less than or equal to
     * it, so raising the value silences the lower levels. The field is volatile so a setLevel on
     * one thread is seen by logging calls on other threads without locking.
     */
    protected volatile int level = FedExLevel.DEBUG.toInt();

    private boolean printExceptions = true;

    /**
     * These shared fallbacks replace a null entry or message, so a null argument still produces a
     * line instead of a NullPointerException inside the logging path.
     */
    private static final FedExLogEntry DEFAULT_ENTRY = new FedExLogEntry("null");
    private static final Object DEFAULT_MESSAGE = "null";

    //=========================
    // Static Methods
    //=========================

    /**
     * Returns a <code>FedExLoggerInterface</code> instance for the given name.
     * 
     * @param name
     *            The name of the logger. Cannot be null.
     * @return FedExLoggerInterface The FedEx logger for the given name.
     * @throws IllegalArgumentException If the name is null or empty string.
     */
    public static FedExLoggerInterface getLogger(String name) {
        // Every call builds a new FedExLoggerLog4jImpl, and nothing is cached here, so each lookup
        // allocates a new instance with its own level field.
        if (!FedExUtil.testEmpty(name)) {
            return new FedExLoggerLog4jImpl(name);
        } else {
            throw new IllegalArgumentException("FedExLogger.getLogger: param name is null or empty string");
        }
    }

    /**
     * Returns a <code>FedExLoggerInterface</code> instance for the given class. The name of the logger will be the
     * fully qualified class name of the Class parameter.
     * 
     * @param clazz
     *            The given class. Cannot be null.
     * @return FedExLoggerInterface The FedEx logger for the given Class.
     * @throws IllegalArgumentException If the passed Class is null.
     */
    public static FedExLoggerInterface getLogger(Class<?> clazz) {
        if (clazz != null) {
            return getLogger(clazz.getName());
        } else {
            throw new IllegalArgumentException("FedExLogger.getLogger: param Class<?> clazz is null");
        }
    }

    /**
     * Returns a statsLogger from the FedExLoggerLog4jImpl.
     * 
     * @return Returns the statsLogger.
     */
    public static FedExLoggerInterface getStatsLogger() {
        return FedExLogger.getLogger(STATS_LOGGER_NAME);
    }

    /**
     * Returns a auditLogger from the FedExLoggerLog4jImpl.
     * 
     * @return Returns the auditLogger.
     */
    public static FedExLoggerInterface getAuditLogger() {
        return FedExLogger.getLogger(AUDIT_LOGGER_NAME);
    }

    //=========================
    // FedExLoggerInterface Methods
    //=========================

    //------------------------------------
    // FedExLoggerInterface Logging Methods
    //------------------------------------

    /**
     * Issue a log statement with a severity of FedExLevel.FATAL.
     * 
     * @param entry
     *            The event to log.
     */
    public void fatal(FedExLogEntry entry) {
        // The enabled check comes first so that a disabled level costs no formatting. Every level
        // method below follows this pattern. Each check also reads the invocation context.
        if (this.fatalEnabled()) {
            this.logMessage(FedExLevel.FATAL.toInt(), entry);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.FATAL. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    public void fatal(FedExLogEntry entry, Throwable e) {
        if (this.fatalEnabled()) {
            this.logMessage(FedExLevel.FATAL.toInt(), entry, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.FATAL.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */

    public void fatal(Object message) {
        if (this.fatalEnabled()) {
            this.logMessage(FedExLevel.FATAL.toInt(), message);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.FATAL. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */

    public void fatal(Object message, Throwable e) {
        if (this.fatalEnabled()) {
            this.logMessage(FedExLevel.FATAL.toInt(), message, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.ERROR.
     * 
     * @param entry
     *            The event to log.
     */
    public void error(FedExLogEntry entry) {
        if (this.errorEnabled()) {
            this.logMessage(FedExLevel.ERROR.toInt(), entry);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.ERROR. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    public void error(FedExLogEntry entry, Throwable e) {
        if (this.errorEnabled()) {
            this.logMessage(FedExLevel.ERROR.toInt(), entry, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.ERROR.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */

    public void error(Object message) {
        if (this.errorEnabled()) {
            this.logMessage(FedExLevel.ERROR.toInt(), message);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.ERROR. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */

    public void error(Object message, Throwable e) {
        if (this.errorEnabled()) {
            this.logMessage(FedExLevel.ERROR.toInt(), message, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.WARN.
     * 
     * @param entry
     *            The event to log.
     */
    public void warn(FedExLogEntry entry) {
        if (this.warnEnabled()) {
            this.logMessage(FedExLevel.WARN.toInt(), entry);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.WARN. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    public void warn(FedExLogEntry entry, Throwable e) {
        if (this.warnEnabled()) {
            this.logMessage(FedExLevel.WARN.toInt(), entry, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.WARN.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */

    public void warn(Object message) {
        if (this.warnEnabled()) {
            this.logMessage(FedExLevel.WARN.toInt(), message);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.WARN. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */

    public void warn(Object message, Throwable e) {
        if (this.warnEnabled()) {
            this.logMessage(FedExLevel.WARN.toInt(), message, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.INFO.
     * 
     * @param entry
     *            The event to log.
     */
    public void info(FedExLogEntry entry) {
        if (this.infoEnabled()) {
            this.logMessage(FedExLevel.INFO.toInt(), entry);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.INFO. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    public void info(FedExLogEntry entry, Throwable e) {
        if (this.infoEnabled()) {
            this.logMessage(FedExLevel.INFO.toInt(), entry, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.INFO.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */
    
    public void info(Object message) {
        if (this.infoEnabled()) {
            this.logMessage(FedExLevel.INFO.toInt(), message);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.INFO. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */
    
    public void info(Object message, Throwable e) {
        if (this.infoEnabled()) {
            this.logMessage(FedExLevel.INFO.toInt(), message, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.DEBUG.
     * 
     * @param entry
     *            The event to log.
     */
    public void debug(FedExLogEntry entry) {
        if (this.debugEnabled()) {
            this.logMessage(FedExLevel.DEBUG.toInt(), entry);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.DEBUG. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    public void debug(FedExLogEntry entry, Throwable e) {
        if (this.debugEnabled()) {
            this.logMessage(FedExLevel.DEBUG.toInt(), entry, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.DEBUG.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */

    public void debug(Object message) {
        if (this.debugEnabled()) {
            this.logMessage(FedExLevel.DEBUG.toInt(), message);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.DEBUG. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */

    public void debug(Object message, Throwable e) {
        if (this.debugEnabled()) {
            this.logMessage(FedExLevel.DEBUG.toInt(), message, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.TRACE.
     * 
     * @param entry
     *            The event to log.
     */
    public void trace(FedExLogEntry entry) {
        if (this.traceEnabled()) {
            this.logMessage(FedExLevel.TRACE.toInt(), entry);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.TRACE. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    public void trace(FedExLogEntry entry, Throwable e) {
        if (this.traceEnabled()) {
            this.logMessage(FedExLevel.TRACE.toInt(), entry, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.TRACE.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */
    
    public void trace(Object message) {
        if (this.traceEnabled()) {
            this.logMessage(FedExLevel.TRACE.toInt(), message);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.TRACE. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */
    
    public void trace(Object message, Throwable e) {
        if (this.traceEnabled()) {
            this.logMessage(FedExLevel.TRACE.toInt(), message, e);
        }
    }

    /**
     * Issue a log statement with a severity of FedExLevel.ALL.
     * 
     * @param entry
     *            The event to log.
     */

    public void always(FedExLogEntry entry) {
        // The always variants skip the enabled check entirely. Whether the line is written is left
        // to log(), which receives ALL's int, or Integer.MIN_VALUE when full transaction logging
        // is on.
        this.logMessage(FedExLevel.ALL.toInt(), entry);
    }

    /**
     * Issue a log statement with a severity of FedExLevel.ALL. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */

    public void always(FedExLogEntry entry, Throwable e) {
        this.logMessage(FedExLevel.ALL.toInt(), entry, e);
    }

    /**
     * Issue a log statement with a severity of FedExLevel.ALL.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */
    
    public void always(Object message) {
        this.logMessage(FedExLevel.ALL.toInt(), message);
    }

    /**
     * Issue a log statement with a severity of FedExLevel.ALL. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */
    
    public void always(Object message, Throwable e) {
        this.logMessage(FedExLevel.ALL.toInt(), message, e);
    }

    //-------------------------------------------------
    // FedExLoggerInterface Logging Configuration Methods
    //-------------------------------------------------

    /**
     * Sets the logging level for this FedExLogger instance.
     * 
     * @param newLevel
     *            The new FedExLevel to set for this FedExLogger instance.
     */
    public void setLevel(FedExLevel newLevel) {
        // A null level is ignored with no message. Any exception from setting the level is logged
        // as an internal error instead of being propagated to the caller.
        try {
            if (newLevel != null) {
                this.setLevel(newLevel.toInt());
            }
        } catch (Exception e) {
            this.handleException(e, FedExUtil.getUnqualifiedName(FQCN), "setLevel");
        }
    }

    //--------------------------------------
    // FedExLoggerInterface Logging Test Methods
    //--------------------------------------

    /**
     * Returns true if the FATAL level is enabled for current Logger instance.
     * 
     * @return boolean True if FATAL is enabled when this method is called.
     */
    public boolean fatalEnabled() {
        // LOG_TRANSACTION_FULL in the current invocation context overrides the configured level,
        // so every level check passes for that invocation whatever this.level holds.
        if (logEverything()) {
            return true;
        } else {
            return (this.level <= FedExLevel.FATAL.toInt());
        }
    }

    /**
     * Returns true if the ERROR level is enabled for current Logger instance.
     * 
     * @return boolean True if ERROR is enabled when this method is called.
     */
    public boolean errorEnabled() {
        if (logEverything()) {
            return true;
        } else {
            return (this.level <= FedExLevel.ERROR.toInt());
        }
    }

    /**
     * Returns true if the WARN level is enabled for current Logger instance.
     * 
     * @return boolean True if WARN is enabled when this method is called.
     */
    public boolean warnEnabled() {
        if (logEverything()) {
            return true;
        } else {
            return (this.level <= FedExLevel.WARN.toInt());
        }
    }

    /**
     * Returns true if the INFO level is enabled for the current Logger instance.
     * 
     * @return boolean True if INFO is enabled when this method is called.
     */
    public boolean infoEnabled() {
        if (logEverything()) {
            return true;
        } else {
            return (this.level <= FedExLevel.INFO.toInt());
        }
    }

    /**
     * Returns true if the DEBUG level is enabled for the current Logger instance.
     * 
     * @return boolean True if DEBUG is enabled when this method is called.
     */
    public boolean debugEnabled() {
        if (logEverything()) {
            return true;
        } else {
            return (this.level <= FedExLevel.DEBUG.toInt());
        }
    }

    /**
     * Returns true if the TRACE level is enabled for current Logger instance.
     * 
     * @return boolean True if TRACE is enabled when this method is called.
     */
    public boolean traceEnabled() {
        if (logEverything()) {
            return true;
        } else {
            return (this.level <= FedExLevel.TRACE.toInt());
        }
    }

    /**
     * Returns true if the specified level is enabled for the current Logger.
     * 
     * @param level
     *            The FedExLevel to check for enablement.
     * @return boolean True if the given level is enabled.
     */
    public boolean enabledFor(FedExLevel level) {
        if (this.logEverything()) {
            return true;
        } else {
            // Unlike the fixed-level checks, this one dereferences its argument. A null level
            // throws NullPointerException unless full transaction logging is active.
            return (this.level <= level.toInt());
        }
    }

    //=========================
    // Protected Methods
    //=========================

    protected abstract void log(int level, String message);

    /**
     * Logs an internal error entry together with the given throwable at FATAL level, if exception printing is
     * enabled.
     * 
     * @param throwable
     *            The Throwable to log.
     * @param className
     *            The name of the calling class.
     * @param methodName
     *            The name of the calling method
     */
    protected void handleException(Throwable throwable, String className, String methodName) {
        // A null throwable produces no entry. printExceptions is never reassigned in this class,
        // so here it is always true.
        if (printExceptions && throwable != null) {
            FedExLogEntry logEntry = new FedExLogEntry(MSG_INTERNAL_ERROR, className, methodName);
            try {
                this.wrappedLog(FedExLevel.FATAL.toInt(), new FedExLoggerMessageFormatter().format(logEntry, throwable));
            } catch (Exception e) {
                // The log implementation failed again: the report is dropped, not retried.
            }
        }
    }

    /**
     * Handles {@see setLevel()} attempts by reporting that the level setting is ignored for the given logger, and why.
     */
    protected void handleSetLevelNoOp(final FedExLevel newLevel, String name, String className, String methodName) {
        // newLevel must not be null, because its toString() builds the message. The warning is not
        // gated by warnEnabled.
        String message = "Level is immutable for logger '" + name + "' - level NOT changed to '" + newLevel.toString()
            + "'";
        this.logMessage(FedExLevel.WARN.toInt(), new FedExLogEntry(message, className, methodName));
    }

    private void logMessage(int level, FedExLogEntry logEntry) {
        if (logEntry == null) {
            logEntry = DEFAULT_ENTRY; // don't crash, especially without a stack trace
        }

        final FedExLoggerMessageFormatter formatter = new FedExLoggerMessageFormatter();
        // The entry is formatted without a throwable. The three-argument overload below carries
        // one.
        String formatted = formatter.format(logEntry); // no Throwable
        try {
            this.wrappedLog(level, formatted);
        } catch (Exception e) {
            // Failures in the underlying log call are caught and reported through handleException
            // instead of propagating to the caller.
            this.handleException(e, FedExUtil.getUnqualifiedName(FQCN), "logMessage");
        }
    }

    private void logMessage(int level, FedExLogEntry logEntry, Throwable t) {
        if (logEntry == null) {
            logEntry = DEFAULT_ENTRY; // don't crash, especially without a stack trace
        }

        final FedExLoggerMessageFormatter formatter = new FedExLoggerMessageFormatter();
        String formatted = formatter.format(logEntry, t);
        try {
            this.wrappedLog(level, formatted);
        } catch (Exception e) {
            this.handleException(e, FedExUtil.getUnqualifiedName(FQCN), "logMessage");
        }
    }

    private void logMessage(int level, Object message) {
        // This routes through the Throwable overload with null, so both plain-message paths share
        // one formatting step.
        this.logMessage(level, message, null);
    }

    private void logMessage(int level, Object message, Throwable t) {
        if (message == null) {
            message = DEFAULT_MESSAGE; // don't crash, especially without a stack trace
        }
        final FedExLoggerMessageFormatter formatter = new FedExLoggerMessageFormatter();
        // toString() runs only here, after the caller's level check, so a costly toString is not
        // invoked for disabled levels.
        String logString = formatter.format("", "", "", message.toString(), null, t);

        // call logging API to issue the log message
        try {
            this.wrappedLog(level, logString);
        } catch (Exception e) {
            this.handleException(e, FedExUtil.getUnqualifiedName(FQCN), "logMessage");
        }
    }

    private void setLevel(int level) {
        // Only ints from TRACE to FATAL inclusive are stored. Anything outside that range, such as
        // ALL, is dropped without notice. The check assumes TRACE has the smallest and FATAL the
        // largest int of the settable levels.
        if (level != this.level && level >= FedExLevel.TRACE.toInt() && level <= FedExLevel.FATAL.toInt()) {
            this.level = level;
        }
    }

    protected int getLevel() {
        // This returns the stored level only and does not reflect a LOG_TRANSACTION_FULL override.
        return level;
    }

    private boolean logEverything() {
        // The property is read afresh on every check and compared without regard to case. A
        // missing property yields false.
        String property = InvocationContext.get().getProperty(InvocationContext.LOG_TRANSACTION);
        return InvocationContext.LOG_TRANSACTION_FULL.equalsIgnoreCase(property);
    }

    /**
     * Preserve original log message and prepend whichever TXID and level are applicable.
     * 
     * @param level
     *            present log level
     * @param message
     *            original log message
     */
    private void wrappedLog(final int level, final String message) {
        // Prepend Transaction ID to a log entry message - if one exists
        String transactionId = InvocationContext.get().getProperty(InvocationContext.TRANSACTION_ID);

        String logMessage = message; // preserve original, just prepend transaction id
        // Blank or whitespace-only IDs add no prefix, and a non-blank ID is appended untrimmed.
        // With TRANSACTION_ID "abc" and message "m" the result is "[TxId=abc]m", with no
        // separator.
        if (transactionId != null && transactionId.trim().length() > 0) {
            StringBuilder logMessageBuilder = new StringBuilder(TRANSACTION_ID_PREFIX);
            logMessageBuilder.append(transactionId);
            logMessageBuilder.append(TRANSACTION_ID_POSTFIX);
            logMessageBuilder.append(message);
            logMessage = logMessageBuilder.toString();
        }

        if (logEverything()) {
            // Integer.MIN_VALUE sits below every level int, so log() receives the least severe
            // value possible. The entry's real level is not passed in this mode.
            log(Integer.MIN_VALUE, logMessage); // regardless of level
        } else {
            log(level, logMessage);
        }
    }
}
