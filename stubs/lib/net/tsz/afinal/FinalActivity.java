// Stands in for afinal's FinalActivity (net.tsz.afinal, not served by any registry); written from this app's callers.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import net.tsz.afinal.annotation.view.EventListener;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * An Activity whose setContentView fills its @ViewInject fields.
 */
public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Sets every @ViewInject field of target (its class and superclasses) to root.findViewById(id),
	 * and where click is given, makes that view's clicks call target's public click(View) method.
	 */
	public static void initInjectedView(Object target, View root) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null)
					continue;
				View view = root.findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (view != null && inject.click().length() > 0)
					view.setOnClickListener(new EventListener(target).click(inject.click()));
			}
		}
	}
}
