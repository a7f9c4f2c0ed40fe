/*
 * Tests the main screen's tab bar and the home tab. main() marks the service as running, then
 * builds MainActivity. click performs a click and idles the main looper for 300 ms, so fragment
 * transactions and short delays complete. shown checks the tab's pressed icon resource and blue
 * label, and that the tagged fragment is the only visible one. investSubTab reads the invest tab's
 * pager page, which home shortcuts select. The home test covers the banner, menu, ticker, the dff
 * shortcut, and the ticker timer ending with the home view. The last test shows the banner built
 * from cache.
 */
package com.hr.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.hr.id.application.MyApplication;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.ui.ActionWebActivity;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.NewsInfoActivity;
import com.hr.id.ui.fragment.AcountFragment;
import com.hr.id.ui.fragment.HomeFragment;
import com.hr.id.ui.fragment.InvestFragment;
import com.hr.id.ui.fragment.LoginFragment;
import com.hr.id.ui.fragment.MoreFragment;
import com.hr.id.ui.fragment.NewsFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The main tabs and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {

	private final StandInServer server = TestSupport.backend();
	private MainActivity main;

	@After
	public void stop() {
		server.stop();
	}

	private MainActivity main() {
		// Marked before building, so whatever the activity checks at creation already finds the
		// service running.
		TestSupport.serviceRunning();
		return main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The tab shown (the only visible one), after checking its icon and label colour. */
	private Fragment shown(String tag, int img, int pressed, int txt) {
		// Robolectric records which drawable resource the icon was created from, and this compares
		// it with the pressed variant.
		assertEquals(pressed, shadowOf(((ImageView) main.findViewById(img)).getDrawable()).getCreatedFromResId());
		assertEquals(main.getResources().getColor(R.color.myblue), ((TextView) main.findViewById(txt)).getCurrentTextColor());
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		// getFragments can hold null entries, which are skipped.
		for (Fragment other : main.getSupportFragmentManager().getFragments())
			if (other != null && other != f)
				assertTrue(other.isHidden());
		assertFalse(f.isHidden());
		return f;
	}

	private int investSubTab() {
		Fragment invest = main.getSupportFragmentManager().findFragmentByTag("invest_f");
		assertFalse(invest.isHidden());
		return ((ViewPager) invest.getView().findViewById(R.id.invest_viewpager)).getCurrentItem();
	}

	@Test
	public void tabsShowTheirFragments() {
		main();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("home_f") instanceof HomeFragment);
		click(R.id.main_tab_news);
		assertTrue(shown("news_f", R.id.main_tab_news_img, R.drawable.news_tab_pressed, R.id.main_tab_news_txt) instanceof NewsFragment);
		// Leaving home returns its label to the text2 colour.
		assertEquals(main.getResources().getColor(R.color.text2), ((TextView) main.findViewById(R.id.main_tab_home_txt)).getCurrentTextColor());
		click(R.id.main_tab_tou);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("invest_f") instanceof InvestFragment);
		assertEquals(0, investSubTab());
		click(R.id.main_tab_more);
		assertTrue(shown("more_f", R.id.main_tab_more_img, R.drawable.more_tab_pressed, R.id.main_tab_more_txt) instanceof MoreFragment);
		click(R.id.main_tab_acount);
		// While logged out, the account tab shows login_f; after loggedIn below, it shows
		// acount_f.
		assertTrue(shown("login_f", R.id.main_tab_acount_img, R.drawable.acount_tab_pressed, R.id.main_tab_acount_txt) instanceof LoginFragment);
		click(R.id.main_tab_home);
		assertTrue(shown("home_f", R.id.main_tab_home_img, R.drawable.home_tab_pressed, R.id.main_tab_home_txt) instanceof HomeFragment);

		TestSupport.loggedIn("{'user_id':'1','username':'lender01'}");
		click(R.id.main_tab_acount);
		assertTrue(shown("acount_f", R.id.main_tab_acount_img, R.drawable.acount_tab_pressed, R.id.main_tab_acount_txt) instanceof AcountFragment);
	}

	@Test
	public void showLoginBroadcastShowsTheLoginTab() {
		main();
		main.sendBroadcast(new Intent("com.hr.id.ACTION_SHOW_Login"));
		// Idling delivers the broadcast before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown("login_f", R.id.main_tab_acount_img, R.drawable.acount_tab_pressed, R.id.main_tab_acount_txt) instanceof LoginFragment);
	}

	@Test
	public void homeBannerMenuTickerAndDff() {
		// The Timer- thread count is taken before main is built, so the final wait compares
		// against this baseline.
		long timers = timerThreads();
		main();
		TestSupport.waitFor(() -> main.findViewById(R.id.banner) != null);
		ViewPager pics = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
		TestSupport.waitFor(() -> pics.getChildCount() > 0);
		// The server's banner list has three entries; clicking the first page opens
		// ActionWebActivity with that entry's url.
		assertEquals(3, pics.getAdapter().getCount());
		pics.getChildAt(0).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(ActionWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://api.lender.example/news/3.html", web.getStringExtra("url"));

		ViewGroup menu = main.findViewById(R.id.id_menulayout);
		// Menu child 0 is not open yet, child 5 opens the invest tab on page 2, child 3 on page 0,
		// and the dff row opens the invest tab, which investSubTab asserts is visible.
		menu.getChildAt(0).performClick();
		assertEquals("暂未开放！", ShadowToast.getTextOfLatestToast());
		menu.getChildAt(5).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(2, investSubTab());
		click(R.id.main_tab_home);
		menu.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, investSubTab());
		click(R.id.main_tab_home);
		click(R.id.home_dff_layout);
		investSubTab();

		click(R.id.main_tab_home);
		TextSwitcher ticker = main.findViewById(R.id.textSwitcher1);
		// Ticker text arrives from the server later, so the test waits for it.
		TestSupport.waitFor(() -> ((TextView) ticker.getCurrentView()).getText().length() > 0);
		TextView shownNews = (TextView) ticker.getCurrentView();
		String name = shownNews.getText().toString();
		// Clicking the shown headline opens NewsInfoActivity titled with the same text.
		shownNews.performClick();
		NewsInfoActivity info = TestSupport.open(main, NewsInfoActivity.class);
		assertEquals(name, ((TextView) info.findViewById(R.id.title)).getText().toString());

		// the ticker's timer ends with the home tab's view
		main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentByTag("home_f")).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		TestSupport.waitFor(() -> timerThreads() == timers);
	}

	private static long timerThreads() {
		// java.util.Timer names its threads "Timer-" plus a number by default, so counting that
		// prefix counts live timers.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void bannerTakesTheCacheFirstAndCachesThePull() {
		// One cached entry with an empty url is stored before main is built.
		ConfigPrefereces.setScrollPic(MyApplication.getInstance(), "[{\"id\":\"9\",\"pic\":\"http://api.lender.example/pic/c.png\",\"url\":\"\"}]");
		main();
		ViewPager pics = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
		// The banner is built from the cache, and the later pull only rewrites the cache: the
		// pager stays at one page, and clicking its entry with an empty url starts nothing.
		assertEquals(1, pics.getAdapter().getCount());
		TestSupport.waitFor(() -> ConfigPrefereces.getScrollPic(main).contains("banner-3"));
		assertEquals(1, pics.getAdapter().getCount());
		pics.getChildAt(0).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
