package com.peldavan.framework.utility;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@code Description} holds the text that {@link FedExAnnotatedMBean} shows for an MBean attribute (on its getter)
 * or operation (on its method).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Description {
	/**
	 * Description of the attribute or operation.
	 */
	public String value();
}
