// Stand-in for the WiEngine game engine (no native engine here): calls a method named as
// "name(type,...)" on its target by reflection.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final Method method;
	private final Object[] arguments;

	public TargetSelector(Object target, String selector, Object[] arguments) {
		this.target = target;
		this.arguments = arguments == null ? new Object[0] : arguments;
		int open = selector.indexOf('(');
		String name = open < 0 ? selector : selector.substring(0, open);
		String list = open < 0 ? "" : selector.substring(open + 1, selector.indexOf(')')).trim();
		String[] types = list.isEmpty() ? new String[0] : list.split(",");
		Class<?>[] parameters = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++) {
			switch (types[i].trim()) {
			case "float": parameters[i] = float.class; break;
			case "int": parameters[i] = int.class; break;
			default: parameters[i] = Object.class; break;
			}
		}
		this.method = find(target.getClass(), name, parameters);
		method.setAccessible(true);
	}

	private static Method find(Class<?> type, String name, Class<?>[] parameters) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, parameters);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no method " + name + " in " + type.getName());
	}

	public Object invoke() {
		return invoke(arguments);
	}

	/** A scheduled selector gets the elapsed time in place of its float argument. */
	public Object invoke(float delta) {
		Object[] args = arguments.clone();
		if (args.length > 0 && args[0] instanceof Float) {
			args[0] = delta;
		}
		return invoke(args);
	}

	private Object invoke(Object[] args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
