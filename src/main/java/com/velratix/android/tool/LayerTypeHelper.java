/*
 * Switches a view to a software layer through reflection: the static block looks up
 * View.setLayerType(int, Paint) once, leaving the field null where no such method exists, and
 * useSoftwareLayer invokes it with LAYER_TYPE_SOFTWARE and no paint, doing nothing when the method
 * is absent and ignoring any exception.
 */
package com.velratix.android.tool;

import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Method;

public class LayerTypeHelper {
	private static Method setLayerTypeMethod;

	private static Method findMethod(Class clazz, String methodName,
			Class... methodArgs) {
		Method method = null;
		try {
			method = clazz.getMethod(methodName, methodArgs);
		} catch (NoSuchMethodException e) {
		}
		return method;
	}

	public static void useSoftwareLayer(View view) {
		try {
			if (setLayerTypeMethod != null) {
				setLayerTypeMethod.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
		}
	}

	static {
		setLayerTypeMethod = findMethod(View.class, "setLayerType",
				int.class, Paint.class);
	}
}
