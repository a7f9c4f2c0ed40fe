package com.hr.id;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.hr.id.application.MyApplication;

import com.hr.id.service.HRNativeService;
import com.hr.id.vo.CustomerVo;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** What the tests share: the backend's stand-in, waiting on the app's threads, and the host's parts. */
public final class TestSupport {

	private TestSupport() {
	}

	/** A fresh stand-in, seeded anew, that the app's fixed host reaches through the proxy setting. */
	public static StandInServer backend() {
		try {
			return StandInServer.startAsProxy();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Requests and image loads run on real threads and deliver on the main looper: idle it until done holds. */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Opens the activity that `from` started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName()))
			fail("started " + intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** A saved login, as StartActivity and LoginFragment leave it: the customer (as JSON) and the login flag. */
	public static void loggedIn(String customerJson) {
		MyApplication.getInstance().setCustomerVo(JSON.parseObject(customerJson, CustomerVo.class));
		MyApplication.getInstance().setLogin(true);
	}

	/** A finger drawn over v from (x0, y0) to (x1, y1) in six moves spread over millis. */
	public static void drag(View v, float x0, float y0, float x1, float y1, long millis) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 6; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 6, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 6,
					y0 + (y1 - y0) * i / 6, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Android reports HRNativeService running once the app has started it. */
	public static void serviceRunning() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(RuntimeEnvironment.getApplication(), HRNativeService.class);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(Collections.singletonList(info));
	}
}
