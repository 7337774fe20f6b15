package com.peldavan.framework.utility;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@code PName} is used to hold the name portion of a name-value pair. {@code PName} is currently reserved for
 * arguments used to lookup a message name and match a message home name. The name-value pair must be annotated on a
 * method parameter using {@code PName} to denote the property name instead of the fully-qualified argument class name.<br>
 * <br>
 * Example:
 * 
 * <pre>
 * public String obtainMessage(@PName(&quot;xyz&quot;) int id, @PName(&quot;def&quot;) String abc) {
 * 	...
 * </pre>
 * 
 * The above example would result in a lookup and match on name-value pairs "xyz=int" and "def=String" for the value passed
 * to the parameter <b>id</b> and <b>abc</b> respectively, instead of "id=int" and "abc=String".
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface PName {
	/**
	 * Name of the parameter.
	 */
	public String value();
}
