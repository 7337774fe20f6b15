package com.peldavan.framework.logging;

/**
 * FedEx application framework log levels.
 */
public class FedExLevel {
	/** Fatal level */
	public static final int FATAL_INT = 5;
	/** Error level */
	public static final int ERROR_INT = 4;
	/** Warning level */
	public static final int WARN_INT = 3;
	/** Informational level */
	public static final int INFO_INT = 2;
	/** Debug level*/
	public static final int DEBUG_INT = 1;
	/** Trace level */
	public static final int TRACE_INT = 0;
	/** Represents all levels.  Used internally. */
	protected static final int ALL_INT = Integer.MIN_VALUE;

	/**
	 * Level names accepted by toLevel(String) and returned by toString. Matching ignores case but
	 * not surrounding spaces.
	 */
	private static final String sFATAL = "FATAL";
	private static final String sERROR = "ERROR";
	private static final String sWARN = "WARN";
	private static final String sINFO = "INFO";
	private static final String sDEBUG = "DEBUG";
	private static final String sTRACE = "TRACE";
	private static final String sALL = "ALL";

	/** Fatal level indicator */
	public static final FedExLevel FATAL = new FedExLevel(FATAL_INT, sFATAL);
	/** Error level indicator */
	public static final FedExLevel ERROR = new FedExLevel(ERROR_INT, sERROR);
	/** Warning level indicator */
	public static final FedExLevel WARN = new FedExLevel(WARN_INT, sWARN);
	/** Informational level indicator */
	public static final FedExLevel INFO = new FedExLevel(INFO_INT, sINFO);
	/** Debug level indicator */
	public static final FedExLevel DEBUG = new FedExLevel(DEBUG_INT, sDEBUG);
	/** Trace level indicator */
	public static final FedExLevel TRACE = new FedExLevel(TRACE_INT, sTRACE);

	/** All levels indicator.  Used internally. */
	protected static final FedExLevel ALL = new FedExLevel(ALL_INT, sALL);

	private int level;
	private String levelStr;

	/**
	 * Private, so the constants above are the only instances. Higher values are more severe, and
	 * ALL uses Integer.MIN_VALUE so it ranks below TRACE.
	 */
	private FedExLevel(int level, String levelStr) {
		this.level = level;
		this.levelStr = levelStr;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof FedExLevel)) {
			return false;
		}
		FedExLevel other = (FedExLevel) obj;
		// Only the numeric value decides equality. Each value belongs to exactly one constant, so
		// the name adds nothing here.
		if (level != other.level) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + level;
		// Mixing in the name still keeps equal levels hashing equal, since a level value always
		// comes with the same name.
		result = prime * result + levelStr.hashCode();
		return result;
	}

	/**
	 * Returns {@code true} if log level implied by {@code this} is greater than
	 * or equal to {@code level}; otherwise returns {@code false}.
	 * 
	 * @param level the level of which log level implied by {@code this} is
	 * being tested for.
	 * 
	 * @return {@code true} if log level implied by {@code this} is greater than
	 * or equal to {@code level}; otherwise returns {@code false}.
	 */
	public boolean isGreaterOrEqual(FedExLevel level) {
        // Example: WARN (3) against INFO (2) is true, TRACE (0) against DEBUG (1) is false, and
        // any level against ALL is true.
        return this.level >= level.level;
    }

	@Override
	public String toString() {
		return levelStr;
	}

	/**
	 * Returns the log level value of the log level indicated
	 * by this object.
	 * 
	 * @return the log level value of the log level indicated
	 * by this object.
	 */
	public int toInt() {
		return level;
	}

	/**
	 * Converts the string input to the corresponding FedEx log level.  If
	 * the method cannot determine the level from the input, returns {@code DEBUG}.
	 * 
	 * @param sArg input string indicating the log level.
	 * @return the {@code FedExLevel} corresponding to the string input
	 * or {@code DEBUG}.
	 */
	public static FedExLevel toLevel(String sArg) {
		return toLevel(sArg, DEBUG);
	}

	/**
	 * Converts the integer input to the corresponding FedEx log level.  If
	 * the method cannot determine the level from the input, returns {@code DEBUG}.
	 * 
	 * @param level log level value.
	 * @return the {@code FedExLevel} corresponding to the log level
	 * input or {@code DEBUG}.
	 */
	public static FedExLevel toLevel(int level) {
		return toLevel(level, DEBUG);
	}

	/**
	 * Converts the string input to the corresponding FedEx log level.  If
	 * the method cannot determine the level from the input, returns
	 * {@code defaultLevel}.
	 * 
	 * @param sArg input string indicating the log level.
	 * @param defaultLevel {@code FedExLevel} to return if the log level
	 * corresponding to {@code sArg} cannot be determined.
	 * @return the {@code FedExLevel} corresponding to the string input
	 * or {@code defaultLevel}.
	 */
	public static FedExLevel toLevel(String sArg,
			FedExLevel defaultLevel) {
		// A null name falls back to defaultLevel.
		if (sArg == null) {
			return defaultLevel;
		}

		// Case-insensitive: "warn" and "Warn" both give WARN, but " WARN" with a leading space
		// gives defaultLevel.
		if (sDEBUG.equalsIgnoreCase(sArg)) {
			return DEBUG;
		}
		if (sINFO.equalsIgnoreCase(sArg)) {
			return INFO;
		}
		if (sWARN.equalsIgnoreCase(sArg)) {
			return WARN;
		}
		if (sERROR.equalsIgnoreCase(sArg)) {
			return ERROR;
		}
		if (sFATAL.equalsIgnoreCase(sArg)) {
			return FATAL;
		}
		if (sTRACE.equalsIgnoreCase(sArg)) {
			return TRACE;
		}
		// Outside the package, ALL can only be obtained through this lookup and the int version.
		if (sALL.equalsIgnoreCase(sArg)) {
			return ALL;
		}
		return defaultLevel;
	}

	/**
	 * Converts the integer input to the corresponding FedEx log level.  If
	 * the method cannot determine the level from the input, returns
	 * {@code defaultLevel}.
	 * 
	 * @param val the log level value.
	 * @param defaultLevel {@code FedExLevel} to return if the log level
	 * corresponding to {@code val} cannot be determined.
	 * @return the {@code FedExLevel} corresponding to the integer input
	 * or {@code defaultLevel}.
	 */
	public static FedExLevel toLevel(int val,
			FedExLevel defaultLevel) {
		// Any value other than 0 to 5 and Integer.MIN_VALUE, such as 6 or -1, gives defaultLevel.
		switch (val) {
		case ALL_INT: return ALL;
		case DEBUG_INT: return DEBUG;
		case INFO_INT: return INFO;
		case WARN_INT: return WARN;
		case ERROR_INT: return ERROR;
		case FATAL_INT: return FATAL;
		case TRACE_INT: return TRACE;
		default: return defaultLevel;
		}
	}
}
