/*
 * Follows the launch path. The launcher intent resolves to StartActivity, which starts
 * HRNativeService and then opens either the guide or MainActivity. On a first run the guide opens
 * and the start screen finishes. On a later run, with the guide marked as seen and a login saved,
 * the saved login is sent to the server again. MainActivity opens whether the server accepts the
 * login, refuses it or cannot be reached. laterRunWithSavedLogin sets up that later run and
 * returns the class name of the activity the start screen opened. Each test instance gets its own
 * backend server, stopped in @After.
 */
package com.hr.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.hr.id.application.MyApplication;
import com.hr.id.preferences.UserInfoCache;
import com.hr.id.service.HRNativeService;
import com.hr.id.utils.PreferencesUtil;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.StartActivity;
import com.hr.id.ui.WelComeActivity;
import com.hr.id.vo.CustomerVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private final StandInServer server = TestSupport.backend();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void launcherIntentStartsStartActivityWhichStartsTheService() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.hr.id");
		assertNotNull(launch);
		// Resolving the launcher intent checks the manifest, not just the class.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertEquals(StartActivity.class.getName(), info.activityInfo.name);

		// Built with the launcher intent; its content holds exactly one view.
		Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		ViewGroup content = start.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		// the start screen sends itself the init broadcast from a thread, then starts the service
		TestSupport.waitFor(() -> shadowOf(start).peekNextStartedService() != null);
		Intent service = shadowOf(start).getNextStartedService();
		assertNotNull(service);
		assertEquals(HRNativeService.class.getName(), service.getComponent().getClassName());
		// a first run shows the guide
		assertEquals(WelComeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// The start screen finishes after handing over to the guide.
		assertEquals(true, start.isFinishing());
	}

	/** A later run with lender01 saved as logged in; returns the activity the start screen opened. */
	private String laterRunWithSavedLogin(String password) {
		MyApplication app = MyApplication.getInstance();
		// A showwelcome value of 1 marks the guide as seen, so the start screen skips
		// WelComeActivity.
		PreferencesUtil.setIntPreference(app, "welcome", "showwelcome", 1);
		TestSupport.loggedIn("{'user_id':'1','username':'lender01','password':'" + password + "'}");
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The next screen is chosen only after the background step, so the test waits for it.
		TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void laterRunWithSavedLoginLogsInAgainThenOpensMain() {
		assertEquals(MainActivity.class.getName(), laterRunWithSavedLogin("123456"));
		// the customer the login returned (with its phone), kept with the saved password
		CustomerVo stored = new UserInfoCache(MyApplication.getInstance()).getCacheCustomerVo();
		assertEquals("13800138000", stored.getPhone());
		assertEquals("张三", MyApplication.getInstance().getCustomerVo().getRealname());
		assertEquals("123456", stored.getPassword());
	}

	@Test
	public void refusedOrUnreachableLoginStillOpensMain() {
		// A wrong saved password still opens main: the refusal is toasted and the customer has no
		// phone.
		assertEquals(MainActivity.class.getName(), laterRunWithSavedLogin("wrong"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(MyApplication.getInstance().getCustomerVo().getPhone());
		// With the server stopped, the login cannot reach it; main still opens and the phone stays
		// null.
		server.stop();
		assertEquals(MainActivity.class.getName(), laterRunWithSavedLogin("123456"));
		assertNull(MyApplication.getInstance().getCustomerVo().getPhone());
	}
}
