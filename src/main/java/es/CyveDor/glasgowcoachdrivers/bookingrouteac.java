/*
 * Declares an empty Activity; getObject returns its class so other modules can start it.
 */
package es.CyveDor.glasgowcoachdrivers;

import android.app.Activity;

/**
 * Activity module that the other modules only start; it has no subs of its own.
 */
public class bookingrouteac extends Activity{
public static Class<?> getObject() {
	return bookingrouteac.class;
}
}
