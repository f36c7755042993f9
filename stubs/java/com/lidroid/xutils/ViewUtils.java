package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Stand-in for xUtils' ViewUtils (com.lidroid.xutils, not served by any registry): only
 * inject(Object, View).
 */
public class ViewUtils {

	/**
	 * Sets each @ViewInject field of target's class and its superclasses (private too) to
	 * view.findViewById(id).
	 */
	public static void inject(Object target, View view) {
		// Only @ViewInject fields are filled; xUtils' inject also binds event annotations such as
		// @OnClick.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null)
					continue;
				try {
					f.setAccessible(true);
					f.set(target, view.findViewById(vi.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
