package com.peldavan.framework.logging;

import org.apache.log4j.Appender;
import org.apache.log4j.varia.FallbackErrorHandler;

/**
 * FedEx Log4j error handler.  The FedEx application framework uses this
 * error handler for all FedEx Log4j loggers.
 * @see org.apache.log4j.varia.FallbackErrorHandler
 */
public class FedExLog4jFallbackErrorHandler extends FallbackErrorHandler {

	/**
	 * Holds the same appender passed to the superclass, so getBackupAppender can hand it back. It
	 * is null until setBackupAppender is called.
	 */
	Appender backupRef = null;

	/* (non-Javadoc)
	 * @see org.apache.log4j.varia.FallbackErrorHandler#setBackupAppender(org.apache.log4j.Appender)
	 */
	@Override
	public void setBackupAppender(Appender appender) {
		backupRef = appender;
		super.setBackupAppender(appender);
	}

	/**
	 * FedEx Log4j error handler extension needed to share backup appender
	 * reference with Log4j configurator.
	 * 
	 * @return the backup appender {@code appender} parameter.
	 */
	public Appender getBackupAppender() {
		return backupRef;
	}

}
