/*
 * Follows a logged-in user from the account tab into My investments. It checks that the list
 * cached for that user id shows before the server replies, and that page 1 then replaces it and is
 * cached under that id alone. It also checks that a tap leads on to the project detail, its
 * related-files list and the photo viewer. setUp fixes the default time zone to Asia/Shanghai,
 * because the expected dates depend on it, and tearDown restores the zone saved in the field.
 */
package com.hr.id.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.TestSupport;
import com.hr.id.preferences.ConfigPrefereces;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyInvestTest {

	/**
	 * One cached row for user 1, with tender_time 0.
	 */
	private static final String CACHED = "[{'id':'103','name':'cached','tender_time':'0','status':'1'}]";
	/**
	 * Captured when the test instance is built, before setUp changes the default.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.backend();
		TestSupport.serviceRunning();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the dates shown are the platform's local days
	}

	@After
	public void tearDown() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	@Test
	public void myInvestmentsShowThisUsersCacheThenPage1AndATapOpensTheProjectDetail() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.loggedIn("{'user_id':'1','username':'lender01'}");
		ConfigPrefereces.setMyInvest(main, "1", CACHED);
		// User 2's cache must come out unchanged; this is checked at the end of page 1.
		ConfigPrefereces.setMyInvest(main, "2", "[{'id':'9','name':'other'}]");
		main.findViewById(R.id.main_tab_acount).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.acount_wytz).performClick();
		MyInvestActivity mine;
		// Holding the server's monitor blocks its replies, so the name checked inside can only
		// come from CACHED.
		synchronized (server) { // the stand-in answers nothing while its lock is held
			mine = TestSupport.open(main, MyInvestActivity.class);
			assertEquals("cached", text(mine, 0, R.id.myinvest_item_name));
		}
		ListView list = (ListView) mine.findViewById(R.id.myinvest_list);
		// Six rows from page 1, plus the header and footer rows.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 6 + 2);
		assertEquals("房产抵押周转借款2025-11-05投资中", text(mine, 0, R.id.myinvest_item_name, R.id.myinvest_item_time, R.id.myinvest_item_state));
		assertEquals("2025-06-11还款中", text(mine, 3, R.id.myinvest_item_time, R.id.myinvest_item_state));
		assertEquals("2025-01-16已完成", text(mine, 5, R.id.myinvest_item_time, R.id.myinvest_item_state));
		// The state text is green for a row still in bidding and yellow for one in repayment.
		assertEquals(mine.getResources().getColor(R.color.mygreen), color(mine, 0));
		assertEquals(mine.getResources().getColor(R.color.myyellow), color(mine, 3));
		// The cache for user 1 now holds the six rows of page 1 rather than the single cached one.
		assertEquals(6, JSON.parseArray(ConfigPrefereces.getMyInvest(main, "1")).size());
		assertEquals("[{'id':'9','name':'other'}]", ConfigPrefereces.getMyInvest(main, "2"));
		// Loading the empty page must end with the footer's progress bar hidden and the count
		// still at 8.
		mine.findViewById(R.id.xlistview_footer_content).performClick(); // page 2 is empty
		TestSupport.waitFor(() -> mine.findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
		assertEquals(6 + 2, list.getAdapter().getCount());

		// Position 1 is the first data row, just below the header.
		list.performItemClick(null, 1, 0);
		MyProjectDetailActivity detail = TestSupport.open(mine, MyProjectDetailActivity.class);
		TestSupport.waitFor(() -> text(detail, -1, R.id.projectdetail_zdtz).length() > 0);
		// The texts are joined with no separator, so each field's exact text counts.
		assertEquals("12.00项目总金额:100000元项目期限:6个月还款方式：按月还息，到期全额还款45.845800100jiekuan02",
				text(detail, -1, R.id.projectdetail_apr, R.id.projectdetail_account, R.id.projectdetail_time, R.id.projectdetail_hkfs,
						R.id.projectdetail_scale, R.id.projectdetail_account_yes, R.id.projectdetail_zdtz, R.id.projectdetail_username));
		GridView grid = (GridView) detail.findViewById(R.id.gv);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 6); // the borrower jiekuan02's first 6 of 8 files
		// The borrower lookup found its user, so this toast never showed.
		assertFalse(ShadowToast.showedToast("用户不存在"));
		detail.findViewById(R.id.projectdetail_xgwn_more).performClick();
		XGWJMoreActivity more = TestSupport.open(detail, XGWJMoreActivity.class);
		assertEquals("2", more.getIntent().getStringExtra("id"));
		ListView files = (ListView) more.findViewById(R.id.list);
		TestSupport.waitFor(() -> files.getAdapter().getCount() == 6 + 2);
		grid.performItemClick(null, 2, 0);
		// The grid has no header, so position 2 is the third of the 6 loaded pictures; the viewer
		// counts from 1: "3/6".
		assertEquals("3/6", ((TextView) TestSupport.open(detail, PhotoActivity.class).findViewById(R.id.photo_num)).getText().toString());
	}

	/** The texts of a list row (row >= 0), or of the screen's own views (row -1). */
	private static String text(android.app.Activity a, int row, int... ids) {
		ListView list = (ListView) a.findViewById(R.id.myinvest_list);
		// Each call builds a new row view from the adapter's current data, and row + 1 skips the
		// header row.
		View v = row < 0 ? a.getWindow().getDecorView() : list.getAdapter().getView(row + 1, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(((TextView) v.findViewById(id)).getText());
		return sb.toString();
	}

	private static int color(MyInvestActivity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.myinvest_list);
		// Same row + 1 offset as text(); the colour read is the state label's current text colour.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.myinvest_item_state)).getCurrentTextColor();
	}
}
