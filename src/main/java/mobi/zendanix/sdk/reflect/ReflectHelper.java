package mobi.zendanix.sdk.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具：包装一个类或对象，读写其字段、调用其方法（包括父类中的非公开成员）
 */
public class ReflectHelper {
	private final Class<?> type;
	private final Object object;

	private ReflectHelper(Class<?> type, Object object) {
		this.type = type;
		this.object = object;
	}

	/** 包装类，用于静态成员 */
	public static ReflectHelper on(Class<?> type) {
		return new ReflectHelper(type, null);
	}

	/** 包装对象 */
	public static ReflectHelper on(Object object) {
		// object must not be null. A Class argument selects the static overload instead.
		return new ReflectHelper(object.getClass(), object);
	}

	/** 读取字段，返回包装字段值的ReflectHelper */
	public ReflectHelper field(String name) {
		try {
			Object value = findField(name).get(object);
			// A null value wraps as Object.class, so further field or call lookups on it throw.
			return new ReflectHelper(value == null ? Object.class : value
					.getClass(), value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** 设置字段 */
	public ReflectHelper set(String name, Object value) {
		try {
			findField(name).set(object, value);
			return this;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** 调用方法，返回包装返回值的ReflectHelper */
	public ReflectHelper call(String name, Class<?>[] types, Object... args) {
		Method method = null;
		// Searches from the runtime class upward with exact parameter types. The first declaring
		// class wins, so an override is found before its base.
		for (Class<?> t = type; t != null && method == null; t = t
				.getSuperclass()) {
			try {
				method = t.getDeclaredMethod(name, types);
			} catch (NoSuchMethodException e) {
			}
		}
		if (method == null) {
			throw new RuntimeException("No method " + name + " in " + type);
		}
		try {
			method.setAccessible(true);
			Object value = method.invoke(object, args);
			return new ReflectHelper(value == null ? Object.class : value
					.getClass(), value);
		} catch (InvocationTargetException e) {
			// Unchecked exceptions and errors from the target pass through unchanged; checked ones
			// are wrapped.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** 被包装的对象 */
	public Object get() {
		return object;
	}

	private Field findField(String name) {
		// A field in a subclass hides a same-named field in a superclass.
		for (Class<?> t = type; t != null; t = t.getSuperclass()) {
			try {
				Field field = t.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new RuntimeException("No field " + name + " in " + type);
	}
}
