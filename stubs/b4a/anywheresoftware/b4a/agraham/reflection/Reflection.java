// Stand-in for the Reflection library: objects and static methods reached by name.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object CreateObject(String className) throws Exception {
		return Class.forName(className).getConstructor().newInstance();
	}

	public Context GetContext(BA ba) {
		return ba.context;
	}

	/** types names each parameter's class; "java.lang.int" stands for int. */
	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		Class<?>[] classes = new Class<?>[types.length];
		// Only "java.lang.int" maps to a primitive in this stub, while the Reflection library also
		// maps the other java.lang primitive names.
		for (int i = 0; i < types.length; i++)
			classes[i] = types[i].equals("java.lang.int") ? int.class : Class.forName(types[i]);
		return Class.forName(className).getMethod(method, classes).invoke(null, args);
	}
}
