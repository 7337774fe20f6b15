package com.peldavan.framework.logging;

/**
 * Interface defined for use by other classes in the FedEx Application or Platform for common logging calls.
 */
public interface FedExLoggerInterface {

    //------------------------------
    // FedExLogger Logging Methods
    //------------------------------

    /**
     * Issue a log statement with a severity of FedExLevel.FATAL.
     * 
     * @param entry
     *            The event to log.
     */
    void fatal(FedExLogEntry entry);

    /**
     * Issue a log statement with a severity of FedExLevel.FATAL. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    void fatal(FedExLogEntry entry, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.FATAL.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */

    void fatal(Object message);

    /**
     * Issue a log statement with a severity of FedExLevel.FATAL. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */

    void fatal(Object message, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.ERROR.
     * 
     * @param entry
     *            The event to log.
     */
    void error(FedExLogEntry entry);

    /**
     * Issue a log statement with a severity of FedExLevel.ERROR. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    void error(FedExLogEntry entry, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.ERROR.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */

    void error(Object message);

    /**
     * Issue a log statement with a severity of FedExLevel.ERROR. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */

    void error(Object message, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.WARN.
     * 
     * @param entry
     *            The event to log.
     */
    void warn(FedExLogEntry entry);

    /**
     * Issue a log statement with a severity of FedExLevel.WARN. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    void warn(FedExLogEntry entry, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.WARN.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */

    void warn(Object message);

    /**
     * Issue a log statement with a severity of FedExLevel.WARN. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */

    void warn(Object message, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.INFO.
     * 
     * @param entry
     *            The event to log.
     */
    void info(FedExLogEntry entry);

    /**
     * Issue a log statement with a severity of FedExLevel.INFO. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    void info(FedExLogEntry entry, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.INFO.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */
    
    void info(Object message);

    /**
     * Issue a log statement with a severity of FedExLevel.INFO. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */
    
    void info(Object message, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.DEBUG.
     * 
     * @param entry
     *            The event to log.
     */
    void debug(FedExLogEntry entry);

    /**
     * Issue a log statement with a severity of FedExLevel.DEBUG. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    void debug(FedExLogEntry entry, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.DEBUG.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */

    void debug(Object message);

    /**
     * Issue a log statement with a severity of FedExLevel.DEBUG. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */

    void debug(Object message, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.TRACE.
     * 
     * @param entry
     *            The event to log.
     */
    void trace(FedExLogEntry entry);

    /**
     * Issue a log statement with a severity of FedExLevel.TRACE. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */
    void trace(FedExLogEntry entry, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.TRACE.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */
    
    void trace(Object message);

    /**
     * Issue a log statement with a severity of FedExLevel.TRACE. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */
    
    void trace(Object message, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.ALL.
     * 
     * @param entry
     *            The event to log.
     */

    void always(FedExLogEntry entry);

    /**
     * Issue a log statement with a severity of FedExLevel.ALL. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param entry
     *            The event to log.
     * @param e
     *            The Exception to log.
     */

    void always(FedExLogEntry entry, Throwable e);

    /**
     * Issue a log statement with a severity of FedExLevel.ALL.
     * 
     * @param message
     *            The message to log. Cannot be null.
     */
    
    void always(Object message);

    /**
     * Issue a log statement with a severity of FedExLevel.ALL. Both the given Exception and its stack trace will be
     * logged.
     * 
     * @param message
     *            The message to log. Cannot be null.
     * @param e
     *            The Exception to log.
     */
    
    void always(Object message, Throwable e);

    //-------------------------------------------------
    // FedExLogger Logging Configuration Methods
    //-------------------------------------------------

    /**
     * Sets the logging level for this FedExLogger instance.
     * 
     * @param newLevel
     *            The new FedExLevel to set for this FedExLogger instance.
     */
    void setLevel(FedExLevel newLevel);

    //--------------------------------------
    // FedExLogger Logging Test Methods
    //--------------------------------------

    /**
     * Returns true if the FATAL level is enabled for current Logger instance.
     * 
     * @return boolean True if FATAL is enabled when this method is called.
     */
    boolean fatalEnabled();

    /**
     * Returns true if the ERROR level is enabled for current Logger instance.
     * 
     * @return boolean True if ERROR is enabled when this method is called.
     */
    boolean errorEnabled();

    /**
     * Returns true if the WARN level is enabled for current Logger instance.
     * 
     * @return boolean True if WARN is enabled when this method is called.
     */
    boolean warnEnabled();

    /**
     * Returns true if the INFO level is enabled for the current Logger instance.
     * 
     * @return boolean True if INFO is enabled when this method is called.
     */
    boolean infoEnabled();

    /**
     * Returns true if the DEBUG level is enabled for the current Logger instance.
     * 
     * @return boolean True if DEBUG is enabled when this method is called.
     */
    boolean debugEnabled();

    /**
     * Returns true if the TRACE level is enabled for current Logger instance.
     * 
     * @return boolean True if TRACE is enabled when this method is called.
     */
    boolean traceEnabled();

    /**
     * Returns true if the specified level is enabled for the current Logger.
     * 
     * @param level
     *            The FedExLevel to check for enablement.
     * @return boolean True if the given level is enabled.
     */
    boolean enabledFor(FedExLevel level);
}
