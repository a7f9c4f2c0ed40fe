/*
 * Opens project 101 from the invest tab's full list as a user would, then checks the detail
 * screen. It checks the project figures, the borrower's fields resolved through the linkage table,
 * the borrowing record and the files grid. It also checks the paged related-files list and the
 * photo viewer index, and the login popup shown to a user who is not logged in. openProject101
 * builds a new MainActivity into the main field each time, and the popup test reads its fragments
 * from that field.
 */
package com.hr.id.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.TestSupport;
import com.hr.id.application.MyApplication;
import com.hr.id.service.HRNativeService;
import com.hr.id.vo.LinkageVo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {

	private StandInServer server;
	/**
	 * Set by openProject101; only the popup test reads it.
	 */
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
	public void detailShowsTheProjectTheBorrowerWithLinkageValuesTheRecordAndTheFiles() {
		// The service fills the linkage table; the wait for id 17 lets the borrower's coded fields
		// resolve to text.
		Robolectric.buildService(HRNativeService.class).create(); // fills the config FinalDb's linkage table
		TestSupport.waitFor(() -> MyApplication.getInstance().getFinalConfigDb().findById("17", LinkageVo.class) != null);
		ProjectDetailActivity detail = openProject101();
		// trim removes whitespace around the description, which is the last text joined.
		assertEquals("12.00项目总金额:100000元项目期限:6个月还款方式：按月付息，到期还本45.845800100借款人以自有住房抵押，用于生意资金周转。",
				texts(detail, R.id.projectdetail_apr, R.id.projectdetail_account, R.id.projectdetail_time, R.id.projectdetail_hkfs,
						R.id.projectdetail_scale, R.id.projectdetail_account_yes, R.id.projectdetail_zdtz,
						R.id.projectdetail_jkxq_txt).trim());
		// The test waits for both the six grid files and the record text, since they arrive
		// separately.
		TestSupport.waitFor(() -> grid(detail).getAdapter().getCount() == 6 && texts(detail, R.id.projectdetail_hq).length() > 0);
		// The income text holds a line break between 3000- and 5000.
		assertEquals("jiekuan02女未婚大专3000-\n5000有社保无房有车",
				texts(detail, R.id.projectdetail_username, R.id.projectdetail_sex, R.id.projectdetail_marry,
						R.id.projectdetail_whcd, R.id.projectdetail_income, R.id.projectdetail_sb,
						R.id.projectdetail_zftj, R.id.projectdetail_iscar));
		// The four record counters are joined in the order of the ids listed.
		assertEquals("5笔5笔51期26期", texts(detail, R.id.projectdetail_fbrz, R.id.projectdetail_cgrz,
				R.id.projectdetail_hkfq, R.id.projectdetail_hq));
	}

	@Test
	public void moreListsTheUsersFilesByPageAndATapOpensThePhotoViewerAtThatPicture() {
		ProjectDetailActivity detail = openProject101();
		TestSupport.waitFor(() -> grid(detail).getAdapter().getCount() == 6);
		detail.findViewById(R.id.projectdetail_xgwn_more).performClick();
		XGWJMoreActivity more = TestSupport.open(detail, XGWJMoreActivity.class);
		assertEquals("2", more.getIntent().getStringExtra("id"));
		ListView list = (ListView) more.findViewById(R.id.list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 6 + 2);
		View footer = more.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		// Page 2 adds two files, for 8 in total.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 8 + 2);
		footer.performClick(); // page 3 is empty: the list stays, the page steps back
		TestSupport.waitFor(() -> more.findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
		assertEquals(8 + 2, list.getAdapter().getCount());

		// Position 7 with the header at 0 is file index 6.
		list.performItemClick(null, 7, 0); // the 7th file, after the header row
		PhotoActivity photo = TestSupport.open(more, PhotoActivity.class);
		TextView num = (TextView) photo.findViewById(R.id.photo_num);
		// The counter counts from 1 while the pager counts from 0: item 6 shows "7/8".
		assertEquals("7/8", num.getText().toString());
		assertEquals(6, ((ViewPager) photo.findViewById(R.id.photo_view)).getCurrentItem());
		((ViewPager) photo.findViewById(R.id.photo_view)).setCurrentItem(1);
		// The counter follows the pager: item 1 shows "2/8".
		assertEquals("2/8", num.getText().toString());

		// The grid has no header, so position 2 is passed as photoindex 2, with the third file's
		// URL at that index.
		grid(detail).performItemClick(null, 2, 0);
		Intent toPhoto = shadowOf(detail).getNextStartedActivity();
		assertEquals(2, toPhoto.getIntExtra("photoindex", -1));
		assertTrue(toPhoto.getStringArrayListExtra("photoList").get(2).endsWith("/att-3.png"));
	}

	@Test
	public void secondTabWithoutLoginShowsThePopupWhoseLoginFinishesAndShowsTheLoginTab() {
		ProjectDetailActivity detail = openProject101();
		// The second action button, pressed with no user logged in.
		detail.findViewById(R.id.projectdetail_action2_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The first action layout stays visible while the popup shows.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.projectdetail_action1_layout).getVisibility());
		TextView login = (TextView) popup.getContentView().findViewById(R.id.action_right);
		assertEquals("立即登录", login.getText().toString());
		login.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The popup's login button finishes the detail and leaves MainActivity showing its
		// "login_f" fragment.
		assertTrue(detail.isFinishing());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("login_f").isVisible());
	}

	/** From the invest tab's full list, as the user taps it; project 101 is its last row. */
	private ProjectDetailActivity openProject101() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_tou).performClick();
		// Advances the main looper by 300 ms, so the invest lists' delayed start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ListView all = (ListView) main.getSupportFragmentManager().findFragmentByTag("invest_f")
				.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
		// Ten projects plus header and footer; position 10 is the last project, because the header
		// takes position 0.
		TestSupport.waitFor(() -> all.getAdapter().getCount() == 10 + 2);
		all.performItemClick(null, 10, 0);
		return TestSupport.open(main, ProjectDetailActivity.class);
	}

	private static GridView grid(ProjectDetailActivity detail) {
		return (GridView) detail.findViewById(R.id.gv);
	}

	private static String texts(android.app.Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(((TextView) a.findViewById(id)).getText());
		return sb.toString();
	}
}
