/*
 * Tests login, registration and password reset, each started from the main screen's account tab,
 * against a local backend server this class starts per test and stops after it. The static helpers
 * are shared with SettingsTest. root() resolves an Activity or Fragment to its view tree, and
 * click() idles the main looper after the tap so posted work runs. login() fills the login
 * fragment and waits until the app is logged in or a toast appears. Replies come back on real
 * threads, so each check that needs one goes through TestSupport.waitFor.
 */
package com.hr.id;

import static com.hr.id.TestSupport.open;
import static com.hr.id.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hr.id.application.MyApplication;
import com.hr.id.ui.ArticleActivity;
import com.hr.id.ui.ForgetPhoneActivity;
import com.hr.id.ui.ForgetPwdActivity;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.RegisterActivity;
import com.hr.id.vo.CustomerVo;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Login, register, forgotten password, each from the main screen's login tab. */
@RunWith(RobolectricTestRunner.class)
public class UserEntryTest {

	private final StandInServer server = TestSupport.backend();

	@After
	public void tearDown() {
		server.stop();
	}

	static View root(Object screen) {
		// A Fragment has no window, so its root is getView(). Anything other than an Activity or a
		// Fragment fails the cast.
		return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : ((Fragment) screen).getView();
	}

	static void type(Object screen, int id, String text) {
		((TextView) root(screen).findViewById(id)).setText(text);
	}

	static void click(Object screen, int id) {
		root(screen).findViewById(id).performClick();
		// idle() runs only what the tap posted for the current clock time, not delayed tasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The code the stand-in sent to the phone by SMS: the app's reply never carries it. */
	static String code(StandInServer server, String phone) {
		// sms() returns null until the server has sent a code to that phone. It is read a second
		// time because the lambda cannot hand the value out.
		waitFor(() -> server.sms(phone) != null);
		return server.sms(phone);
	}

	static MainActivity main() {
		TestSupport.serviceRunning();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Fragment loginTab(MainActivity main) {
		click(main, R.id.main_tab_acount);
		return main.getSupportFragmentManager().findFragmentByTag("login_f");
	}

	static void login(MainActivity main, String username, String pwd) {
		Fragment login = loginTab(main);
		type(login, R.id.login_username, username);
		type(login, R.id.login_pwd, pwd);
		// The toasts are reset first so that an old toast cannot end the wait early. The wait ends
		// on success or on any toast, so callers check isLogin themselves.
		ShadowToast.reset();
		click(login, R.id.login_login);
		waitFor(() -> MyApplication.getInstance().isLogin() || ShadowToast.getLatestToast() != null);
	}

	@Test
	public void loginStoresTheCustomerWithTheTypedPasswordAndShowsTheAccountTab() throws Exception {
		MainActivity main = main();
		// another app's login broadcast, without the app's permission, changes nothing
		CustomerVo outside = new CustomerVo();
		outside.setUser_id("9");
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.app";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		// The package is installed first so that createPackageContext can find it.
		shadowOf(main.getPackageManager()).installPackage(other);
		main.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("com.hr.id.ACTION_SUCCESS_Verify_Login").putExtra("flg", true).putExtra("data", outside));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MyApplication.getInstance().isLogin());
		// The username and password are typed with surrounding spaces, yet the stored password is
		// "123456" with none.
		login(main, " lender01 ", " 123456");
		assertTrue(MyApplication.getInstance().isLogin());
		assertEquals("1", MyApplication.getInstance().getCustomerVo().getUser_id());
		assertEquals("13800138000", MyApplication.getInstance().getCustomerVo().getPhone());
		assertEquals("123456", MyApplication.getInstance().getCustomerVo().getPassword());
		// After login, the account fragment is shown and the login fragment is hidden.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("acount_f").isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("login_f").isHidden());
	}

	@Test
	public void registerGetsACodeCountsDownRegistersAndTheNewUserLogsIn() {
		MainActivity main = main();
		click(loginTab(main), R.id.title_right);
		RegisterActivity reg = open(main, RegisterActivity.class);
		click(reg, R.id.register_xy);
		WebView terms = open(reg, ArticleActivity.class).findViewById(R.id.article_webview);
		// The terms page loads a file bundled in the app's assets.
		assertEquals("file:///android_asset/article.html", shadowOf(terms).getLastLoadedUrl());

		type(reg, R.id.register_phone, "13900139000");
		// a frame that the home tab's late replies schedule must not move the clock under the first tick
		ShadowChoreographer.setPaused(true);
		click(reg, R.id.register_code_icon);
		TextView codeButton = reg.findViewById(R.id.register_code_icon);
		// The countdown starts at 60 and disables the button; one second of looper time later it
		// reads 59.
		assertEquals("重新获取(60)", codeButton.getText().toString());
		ShadowChoreographer.setPaused(false);
		assertFalse(codeButton.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重新获取(59)", codeButton.getText().toString());
		type(reg, R.id.register_code, code(server, "13900139000"));
		// Idling 60 more seconds runs the countdown out, so the button is back to its first label
		// and enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("免费获取", codeButton.getText().toString());
		assertTrue(codeButton.isEnabled());

		type(reg, R.id.register_username, "newuser01");
		type(reg, R.id.register_pwd, "abc123");
		type(reg, R.id.register_pwd2, "abc123");
		click(reg, R.id.register_enter);
		waitFor(reg::isFinishing);
		assertEquals("恭喜你注册成功，赶紧登陆吧！", ShadowToast.getTextOfLatestToast());
		login(main, "newuser01", "abc123");
		// Logging in as the new user shows the phone given at registration stored on the customer.
		assertEquals("13900139000", MyApplication.getInstance().getCustomerVo().getPhone());
	}

	@Test
	public void forgottenPasswordAsksACodeAtOnceAndResetsIt() {
		MainActivity main = main();
		click(loginTab(main), R.id.login_forget);
		ForgetPhoneActivity phone = open(main, ForgetPhoneActivity.class);
		type(phone, R.id.forgetphone_phone, "13800138000");
		click(phone, R.id.forgetphone_enter);
		ForgetPwdActivity reset = open(phone, ForgetPwdActivity.class);
		// The phone screen opens the reset screen and finishes itself. The code is already sent at
		// this point, so code() can read it without another tap.
		assertTrue(phone.isFinishing());
		type(reset, R.id.forgetpwd_code, code(server, "13800138000"));
		type(reset, R.id.forgetpwd_pwd1, "newpass1");
		type(reset, R.id.forgetpwd_pwd2, "newpass1");
		click(reset, R.id.forgetpwd_enter);
		waitFor(reset::isFinishing);
		assertEquals("新密码已生效，赶紧登录吧！", ShadowToast.getTextOfLatestToast());
		// Logging in with newpass1 shows the reset took effect on the server.
		login(main, "lender01", "newpass1");
		assertTrue(MyApplication.getInstance().isLogin());
	}
}
