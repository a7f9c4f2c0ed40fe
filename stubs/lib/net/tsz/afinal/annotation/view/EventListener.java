// Stands in for afinal's EventListener (net.tsz.afinal, not served by any registry); written from this app's callers.
package net.tsz.afinal.annotation.view;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A click listener that calls the handler's public method(View) named by click(...).
 */
public class EventListener implements View.OnClickListener {

	private final Object handler;
	private String clickMethod;

	public EventListener(Object handler) {
		this.handler = handler;
	}

	public EventListener click(String method) {
		clickMethod = method;
		return this;
	}

	@Override
	public void onClick(View v) {
		try {
			Method method = handler.getClass().getMethod(clickMethod, View.class);
			method.setAccessible(true);
			method.invoke(handler, v);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
