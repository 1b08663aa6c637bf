// Replacement of the JavaObject library: creates objects and calls their methods by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {
	private Class<?> cls;

	public void InitializeStatic(String className) throws ClassNotFoundException {
		cls = Class.forName(className);
		setObject(cls);
	}

	public void InitializeNewInstance(String className, Object[] args) throws Exception {
		cls = Class.forName(className);
		for (Constructor<?> c : cls.getConstructors()) {
			if (fits(c.getParameterTypes(), args)) {
				setObject(c.newInstance(args == null ? new Object[0] : args));
				return;
			}
		}
		throw new NoSuchMethodException(className + " has no constructor for these arguments.");
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		Object target = getObject();
		Class<?> c = target instanceof Class && target == cls ? cls : target.getClass();
		for (Method m : c.getMethods()) {
			if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
				boolean isStatic = Modifier.isStatic(m.getModifiers());
				return m.invoke(isStatic ? null : target, args == null ? new Object[0] : args);
			}
		}
		throw new NoSuchMethodException(c.getName() + "." + name);
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		int n = args == null ? 0 : args.length;
		if (types.length != n)
			return false;
		for (int i = 0; i < n; i++) {
			if (args[i] == null)
				continue;
			Class<?> t = box(types[i]);
			if (!t.isInstance(args[i]))
				return false;
		}
		return true;
	}

	private static Class<?> box(Class<?> t) {
		if (!t.isPrimitive())
			return t;
		if (t == int.class)
			return Integer.class;
		if (t == boolean.class)
			return Boolean.class;
		if (t == long.class)
			return Long.class;
		if (t == float.class)
			return Float.class;
		if (t == double.class)
			return Double.class;
		if (t == byte.class)
			return Byte.class;
		if (t == short.class)
			return Short.class;
		return Character.class;
	}
}
