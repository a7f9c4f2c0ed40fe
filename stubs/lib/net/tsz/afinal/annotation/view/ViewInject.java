// Stands in for afinal's @ViewInject (net.tsz.afinal, not served by any registry); written from this app's callers.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that FinalActivity.initInjectedView fills with the view of this id; click names a
 * public method(View) of the same object that the view's clicks call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
