package com.peldavan.framework.logging;

import com.peldavan.framework.utility.FedExAppFrameworkProperties;
import com.peldavan.framework.utility.FedExUtil;

import java.io.File;

import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.OptionConverter;

/**
 * Customizes the standard Log4j RollingFileAppender by setting the log
 * directory to a standard value. All log files are stored in the default log
 * directory.
 * @see org.apache.log4j.RollingFileAppender
 */
public final class FedExLog4jRollingFileAppender
		extends RollingFileAppender {

	/** Indicates whether configuration is locked down. */
	private boolean isManagedEnvironment =
			FedExAppFrameworkProperties.getInstance().isManagedEnvironment();
	/** Directory where this Log4j appender stores log files. */
	private String logDirName =
			FedExAppFrameworkProperties.getInstance().getLogDirName();
	/**
	 * Cap on backup count times per-file size, 262,144,000 bytes. The active file is not counted.
	 */
	private static long MAX_LOG_SPACE = 250 * 1024 * 1024; // 250 MB

	@Override
	public void setName(String appenderName) {

		// The file path is always derived from the appender name: directory "logs" and name
		// "AuditLog" give logs/auditlog.log with the platform separator.
		if (!FedExUtil.testEmpty(logDirName)) {
			File logDir = new File(logDirName);
			StringBuilder logFileName = new StringBuilder(logDir.getPath());
	        logFileName.append(File.separatorChar)
	        	.append(appenderName.toLowerCase()).append(".log");
			// Calls the superclass directly, because this class's setFile throws in managed
			// environments.
			super.setFile(logFileName.toString());
		} else {
			// Without a directory, a managed environment fails here. Otherwise the file is left to
			// the configuration.
			if (isManagedEnvironment) {
				// ExceptionInInitializerError is an Error, so code catching Exception does not
				// stop it.
				throw new ExceptionInInitializerError(
						"FedExLog4jRollingFileAppender Log4j managed configuration error: "
						+ "log directory parameter in fingerprint empty or missing for appender '"
						+ appenderName + "'");
			}
		}
		super.setName(appenderName);
	}

	/**
	 * Overrides the super class method by throwing an
	 * {@code ExceptionInInitializerError} if called in managed environments.
	 * Used to override the file parameter obtained from the Log4j XML
	 * configuration file. In non-managed environments, simply calls the
	 * superclass {@code setFile} method.
	 * 
	 * @param fileName
	 *            the log file name.
	 */
	@Override
	public void setFile(String fileName) {
		if (isManagedEnvironment) {
			throw new ExceptionInInitializerError(
					"FedExLog4jRollingFileAppender Log4j managed configuration error: "
					+ "cannot override file parameter for appender '" + this.getName()
					+ "'");
		}
		super.setFile(fileName);
	}

	/**
	 * Overrides the superclass method by throwing an
	 * {@code ExceptionInInitializerError} if called in managed environments and
	 * the operation will result in a maximum log size exceeding 250 MB.
	 * 
	 * @param maxBackups
	 *            number of backed up files to keep.
	 */
	@Override
	public void setMaxBackupIndex(int maxBackups) {
		if (isManagedEnvironment) {
			// Each check pairs the new value with the value currently set for the other factor, so
			// order matters. With 25 MB files, raising backups from 10 to 20 fails unless the size
			// is lowered first.
			if (exceedsMaxLogSpace(maxBackups, getMaximumFileSize())) {
				throw new ExceptionInInitializerError(
						"FedExLog4jRollingFileAppender Log4j managed configuration error: "
						+ "maximum log space of 250MB exceeded for appender '"
						+ this.getName() + "'");
			}
		}
		super.setMaxBackupIndex(maxBackups);
	}

	/**
	 * Overrides the superclass method by throwing an
	 * {@code ExceptionInInitializerError} if called in managed environments and
	 * the operation will result in a maximum log size exceeding 250 MB.
	 * 
	 * @param maxFileSize
	 *            the maximum size to allow log files to become.
	 */
	@Override
	public void setMaxFileSize(String maxFileSize) {
		if (isManagedEnvironment) {
			// A null or unparsable size is checked as one byte more than the current maximum.
			long newMaxSize = OptionConverter.toFileSize(maxFileSize,
					getMaximumFileSize() + 1);
			if (exceedsMaxLogSpace(this.getMaxBackupIndex(), newMaxSize)) {
				throw new ExceptionInInitializerError(
						"FedExLog4jRollingFileAppender Log4j managed configuration error: "
						+ "maximum log space of 250MB exceeded for appender '"
						+ this.getName() + "'");
			}
		}
		super.setMaxFileSize(maxFileSize);
	}

	/**
	 * Overrides the superclass method by throwing an
	 * {@code ExceptionInInitializerError} if called in managed environments and
	 * the operation will result in a maximum log size exceeding 250 MB.
	 * 
	 * @param maxFileSize
	 *            the maximum size in bytes to allow the log files to become.
	 */
	@Override
	public void setMaximumFileSize(long maxFileSize) {
		if (isManagedEnvironment) {
			if (exceedsMaxLogSpace(this.getMaxBackupIndex(), maxFileSize)) {
				throw new ExceptionInInitializerError(
						"FedExLog4jRollingFileAppender Log4j managed configuration error: "
						+ "maximum log space of 250MB exceeded for appender '"
						+ this.getName() + "'");
			}
		}
		super.setMaximumFileSize(maxFileSize);
	}

	/**
	 * Decides whether the input maximum backup index and maximum file size
	 * parameters result in unacceptable log sizes.
	 * 
	 * @param maxBackupIndex
	 *            maximum number of backup files.
	 * @param maxFileSize
	 *            maximum allowable backup file size
	 * @return true if the log size based on the input parameters exceeds
	 *         {@code MAX_LOG_SPACE}
	 */
	private boolean exceedsMaxLogSpace(int maxBackupIndex, long maxFileSize) {
		// int times long is computed as long. Example: 10 backups of 25 MB equal the cap and pass,
		// while 10 of 26 MB exceed it.
		if (maxBackupIndex * maxFileSize > MAX_LOG_SPACE) {
			return true;
		}
		return false;
	}
}
