/*
 * Tests the news tab and the about-us screen of MainActivity under Robolectric, against a local
 * backend server that each test instance starts in its field and stops after the test. main()
 * marks HRNativeService as running, builds MainActivity, taps a tab and advances the main looper
 * 300 ms so the tab's fragment settles. After that, rows(), loadMore() and page() read the news
 * ListView and NewsFragment. Replies come back on real threads, so each check that needs one goes
 * through TestSupport.waitFor, which idles the main looper until the condition holds. The list
 * field must be assigned after main() before any of those helpers is used.
 */
package com.hr.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hr.id.application.MyApplication;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.ui.AboutUsActivity;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.NewsInfoActivity;
import com.hr.id.ui.fragment.NewsFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The news tab and about us. */
@RunWith(RobolectricTestRunner.class)
public class NewsAboutTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own server. The about-us
	 * test replaces this field after stopping it, so stop() closes whichever server is current.
	 */
	private StandInServer server = TestSupport.backend();
	private MainActivity main;
	private ListView list;

	@After
	public void stop() {
		server.stop();
	}

	private MainActivity main(int tab) {
		// This runs before the activity is built, so the ActivityManager already lists the service
		// when the activity starts up.
		TestSupport.serviceRunning();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return main;
	}

	/** News rows shown (the list's header and footer rows left out). */
	private int rows() {
		// The adapter count includes one header and one footer, so an adapter count of 12 means 10
		// news rows.
		return list.getAdapter().getCount() - 2;
	}

	/** Taps the footer and waits until the list stops loading. */
	private void loadMore() {
		// The footer sits at the last adapter position. Tapping its content starts a load, which
		// hides the hint. The wait ends when the hint is visible again, whether the load succeeded
		// or failed.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		View hint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		// This confirms a load really started. Without it, a tap that did nothing would pass the
		// wait at once.
		assertEquals(View.INVISIBLE, hint.getVisibility());
		TestSupport.waitFor(() -> hint.getVisibility() == View.VISIBLE);
	}

	private int page(NewsFragment news) {
		// currPage is private and read by reflection, so renaming that field breaks this helper
		// only when the test runs.
		return ReflectionHelpers.getField(news, "currPage");
	}

	@Test
	public void newsListsPageOneAndATapOpensTheItem() {
		main(R.id.main_tab_news);
		list = main.findViewById(R.id.list);
		TestSupport.waitFor(() -> rows() == 10);
		assertTrue(ConfigPrefereces.getNews(main).contains("新版客户端上线"));
		// Position 0 is the header, so position 1 is the first news row.
		list.performItemClick(null, 1, 0);
		NewsInfoActivity info = TestSupport.open(main, NewsInfoActivity.class);
		assertEquals("新版客户端上线", ((TextView) info.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void cacheFirstThenRefreshRewritesItAndLoadMoreStepsBack() {
		// A one-item cache is stored before the tab opens, so the first display comes from
		// preferences rather than the network.
		ConfigPrefereces.setNews(MyApplication.getInstance(), "[{\"id\":\"99\",\"name\":\"cached\",\"content\":\"\",\"addtime\":\"0\"}]");
		main(R.id.main_tab_news);
		list = main.findViewById(R.id.list);
		assertEquals(1, rows()); // a cache is shown and page 1 waits for a pull
		NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentByTag("news_f");

		long t = SystemClock.uptimeMillis();
		// All three events share downTime t, so they form one gesture: a drag 390 pixels down from
		// near the list's top, far enough to pull the header and start a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 400, 0));
		TestSupport.waitFor(() -> rows() == 10);
		String cache = ConfigPrefereces.getNews(main);
		// The refresh replaces the whole cache: the seeded item is gone, not kept alongside page
		// one.
		assertTrue(cache.contains("新版客户端上线") && !cache.contains("cached"));

		loadMore();
		// Page 2 adds two rows, 10 + 2 = 12, and currPage moves to 2.
		assertEquals(12, rows());
		assertEquals(2, page(news));
		loadMore(); // page 3 is empty: the page steps back
		assertEquals(12, rows());
		assertEquals(2, page(news));
		server.stop(); // a failed load-more steps back too
		loadMore();
		// The hint also reappears after a failed load, which is what ends loadMore's wait here.
		assertEquals(2, page(news));
	}

	@Test
	public void aboutUsShowsTheCacheThenTheArticle() {
		ConfigPrefereces.setAboutUs(MyApplication.getInstance(), "<p>cached about</p>");
		main(R.id.main_tab_more);
		server.stop(); // unreachable: the cached HTML stays
		main.findViewById(R.id.more_me_layout).performClick();
		TextView cached = TestSupport.open(main, AboutUsActivity.class).findViewById(R.id.aboutus_content);
		// trim() drops the whitespace around the text rendered from the cached HTML.
		assertEquals("cached about", cached.getText().toString().trim());

		// The new server is stored in the field so that stop() closes it after the test.
		server = TestSupport.backend();
		main.findViewById(R.id.more_me_layout).performClick();
		AboutUsActivity about = TestSupport.open(main, AboutUsActivity.class);
		TextView content = about.findViewById(R.id.aboutus_content);
		TestSupport.waitFor(() -> content.getText().toString().startsWith("关于我们"));
		assertTrue(content.getText().toString().contains("客服电话：400-000-0000"));
		// The view shows the rendered text without tags, while the preference keeps the raw HTML,
		// which starts with its h3 tag.
		assertTrue(ConfigPrefereces.getAboutUs(about).startsWith("<h3>关于我们</h3>"));
	}
}
