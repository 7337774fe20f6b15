/*
 * Holds one log record: a message, optional argument objects, a message code and the source class
 * and method names. Every constructor funnels into the five-argument one, which routes each string
 * through its setter, so null strings are stored as empty and text is trimmed. The argument array
 * is copied on the way in and on the way out, so callers cannot alter the stored array. Equality,
 * hashing and the text form cover all five fields.
 */
package com.peldavan.framework.logging;

import java.util.Arrays;

/**
 * Encapsulates log content.
 */
public class FedExLogEntry {

	private String message;
	private Object[] objects;
	private String msgCode;
	private String sourceClassName;
	private String sourceMethodName;

	public FedExLogEntry(String message) {
	    this(message, null, "", "", "");
	}

	public FedExLogEntry(String message, String msgCode) {
	    this(message, null, msgCode, "", "");
	}

	public FedExLogEntry(String message,
			String sourceClassName, String sourceMethodName) {
	    this(message, null, "", sourceClassName, sourceMethodName);
	}

	public FedExLogEntry(String message, String msgCode,
			String sourceClassName, String sourceMethodName) {
	    this(message, null, msgCode, sourceClassName, sourceMethodName);
	}

	public FedExLogEntry(String message, Object[] objects) {
	    this(message, objects, "", "", "");
	}

	public FedExLogEntry(String message, Object[] objects,
			String msgCode) {
	    this(message, objects, msgCode, "", "");
	}

	public FedExLogEntry(String message, Object[] objects,
			String sourceClassName, String sourceMethodName) {
	    this(message, objects, "", sourceClassName, sourceMethodName);
	}

	/**
	 * Shorter constructors pass null objects and "" for any field they omit.
	 */
	public FedExLogEntry(String message, Object[] objects, String msgCode,
			String sourceClassName, String sourceMethodName) {
		setMessage(message);
		// A null array stays null rather than becoming empty, which equals and toString report
		// differently.
		if (objects != null) {
			this.objects = new Object[objects.length];
			System.arraycopy(objects, 0, this.objects, 0, objects.length);
		}
		setMsgCode(msgCode);
		setSourceClassName(sourceClassName);
		setSourceMethodName(sourceMethodName);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = (message != null) ? message : "";
	}

	/**
	 * Returns a fresh copy each call, or null when no objects were given.
	 */
	public Object[] getObjects() {
		if (objects == null) {
			return null;
		}
		Object[] result = new Object[objects.length];
		System.arraycopy(objects, 0, result, 0, objects.length);
		return result;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		if (msgCode != null) {
			this.msgCode = msgCode.trim();
		} else {
			this.msgCode = "";
		}
	}

	public String getSourceClassName() {
		return sourceClassName;
	}

	/**
	 * Keeps only the part after the last dot, e.g. "com.acme.Foo" becomes "Foo"; a name ending in
	 * a dot, such as "a.", yields "".
	 */
	public void setSourceClassName(String sourceClassName) {
		if (sourceClassName != null) {
			// See if this contains a package declaration or otherwise has qualified name
			int index = sourceClassName.lastIndexOf('.');
			// Requiring index > 0 means a name starting with its only dot, like ".Foo", is kept
			// whole apart from trimming.
			if (index > 0) {
				try {
					this.sourceClassName = sourceClassName.substring(index + 1).trim();
				} catch (IndexOutOfBoundsException e) {
					this.sourceClassName = "";
				}
			} else {
				this.sourceClassName = sourceClassName.trim();
			}

		} else {
			this.sourceClassName = "";
		}
	}

	public String getSourceMethodName() {
		return sourceMethodName;
	}

	public void setSourceMethodName(String sourceMethodName) {
		if (sourceMethodName != null) {
			this.sourceMethodName = sourceMethodName.trim();
		} else {
			this.sourceMethodName = "";
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof FedExLogEntry)) {
			return false;
		}

		// The setters never store null strings, so the string fields can be compared directly.
		FedExLogEntry other = (FedExLogEntry) obj;
		if (!message.equals(other.message)) {
			return false;
		}

		// Compares element by element; a null array equals only another null array.
		if (!Arrays.equals(objects, other.objects)) {
			return false;
		}

		if (!msgCode.equals(other.msgCode)) {
			return false;
		}

		if (!sourceClassName.equals(other.sourceClassName)) {
			return false;
		}

		if (!sourceMethodName.equals(other.sourceMethodName)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((message == null) ? 0 : message.hashCode());
		result = prime * result + ((objects == null) ? 0 : Arrays.hashCode(objects));
		result = prime * result
				+ ((msgCode == null) ? 0 : msgCode.hashCode());
		result = prime * result + ((sourceClassName == null) ? 0 : sourceClassName.hashCode());
		result = prime * result + ((sourceMethodName == null) ? 0 : sourceMethodName.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		String field = "";

		String className = this.getClass().getName();
		// Uses the simple class name, so a subclass prints its own name.
		result.append(className.substring(className.lastIndexOf('.') + 1));
		result.append('{');

		field = "message";
		result.append(field).append(':').append(message);

		field = "objects";
		// Prints as ", objects(2)[(0):a, (1):b]" for two elements, or ", objects():null" when
		// there is no array.
		appendArray(result, ", ", field, objects);

		field = "msgCode";
		result.append(", " + field).append(':').append(msgCode);

		field = "sourceClassName";
		result.append(", ").append(field).append(':').append(sourceClassName);

		field = "sourceMethodName";
		result.append(", ").append(field).append(':').append(sourceMethodName);

		result.append('}');

		return result.toString();
	}

	/**
	 * The prefix goes before the field name; prefix2 starts empty so that only the second and
	 * later elements get a leading comma.
	 */
	private void appendArray(StringBuilder sb, String prefix,
			String field, Object[] array) {
		if (array == null) {
			sb.append(prefix).append(field).append("():null");
			return;
		}
		int len = array.length;
		sb.append(prefix).append(field).append('(').append(len)
		.append(")[");
		String prefix2 = "";
		for (int j = 0; j < len; j++) {
			sb.append(prefix2).append('(').append(j).append("):")
			.append(array[j]);
			prefix2 = ", ";
		}
		sb.append(']');
	}
}
