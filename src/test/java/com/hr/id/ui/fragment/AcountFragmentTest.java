/*
 * Checks the account tab for the logged-in user. The tab first shows the figures cached under that
 * user's id, then replaces them with the server's figures and rewrites only that user's cache. The
 * tab's totals, the money screen's figures and the screens its entries start are all checked. The
 * total shown is available plus frozen, to two decimals. Each test builds its own MainActivity
 * through login and then sets the cache before tapping the tab.
 */
package com.hr.id.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.TestSupport;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.ui.ApplicantActivity;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.MyInvestActivity;
import com.hr.id.ui.MyMoneyActivity;
import com.hr.id.ui.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AcountFragmentTest {

	private StandInServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = TestSupport.backend();
		TestSupport.serviceRunning();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void accountTabShowsTheCacheThenTheStandInsFiguresAndOpensItsScreens() {
		login("1", "lender01");
		// The cache is keyed by user id; "1" is the user logged in here.
		ConfigPrefereces.setMyAccount(main, "1", "{'ips_use':'100.5','ips_nouse':'20'}");
		synchronized (server) { // the stand-in answers nothing while its lock is held
			main.findViewById(R.id.main_tab_acount).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Traced: lender01, then total 100.5 + 20 = 120.50, then the available and frozen
			// amounts exactly as cached.
			assertEquals("lender01120.50100.520", texts(main, R.id.account_username, R.id.acount_allmoney, R.id.acount_kyje, R.id.acount_djje));
		}
		// The reply replaces the cached figures: 25000.00 available plus 28000.00 frozen makes
		// 53000.00.
		TestSupport.waitFor(() -> texts(main, R.id.acount_allmoney).equals("53000.00"));
		assertEquals("25000.0028000.0036500.00", texts(main, R.id.acount_kyje, R.id.acount_djje, R.id.acount_tzje));

		// The money screen repeats the same four figures, each followed by 元.
		main.findViewById(R.id.acount_allmoney).performClick();
		MyMoneyActivity money = TestSupport.open(main, MyMoneyActivity.class);
		assertEquals("53000.00元25000.00元28000.00元36500.00元",
				texts(money, R.id.mymoney_allmmoney, R.id.mymoney_kyje, R.id.mymoney_djje, R.id.mymoney_tzje));
		// The later taps are checked only by the intent they start; each assertStarted takes the
		// next one in order.
		main.findViewById(R.id.acount_zjgl).performClick();
		assertStarted(MyMoneyActivity.class);
		main.findViewById(R.id.acount_wytz).performClick();
		assertStarted(MyInvestActivity.class);
		main.findViewById(R.id.acount_sqjk).performClick();
		assertStarted(ApplicantActivity.class);
		main.findViewById(R.id.acount_setting).performClick();
		assertStarted(SettingActivity.class);
	}

	@Test
	public void theCacheIsPerUserAndTotalIsAvailablePlusFrozenToTwoDecimals() {
		login("2", "jiekuan02");
		// User 1's cache is present but must be neither shown nor rewritten while user 2 is logged
		// in.
		ConfigPrefereces.setMyAccount(main, "1", "{'ips_use':'100.5','ips_nouse':'20'}");
		ConfigPrefereces.setMyAccount(main, "2", "{'ips_use':'x','ips_nouse':'1.255'}");
		synchronized (server) {
			main.findViewById(R.id.main_tab_acount).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// not a number: the total stays as it was, the other figures show
			assertEquals("--x1.255", texts(main, R.id.acount_allmoney, R.id.acount_kyje, R.id.acount_djje));
		}
		// After the reply the total is 3000.00, and only user 2's cache takes the new ips_use.
		TestSupport.waitFor(() -> texts(main, R.id.acount_allmoney).equals("3000.00"));
		assertEquals("3000.00", JSON.parseObject(ConfigPrefereces.getMyAccount(main, "2")).getString("ips_use"));
		// User 1's cached string is still exactly as stored.
		assertEquals("{'ips_use':'100.5','ips_nouse':'20'}", ConfigPrefereces.getMyAccount(main, "1"));
	}

	private void login(String id, String name) {
		// The activity is built first and the login is recorded afterwards, before any tab is
		// tapped.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.loggedIn("{'user_id':'" + id + "','username':'" + name + "'}");
	}

	private void assertStarted(Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls see starts in
		// order.
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Joins the texts with no separator; it is package-visible.
	 */
	static String texts(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(((TextView) a.findViewById(id)).getText());
		return sb.toString();
	}
}
