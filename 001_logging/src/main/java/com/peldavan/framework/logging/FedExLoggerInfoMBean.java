/*
 * Declares the JMX operations that FedExLoggerInfo implements, with annotations that give tools
 * text for each operation and parameter. Loggers are reported as "name:level" strings, and levels
 * are passed in as level names.
 */
package com.peldavan.framework.logging;

import com.peldavan.framework.utility.Description;
import com.peldavan.framework.utility.PName;

/**
 * Provides a JMX API for logger level management.
 */
public interface FedExLoggerInfoMBean {

    @Description("Returns an array of current 'loggerName:level'.")
    public String[] getLoggers();

    @Description("Sets the level for the named logger. Values: TRACE, DEBUG, INFO, WARN, ERROR, FATAL")
    public void setLevel(@PName("the logger name") String loggerName, @PName("the new level to set") String level);

    @Description("Sets the level for all loggers. Values: TRACE, DEBUG, INFO, WARN, ERROR, FATAL")
    public void updateAllLogLevels(@PName("the new level to set") String level);
}
