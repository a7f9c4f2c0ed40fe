/*
 * Drives the invest tab's four sub-lists, one fragment each under "invest_f". A swipe or a title
 * click changes the page, the title colours and the bar position. Each list loads its project
 * type, and a tap opens the project. The full list first shows its cache, a pull-down reloads page
 * 1 and rewrites the cache, and loading more keeps the rows on an empty page. apply adds projects
 * through the app's own Api, so a later page has something to load.
 */
package com.hr.id.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.TestSupport;
import com.hr.id.api.PanLvApi;
import com.hr.id.application.MyApplication;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.ProjectDetailActivity;
import com.hr.id.vo.InvestVo;
import com.hr.id.widget.XListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InvestListTest {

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
	public void subTabsMoveTitleAndBarEachListsItsTypeAndATapOpensTheProject() {
		openInvestTab();
		// The full list shows page 1's ten projects.
		assertEquals(10, rows(0));
		swipeLeft();
		assertTab(1);
		// Tab 1 lists only the dai projects: 3.
		TestSupport.waitFor(() -> rows(1) == 3);
		assertEquals("dai", item(1, 0).getPro_type());
		// Tapping a title also switches the page.
		main.findViewById(R.id.invest_dcd).performClick();
		assertTab(2);
		TestSupport.waitFor(() -> rows(2) == 4);
		assertEquals("dia", item(2, 3).getPro_type());
		main.findViewById(R.id.invest_rzd).performClick();
		assertTab(3);
		TestSupport.waitFor(() -> rows(3) == 3);

		// Position 1 is the first data row of the full list, project 110.
		list(0).performItemClick(null, 1, 0);
		ProjectDetailActivity detail = TestSupport.open(main, ProjectDetailActivity.class);
		assertEquals("110", ((InvestVo) detail.getIntent().getSerializableExtra("data")).getId());
	}

	@Test
	public void listShowsItsCacheRefreshReloadsPage1AndLoadMoreStepsBackOnAnEmptyPage() {
		// Written before the tab opens, so the first rows shown come from this cache.
		ConfigPrefereces.setInvestAll(MyApplication.getInstance(), "[{\"id\":\"9\",\"name\":\"cached\",\"status\":\"1\"}]");
		openInvestTab();
		assertEquals("cached", item(0, 0).getName());
		// A downward drag on the list refreshes it from page 1, replacing the cached row.
		pullDown(list(0));
		TestSupport.waitFor(() -> rows(0) == 10);
		assertEquals("110", item(0, 0).getId());
		// The refresh rewrites the cache with page 1.
		assertTrue(ConfigPrefereces.getInvestAll(main).contains("\"110\""));

		list(0).findViewById(R.id.xlistview_footer_content).performClick(); // page 2: empty
		TestSupport.waitFor(() -> list(0).findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
		assertEquals(10, rows(0));
		// After the empty page the page number has stepped back, so the next load asks for page 2
		// again. With 21 projects it now holds one row, the oldest: 101.
		apply(11); // 21 projects: page 2 holds the oldest, asked for again only after the step back
		list(0).findViewById(R.id.xlistview_footer_content).performClick();
		TestSupport.waitFor(() -> rows(0) == 11);
		assertEquals("101", item(0, 10).getId());
	}

	private void openInvestTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_tou).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the lists start after 250 ms
		TestSupport.waitFor(() -> rows(0) > 0);
	}

	private Fragment tab(int i) {
		return main.getSupportFragmentManager().findFragmentByTag("invest_f").getChildFragmentManager().getFragments().get(i);
	}

	private XListView list(int i) {
		return (XListView) tab(i).getView().findViewById(R.id.list);
	}

	private int rows(int i) {
		// Subtracts the header and footer rows. A list with no adapter yet counts as 0, so waitFor
		// can poll before loading sets one.
		return list(i).getAdapter() == null ? 0 : list(i).getAdapter().getCount() - 2; // less header and footer
	}

	private InvestVo item(int i, int row) {
		// row + 1 skips the header row.
		return (InvestVo) list(i).getAdapter().getItem(row + 1);
	}

	private void assertTab(int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.invest_viewpager);
		assertEquals(i, pager.getCurrentItem());
		int[] titles = { R.id.invest_all, R.id.invest_dyd, R.id.invest_dcd, R.id.invest_rzd };
		for (int t = 0; t < 4; t++)
			assertEquals(main.getResources().getColor(t == i ? R.color.myyellow : R.color.myblack),
					((TextView) main.findViewById(titles[t])).getCurrentTextColor());
		// The bar's animation is run to its end and the X translation is read. The expected value
		// is i quarters of the screen width; for example, tab 3 on a 1080 px screen gives 3 * 1080
		// / 4 = 810.
		View bar = main.findViewById(R.id.invest_bar_line);
		Animation a = bar.getAnimation();
		Transformation end = new Transformation();
		// initialize has to run before getTransformation; the start time 0 and query time 1000 are
		// meant to read the end state.
		a.initialize(0, 0, 0, 0);
		a.setStartTime(0);
		a.getTransformation(1000, end);
		float[] m = new float[9];
		end.getMatrix().getValues(m);
		assertEquals(i * main.getResources().getDisplayMetrics().widthPixels / 4, (int) m[Matrix.MTRANS_X]);
	}

	private void swipeLeft() {
		View pager = main.findViewById(R.id.invest_viewpager);
		TestSupport.drag(pager, 300, 100, 20, 100, 80);
		// the pager settles as frames are drawn: play the frames Android would draw
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			// Drawing the whole window onto a 1x1 bitmap is enough to advance the pager.
			main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		}
	}

	private static void pullDown(XListView list) {
		// Drags down from y 10 to 300, which starts the list's refresh.
		TestSupport.drag(list, 100, 10, 100, 300, 100);
	}

	/** Loan applications through the app's own Api: each becomes a new project. */
	private static void apply(int n) {
		// Only successes are counted, so the wait below ends only if all n applications succeed.
		AtomicInteger done = new AtomicInteger();
		for (int i = 0; i < n; i++) {
			Map<String, String> map = new HashMap<String, String>();
			// Each application is for user 2, type dai, for 6 months, with account 1000.
			String[] kv = { "user_id", "2", "pro_type", "dai", "time_limit_unit", "0", "time_limit", "6", "account", "1000",
					"province", "p", "city", "c", "address", "a" };
			for (int k = 0; k < kv.length; k += 2)
				map.put(kv[k], kv[k + 1]);
			MyApplication.getInstance().getApi().applicant(map, new PanLvApi.ClientAjaxCallback() {
				@Override
				public void onSuccess(String t) {
					done.incrementAndGet();
				}
			});
		}
		TestSupport.waitFor(() -> done.get() == n);
	}
}
