/*
 * Checks the app's input rules: RegisterUtil's bounds directly, then each form's order of
 * client-side refusals, then the server's refusals as toasts. walk types into a field, submits and
 * compares the latest toast, step by step, and at the end asserts that no dialog appeared. The
 * typing, clicking, login and code helpers come from UserEntryTest. start places a CustomerVo in
 * MyApplication before the screen is built, so screens that read the current user find one.
 * submitAndExpect waits for the reply's toast, because server refusals arrive asynchronously. A
 * backend server is made for each test instance and stopped after it.
 */
package com.hr.id;

import static com.hr.id.TestSupport.waitFor;
import static com.hr.id.UserEntryTest.click;
import static com.hr.id.UserEntryTest.code;
import static com.hr.id.UserEntryTest.login;
import static com.hr.id.UserEntryTest.loginTab;
import static com.hr.id.UserEntryTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hr.id.application.MyApplication;
import com.hr.id.ui.BindPhoneActivity;
import com.hr.id.ui.ForgetPhoneActivity;
import com.hr.id.ui.ForgetPwdActivity;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.ModifyPwdActivity;
import com.hr.id.ui.RegisterActivity;
import com.hr.id.utils.RegisterUtil;
import com.hr.id.vo.CustomerVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The field rules, each form's order of checks, and the stand-in's refusals as the app shows them. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

	/**
	 * Built when JUnit instantiates the class, so each test method gets its own server; tearDown
	 * stops it.
	 */
	private final StandInServer server = TestSupport.backend();

	@After
	public void tearDown() {
		server.stop();
	}

	/** Steps of (field id or null, text, toast): types the field, submits, expects the toast; nothing is sent. */
	private static void walk(Object screen, int submit, Object... steps) {
		// Steps come in triples; with 12 arguments there are four submits. A length that is not a
		// multiple of three runs past the array end.
		for (int i = 0; i < steps.length; i += 3) {
			// A null field id means submit the form as it already stands.
			if (steps[i] != null)
				type(screen, (Integer) steps[i], (String) steps[i + 1]);
			// Resetting makes the latest toast the one from this click; a click that shows no
			// toast yields null and fails the comparison.
			ShadowToast.reset();
			click(screen, submit);
			assertEquals(steps[i + 2], ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Only user_id and password are set on the customer; its other fields keep their defaults.
	 */
	private static <T extends Activity> T start(Class<T> screen, String user_id, String password) {
		CustomerVo customer = new CustomerVo();
		customer.setUser_id(user_id);
		customer.setPassword(password);
		// Set before the activity is built, so its creation already sees this customer.
		MyApplication.getInstance().setCustomerVo(customer);
		return Robolectric.buildActivity(screen).setup().get();
	}

	@Test
	public void registerUtilBounds() {
		// Each rule is probed one below its lower bound, at both bounds and one above: user names
		// 6-18 characters ("abcde" is 5 and fails), login names 2-18, passwords 6-18.
		assertFalse(RegisterUtil.validateUserName("abcde"));
		assertTrue(RegisterUtil.validateUserName("abcdef") && RegisterUtil.validateUserName("abcdefghijklmnopqr"));
		assertFalse(RegisterUtil.validateUserName("abcdefghijklmnopqrs"));
		assertFalse(RegisterUtil.validateUserName_login("a"));
		assertTrue(RegisterUtil.validateUserName_login("ab") && RegisterUtil.validateUserName_login("abcdefghijklmnopqr"));
		assertFalse(RegisterUtil.validateUserName_login("abcdefghijklmnopqrs"));
		assertFalse(RegisterUtil.validatePassword("12345"));
		assertTrue(RegisterUtil.validatePassword("123456") && RegisterUtil.validatePassword("123456789012345678"));
		assertFalse(RegisterUtil.validatePassword("1234567890123456789"));
		// One valid 11-digit number starting with 1, then a leading 2, 10 digits, 12 digits, a
		// letter and the empty string, each refused.
		assertTrue(RegisterUtil.validatePhone("13800138000"));
		for (String phone : new String[] { "23800138000", "1380013800", "138001380001", "1380013800a", "" })
			assertFalse(phone, RegisterUtil.validatePhone(phone));
		assertTrue(RegisterUtil.validate("abc123", "abc123"));
		assertFalse(RegisterUtil.validate("abc123", "abc124"));
	}

	@Test
	public void loginChecksTheTrimmedUsernameThenThePassword() {
		// The user name is checked first even when only the password is typed. " a " still fails,
		// so the name is trimmed to 1 character; " 12345 " fails as 5 characters, so the password
		// is trimmed too.
		walk(loginTab(UserEntryTest.main()), R.id.login_login,
				R.id.login_pwd, "12345", "请输长度为2-18位的用户名！",
				R.id.login_username, " a ", "请输长度为2-18位的用户名！",
				R.id.login_username, "ab", "请输长度为6-18位的密码！",
				R.id.login_pwd, " 12345 ", "请输长度为6-18位的密码！");
	}

	@Test
	public void registerChecksTermsUsernamePhoneCodeThenPasswords() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The first click unchecks the terms box, which the terms toast confirms, so the box
		// starts checked; the second click checks it again.
		click(reg, R.id.register_checked);
		walk(reg, R.id.register_enter, null, null, "请同意《iD金融服务条款》");
		click(reg, R.id.register_checked);
		// Refusals come in order: user name, phone, SMS code, password. "abcdef" passes the code's
		// length check, so the password check is reached.
		walk(reg, R.id.register_enter,
				null, null, "请输6-18位用户名！",
				R.id.register_username, "abcde", "请输6-18位用户名！",
				R.id.register_username, "newuser01", "请输入正确的手机号码！",
				R.id.register_phone, "13900139000", "请输6为短信验证码！！",
				R.id.register_code, "abcdef", "请输6-18位账户密码！");
		// A 10-digit phone on the code button gives the phone toast and leaves the button enabled.
		ShadowToast.reset();
		type(reg, R.id.register_phone, "1390013900");
		click(reg, R.id.register_code_icon);
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.findViewById(R.id.register_code_icon).isEnabled());
		type(reg, R.id.register_phone, "13900139000");
		click(reg, R.id.register_code_icon);
		// Typing only the first password asks for the confirmation; a differing confirmation gives
		// the mismatch toast.
		walk(reg, R.id.register_enter,
				R.id.register_pwd, "abc123", "确认密码输入有误！",
				R.id.register_pwd2, "abc124", "两次密码输入不一致！");
	}

	@Test
	public void forgottenPasswordChecksPhoneThenCodeThenPasswords() {
		ForgetPhoneActivity phone = Robolectric.buildActivity(ForgetPhoneActivity.class).setup().get();
		// A 10-digit phone is refused and no next screen is started.
		walk(phone, R.id.forgetphone_enter, R.id.forgetphone_phone, "1380013800", "请输入正确的手机号码！");
		assertNull(shadowOf(phone).getNextStartedActivity());
		// Built without a phone extra, the reset screen finishes at once.
		assertTrue(Robolectric.buildActivity(ForgetPwdActivity.class).setup().get().isFinishing());

		// With a phone extra the reset form checks, in order: code, new password, confirmation,
		// then the match.
		ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class,
				new Intent().putExtra("phone", "13800138000")).setup().get();
		walk(reset, R.id.forgetpwd_enter,
				null, null, "请输6为短信验证码！！",
				R.id.forgetpwd_code, "abcdef", "请输6-15位新密码！",
				R.id.forgetpwd_pwd1, "newpass1", "确认密码输入有误！",
				R.id.forgetpwd_pwd2, "newpass2", "两次密码输入不一致！");
	}

	@Test
	public void modifyPasswordChecksTheStoredPasswordThenTheNewOneTwice() {
		// The old password is compared with the stored "123456": "654321" is refused, "123456"
		// accepted. Then the 5-character "65432" is refused for the new password and for the
		// confirmation, and "654320" does not match "654321".
		walk(start(ModifyPwdActivity.class, "1", "123456"), R.id.modifypawd_enter,
				null, null, "请输入原始密码！",
				R.id.modifypawd_pwd1, "654321", "原始密码输入不正确！",
				R.id.modifypawd_pwd1, "123456", "请输入新密码！",
				R.id.modifypawd_pwd2, "65432", "请输6位以上数字加字母新密码！",
				R.id.modifypawd_pwd2, "654321", "请再次输入新密码！",
				R.id.modifypawd_pwd3, "65432", "请输6位以上数字加字母新密码！",
				R.id.modifypawd_pwd3, "654320", "两次输入密码不一致！");
	}

	@Test
	public void bindPhoneChecksPhoneThenCode() {
		BindPhoneActivity bind = start(BindPhoneActivity.class, "2", "123456");
		// A 10-digit phone on the code button is refused, and the button stays enabled.
		walk(bind, R.id.bindphone_getcode, R.id.bindphone_phone, "1370013700", "请输入正确的手机号码！");
		assertTrue(bind.findViewById(R.id.bindphone_getcode).isEnabled());
		// The bind button checks an empty phone first, then asks for the code once the phone is
		// valid.
		walk(bind, R.id.bindphone_bind,
				R.id.bindphone_phone, "", "请输入正确的手机号码！",
				R.id.bindphone_phone, "13700137000", "请输6为短信验证码！！");
	}

	@Test
	public void loginAndRegisterShowTheStandInsRefusals() {
		MainActivity main = UserEntryTest.main();
		// A wrong password for lender01 is refused by the server: its message is toasted, the app
		// stays logged out and the login tab stays visible.
		login(main, "lender01", "1234567");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.getInstance().isLogin());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("login_f").isVisible());

		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView codeButton = reg.findViewById(R.id.register_code_icon);
		// This phone is already registered, so the code request is refused. The button becoming
		// enabled again is the sign that the reply arrived, and its label is restored.
		type(reg, R.id.register_phone, "13800138000");
		click(reg, R.id.register_code_icon);
		waitFor(codeButton::isEnabled);
		assertEquals("该手机号码已被注册", ShadowToast.getTextOfLatestToast());
		assertEquals("免费获取", codeButton.getText().toString());

		type(reg, R.id.register_phone, "13900139000");
		click(reg, R.id.register_code_icon);
		// code(server, phone) reads the code the server issued for that phone.
		type(reg, R.id.register_code, code(server, "13900139000"));
		type(reg, R.id.register_username, "lender01");
		type(reg, R.id.register_pwd, "abc123");
		type(reg, R.id.register_pwd2, "abc123");
		// An otherwise valid form with a taken user name is refused by the server.
		submitAndExpect(reg, R.id.register_enter, "该用户名已被注册");
		type(reg, R.id.register_username, "newuser01");
		// The phone is changed after the code was issued for 13900139000, so the server rejects
		// the code.
		type(reg, R.id.register_phone, "13600136000");
		submitAndExpect(reg, R.id.register_enter, "短信验证码不正确");
	}

	@Test
	public void passwordAndBindShowTheStandInsRefusals() {
		// Building the reset screen with an unregistered phone triggers a server lookup whose
		// refusal arrives as a toast.
		Robolectric.buildActivity(ForgetPwdActivity.class, new Intent().putExtra("phone", "13600136000")).setup();
		waitFor(() -> "该手机号码未注册".equals(ShadowToast.getTextOfLatestToast()));

		BindPhoneActivity bind = start(BindPhoneActivity.class, "2", "123456");
		type(bind, R.id.bindphone_phone, "13700137000");
		click(bind, R.id.bindphone_getcode);
		// The code is issued for 13700137000, but the bind request sends 13600136000.
		type(bind, R.id.bindphone_code, code(server, "13700137000"));
		type(bind, R.id.bindphone_phone, "13600136000");
		submitAndExpect(bind, R.id.bindphone_bind, "手机号绑定失败！");
		// The code refusal was also shown, and the customer's phone stays null.
		assertTrue(ShadowToast.showedToast("短信验证码不正确"));
		assertNull(MyApplication.getInstance().getCustomerVo().getPhone());
	}

	/** Submits, waits for the reply, expects its toast and the screen still open. */
	private static void submitAndExpect(Activity screen, int submit, String toast) {
		// Resetting first means the wait below ends only on a toast from this submit.
		ShadowToast.reset();
		click(screen, submit);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// Still not finishing shows the screen stayed open after the refusal.
		assertFalse(screen.isFinishing());
	}
}
