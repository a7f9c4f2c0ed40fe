package com.hr.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.hr.id.service.HRNativeService;
import com.hr.id.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherIntentStartsStartActivityWhichStartsTheService() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.hr.id");
		assertNotNull(launch);
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertEquals(StartActivity.class.getName(), info.activityInfo.name);

		Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		ViewGroup content = start.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		// the start screen sends itself the init broadcast from a thread, then starts the service
		TestSupport.waitFor(() -> shadowOf(start).peekNextStartedService() != null);
		Intent service = shadowOf(start).getNextStartedService();
		assertNotNull(service);
		assertEquals(HRNativeService.class.getName(), service.getComponent().getClassName());
	}
}
