/*
 * Exercises loan applications from ApplicantActivity's three rows. setUp logs in jiekuan02 with an
 * empty phone, so the first test can show every row being refused before a user with a phone is
 * logged in. form clicks a row and opens the activity it started via TestSupport.open. expect
 * submits and waits for a new toast. popup returns the content of the latest PopupWindow, used by
 * the city and bonding-company pickers. The DCD form needs bonding companies that HRNativeService
 * loads into the config FinalDb, so the first test creates the service and waits for them. A
 * stored application is then found in the Api borrow list.
 */
package com.hr.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hr.id.api.Api;
import com.hr.id.api.PanLvApi;
import com.hr.id.application.MyApplication;
import com.hr.id.service.HRNativeService;
import com.hr.id.ui.ApplicantActivity;
import com.hr.id.ui.SubmitDCDActivity;
import com.hr.id.ui.SubmitDYDActivity;
import com.hr.id.ui.SubmitRZDActivity;
import com.hr.id.vo.BondingVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoanApplicationTest {

	private StandInServer server;
	private ApplicantActivity applicant;

	@Before
	public void setUp() {
		// A fresh backend server and applicant screen for each test; tearDown stops the server.
		server = TestSupport.backend();
		TestSupport.loggedIn("{'user_id':'2','username':'jiekuan02','password':'123456','phone':''}");
		applicant = Robolectric.buildActivity(ApplicantActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private <T extends Activity> T form(int row, Class<T> c) {
		applicant.findViewById(row).performClick();
		return TestSupport.open(applicant, c);
	}

	/** Clicks 提交 and waits for the next toast. */
	private static void expect(Activity form, String toast) {
		// Counting toasts instead of resetting them lets the wait end even when the new toast
		// repeats the previous text.
		int shown = ShadowToast.shownToastCount();
		form.findViewById(R.id.submit).performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static View popup() {
		// Robolectric's application shadow tracks the latest popup window; the pickers show theirs
		// there.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void type(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void needsAPhoneThenTheDcdFormStoresTheApplication() {
		// With an empty phone, each row is refused with the same toast and starts nothing; the
		// count of 3 shows each click toasted once.
		int[] rows = { R.id.applicant_dyd_layout, R.id.applicant_rzd_layout, R.id.applicant_dcd_layout };
		for (int row : rows) {
			applicant.findViewById(row).performClick();
			assertEquals("抱歉，绑定手机号后才可申请贷款！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(applicant).getNextStartedActivity());
		}
		assertEquals(3, ShadowToast.shownToastCount());
		// Switching to a user with a phone lets the rows open their forms.
		TestSupport.loggedIn("{'user_id':'1','username':'lender01','password':'123456','phone':'13800138000'}");
		form(R.id.applicant_dyd_layout, SubmitDYDActivity.class);
		form(R.id.applicant_rzd_layout, SubmitRZDActivity.class);

		// the service pulls the bonding companies into the config FinalDb
		Robolectric.buildService(HRNativeService.class).create();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The DCD form's bonding list comes from the config FinalDb, which the service fills; the
		// test waits for three BondingVo rows.
		TestSupport.waitFor(() -> app.getFinalConfigDb().findAll(BondingVo.class).size() == 3);
		SubmitDCDActivity dcd = form(R.id.applicant_dcd_layout, SubmitDCDActivity.class);
		dcd.findViewById(R.id.submit_city).performClick();
		// Confirming the city popup without turning its wheels accepts its initial city.
		popup().findViewById(R.id.city_popu_enter).performClick();
		type(dcd, R.id.submit_addr, "东大街1号");
		type(dcd, R.id.submit_money, "20000");
		type(dcd, R.id.submit_time, "12");
		dcd.findViewById(R.id.submit_dbjg).performClick();
		// Picks the first list row containing the short name; the field then shows the company's
		// full name.
		shadowOf((ListView) popup().findViewById(R.id.list_popu_list)).clickFirstItemContainingText("东方信用");
		assertEquals("东方信用担保有限公司", ((TextView) dcd.findViewById(R.id.submit_dbjg)).getText().toString());
		expect(dcd, "申请成功！");
		assertTrue(dcd.isFinishing());

		// A one-element array lets the anonymous callback hand the reply back to the test.
		String[] list = new String[1];
		new Api().borrow("dia", "1", "10", new PanLvApi.ClientAjaxCallback() {
			@Override
			public void onSuccess(String t) {
				list[0] = t;
			}
		});
		TestSupport.waitFor(() -> list[0] != null);
		// The listing must include the new application's district and its bonding company.
		assertTrue(list[0], list[0].contains("动产贷（东城区）") && list[0].contains("担保机构：东方信用担保有限公司"));
	}

	/** Each form refuses in its order: city, address, amount, term by its unit (then 动产贷's bonding company). */
	@Test
	public void eachFormChecksInOrder() {
		TestSupport.loggedIn("{'user_id':'1','username':'lender01','password':'123456','phone':'13800138000'}");
		int[] rows = { R.id.applicant_dyd_layout, R.id.applicant_rzd_layout, R.id.applicant_dcd_layout };
		Class<?>[] forms = { SubmitDYDActivity.class, SubmitRZDActivity.class, SubmitDCDActivity.class };
		for (int i = 0; i < 3; i++) {
			@SuppressWarnings("unchecked")
			Activity f = form(rows[i], (Class<Activity>) forms[i]);
			expect(f, "请选择居住城市！");
			f.findViewById(R.id.submit_city).performClick();
			popup().findViewById(R.id.city_popu_enter).performClick();
			expect(f, "请输入居住详细地址！");
			type(f, R.id.submit_addr, "东大街1号");
			expect(f, "请输入你需要借款的金额！");
			type(f, R.id.submit_money, "9999");
			expect(f, "请输入大于1万元的金额！");
			type(f, R.id.submit_money, "10000");
			expect(f, "请输入还款时间！");
			// A monthly term must be a whole number from 1 to 36, so 0, 1.5 and 37 are refused
			// alike.
			for (String term : new String[] { "0", "1.5", "37" }) {
				type(f, R.id.submit_time, term);
				expect(f, "按月还款时间为1-36（月）");
			}
			// Switching the unit to days changes the range to 1-1095: 1096 is refused and 1095
			// accepted.
			f.findViewById(R.id.submit_time_day).performClick();
			type(f, R.id.submit_time, "1096");
			expect(f, "按天还款时间为1-1095（天）");
			type(f, R.id.submit_time, "1095");
			// Only the DCD form (i == 2) also requires a bonding company, so it refuses where the
			// other two succeed, and only forms that succeed are finishing.
			expect(f, i == 2 ? "请选择担保机构" : "申请成功！");
			assertEquals(i != 2, f.isFinishing());
		}
	}
}
