/*
 * Lists log4j's current loggers and changes their levels over JMX, either by exact name, by a
 * pattern with an asterisk, or for every logger at once. Patterns are matched against the names
 * from getLoggerNames in getWildCardMatches. Each named logger that exists must then pass
 * isLevelModifiable, which blocks the STATS and AUDIT_LOGGER names from FedExLogger in a managed
 * environment. Level strings go through log4j's Level.toLevel, which turns an unrecognised string
 * into DEBUG.
 */
package com.peldavan.framework.logging;

import com.peldavan.framework.utility.FedExAnnotatedMBean;
import com.peldavan.framework.utility.FedExAppFrameworkProperties;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.management.NotCompliantMBeanException;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Implementation of the FedExLoggerInfoMBean api.
 */
public class FedExLoggerInfo extends FedExAnnotatedMBean implements FedExLoggerInfoMBean {

    public FedExLoggerInfo() throws NotCompliantMBeanException {
        super(FedExLoggerInfoMBean.class);
    }

    /**
     * @see com.peldavan.framework.logging.FedExLoggerInfoMBean#getLoggers()
     */

    public String[] getLoggers() {
        @SuppressWarnings("unchecked")
        Enumeration<Logger> loggers = LogManager.getCurrentLoggers();
        ArrayList<String> result = new ArrayList<String>();
        while (loggers.hasMoreElements()) {
            Logger logger = loggers.nextElement();
            // Each entry reads like "com.app.Dao:INFO". It uses the effective level, which log4j
            // takes from the nearest ancestor with a level, so loggers with no level of their own
            // still show a value.
            result.add(new StringBuilder(logger.getName()).append(':').append(logger.getEffectiveLevel()).toString());
        }
        return result.toArray(new String[result.size()]);
    }

    private String[] getLoggerNames() {
        @SuppressWarnings("unchecked")
        Enumeration<Logger> loggers = LogManager.getCurrentLoggers();
        ArrayList<String> result = new ArrayList<String>();
        while (loggers.hasMoreElements()) {
            result.add(loggers.nextElement().getName());
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * @see com.peldavan.framework.logging.FedExLoggerInfoMBean#setLevel(java.lang.String, java.lang.String)
     */

    public void setLevel(String loggerName, String level) {
        Logger logger = null;
        String[] loggerArray = null;

        // Any asterisk sends the name to pattern matching. A name with no asterisk is used as it
        // stands.
        if (loggerName.indexOf("*") >= 0) {
            loggerArray = this.getWildCardMatches(loggerName);
        } else {
            loggerArray = new String[]{
                loggerName
            };
        }

        for (int i = 0; i < loggerArray.length; i++) {
            // LogManager.exists returns null for a name log4j has not created yet. Such names are
            // skipped rather than created, so a mistyped name changes nothing.
            logger = LogManager.exists(loggerArray[i]);
            if (logger != null && isLevelModifiable(logger)) {
                logger.setLevel(Level.toLevel(level));
            }
        }
    }

    private String[] getWildCardMatches(String loggerName) {
        String[] loggerNames = this.getLoggerNames();
        String newExp = null;
        ArrayList<String> resultList = new ArrayList<String>();
        String[] result = null;

        // For a bare "*", the startsWith branch below also runs, with an empty suffix. Every name
        // ends with that, so the result is still every logger.
        if (loggerName.equals("*")) {
            result = loggerNames;
        }

        // A leading asterisk means a suffix match: "*Dao" keeps "com.app.UserDao".
        if (loggerName.startsWith("*")) {
            newExp = loggerName.substring(1, loggerName.length());
            for (int i = 0; i < loggerNames.length; i++) {
                if (loggerNames[i].endsWith(newExp)) {
                    resultList.add(loggerNames[i]);
                }
            }
            result = resultList.toArray(new String[resultList.size()]);
        } else if (loggerName.endsWith("*")) {
            // A trailing asterisk means a prefix match: "com.app.*" keeps every name starting with
            // "com.app.". The prefix stops at the first asterisk, so "a*b*" matches like "a*".
            newExp = loggerName.substring(0, loggerName.indexOf("*"));
            for (int i = 0; i < loggerNames.length; i++) {
                if (loggerNames[i].startsWith(newExp)) {
                    resultList.add(loggerNames[i]);
                }
            }
            result = resultList.toArray(new String[resultList.size()]);
        } else {
            // An inner asterisk splits the pattern at its first occurrence into a prefix and a
            // suffix. For example, "com.*Dao" needs "com." at the start and "Dao" at the end.
            String preExp = loggerName.substring(0, loggerName.indexOf("*"));
            String postExp = loggerName.substring(loggerName.indexOf("*") + 1, loggerName.length());
            for (int i = 0; i < loggerNames.length; i++) {
                // The length check stops the prefix and suffix from sharing characters. With
                // pattern "ab*ba", the name "aba" starts with "ab" and ends with "ba", but its
                // length of 3 is below 4, so it is rejected.
                if (loggerNames[i].length() >= (preExp.length() + postExp.length())
                    && loggerNames[i].startsWith(preExp) && loggerNames[i].endsWith(postExp)) {
                    resultList.add(loggerNames[i]);
                }
            }
            result = resultList.toArray(new String[resultList.size()]);
        }
        return result;
    }

    /**
     * @see com.peldavan.framework.logging.FedExLoggerInfoMBean#updateAllLogLevels(java.lang.String)
     */

    public void updateAllLogLevels(String level) {
        @SuppressWarnings("unchecked")
        Enumeration<Logger> loggers = LogManager.getCurrentLoggers();
        while (loggers.hasMoreElements()) {
            Logger logger = loggers.nextElement();
            // Loggers that fail this check keep their level, while all the others change.
            if (isLevelModifiable(logger)) {
                logger.setLevel(Level.toLevel(level));
            }
        }
    }

    private boolean isLevelModifiable(Logger logger) {
        final FedExAppFrameworkProperties appFramework = FedExAppFrameworkProperties.getInstance();
        // Outside a managed environment, every logger, including STATS and AUDIT_LOGGER, may be
        // changed.
        if (!appFramework.isManagedEnvironment()) {
            return true; // no constraints in unmanaged environment
        } else {
            String loggerName = logger.getName();
            if (FedExLogger.STATS_LOGGER_NAME.equals(loggerName) || FedExLogger.AUDIT_LOGGER_NAME.equals(loggerName)) {
                // Can't change AuditLogger nor Stats loggers
                return false;
            } else {
                return true;
            }
        }
    }
}
