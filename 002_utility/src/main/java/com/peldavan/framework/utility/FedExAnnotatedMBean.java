package com.peldavan.framework.utility;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

/**
 * Standard MBean whose MBeanInfo takes attribute and operation descriptions from {@link Description} and
 * operation parameter names from {@link PName} on the management interface. Without an annotation the
 * {@link StandardMBean} default stays.
 */
public class FedExAnnotatedMBean extends StandardMBean {

	/**
	 * @param mbeanInterface the management interface, implemented by the subclass itself
	 */
	protected FedExAnnotatedMBean(Class<?> mbeanInterface) throws NotCompliantMBeanException {
		super(mbeanInterface);
	}

	@Override
	protected String getDescription(MBeanAttributeInfo info) {
		try {
			Method getter = getMBeanInterface().getMethod((info.isIs() ? "is" : "get") + info.getName());
			return describe(getter, super.getDescription(info));
		} catch (NoSuchMethodException e) {
			// write-only attribute: no getter to annotate
			return super.getDescription(info);
		}
	}

	@Override
	protected String getDescription(MBeanOperationInfo info) {
		return describe(findOperation(info), super.getDescription(info));
	}

	@Override
	protected String getParameterName(MBeanOperationInfo op, MBeanParameterInfo param, int sequence) {
		Method method = findOperation(op);
		if (method != null) {
			for (Annotation annotation : method.getParameterAnnotations()[sequence]) {
				if (annotation instanceof PName) {
					return ((PName) annotation).value();
				}
			}
		}
		return super.getParameterName(op, param, sequence);
	}

	private static String describe(Method method, String defaultDescription) {
		Description description = (method != null) ? method.getAnnotation(Description.class) : null;
		return (description != null) ? description.value() : defaultDescription;
	}

	/**
	 * The interface method with the operation's name and parameter types, or null.
	 */
	private Method findOperation(MBeanOperationInfo op) {
		MBeanParameterInfo[] signature = op.getSignature();
		for (Method method : getMBeanInterface().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			boolean matches = method.getName().equals(op.getName()) && types.length == signature.length;
			for (int i = 0; matches && i < types.length; i++) {
				matches = types[i].getName().equals(signature[i].getType());
			}
			if (matches) {
				return method;
			}
		}
		return null;
	}
}
