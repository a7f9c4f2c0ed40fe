/*
 * Drives the app from its launcher intent through every screen it opens until MainActivity,
 * printing the visible texts of each screen on the way. Each loop pass opens the current activity
 * and swipes through the guide if it is WelComeActivity. It then waits until that activity starts
 * its next activity, creates any service it started, and opens the next activity. On MainActivity
 * it waits for the banner bitmap and the ticker text, then prints the banner list, the picture
 * size and the ticker. The server from TestSupport.backend() runs for the whole walk and is
 * stopped in finally.
 */
package com.hr.id;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.hr.id.manager.ScrollPicManager;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.WelComeActivity;
import com.hr.id.vo.ScrollpicVo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The start command (mvn -B test -Dtest=AppStart): runs the app from the manifest's launcher intent with
 * the backend's stand-in, plays only the host's parts Android would play, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server starts before the first activity so requests made during activity setup reach
		// it; the finally block stops it even when a wait or lookup throws.
		StandInServer server = TestSupport.backend();
		try {
			// The first screen is whatever the manifest's launcher intent resolves to, not a fixed
			// class, so a change of launcher activity shows up here.
			Activity screen = open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.hr.id"));
			while (!(screen instanceof MainActivity)) {
				print(screen);
				// A separate local is needed because the lambdas below capture it, and screen
				// itself is reassigned at the end of each pass.
				Activity from = screen;
				// The guide starts nothing until the user swipes past its last page, so the swipes
				// must come before the wait for a started activity.
				if (from instanceof WelComeActivity)
					swipeToEnd((WelComeActivity) from);
				// peek leaves the intent queued, so getNextStartedActivity below still returns and
				// consumes it.
				TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
				// Robolectric records a started service but does not run it, so the test builds
				// and creates it from the class named in the intent.
				Intent service = shadowOf(from).getNextStartedService();
				if (service != null) {
					Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create();
					TestSupport.serviceRunning();
					System.out.println("service running: " + service.getComponent().getClassName());
				}
				screen = open(shadowOf(from).getNextStartedActivity());
			}
			// Copied into a final local for the lambdas below.
			Activity main = screen;
			// The banner picture and the ticker text both arrive asynchronously, so printing waits
			// until both are present.
			TestSupport.waitFor(() -> picture(main) != null && ticker(main).length() > 0);
			print(main);
			for (ScrollpicVo pic : new ScrollPicManager(main, null).getData())
				System.out.println("   banner: " + pic.getPic() + " -> " + pic.getUrl());
			System.out.println("   banner shows a " + picture(main).getWidth() + "x" + picture(main).getHeight() + " picture");
			System.out.println("   news ticker: " + ticker(main));
		} finally {
			server.stop();
		}
	}

	/** Android opens the activity an intent names. */
	private static Activity open(Intent intent) throws Exception {
		// Resolving through the package manager lets implicit intents, such as the launcher
		// intent, map to their activity class; setup then runs the lifecycle through resume.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
	}

	/** A user swipes the guide leftward, page after page, until the last swipe leaves it. */
	private static void swipeToEnd(WelComeActivity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		// At most five swipes, and it stops as soon as the guide has started another activity.
		for (int i = 0; i < 5 && shadowOf(guide).peekNextStartedActivity() == null; i++) {
			// Dragging from 80% to 20% of the width at mid-height is a leftward swipe; on a
			// 480-pixel-wide pager that is from x 384 to x 96.
			int w = pager.getWidth(), y = pager.getHeight() / 2;
			TestSupport.drag(pager, w * 0.8f, y, w * 0.2f, y, 70);
			// Idling the main looper for a second lets the page settle and any delayed activity
			// start run before the next check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("   swiped left: page " + (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
		}
	}

	/**
	 * Collects the shown, non-blank texts of the activity's view tree in depth-first order and
	 * prints them under the class name.
	 */
	private static void print(Activity a) {
		List<String> texts = new ArrayList<>();
		texts(a.getWindow().getDecorView(), texts);
		System.out.println("== " + a.getClass().getName() + "\n   " + texts);
	}

	private static void texts(View v, List<String> into) {
		// isShown is false for any view inside a hidden parent, so returning here skips whole
		// hidden subtrees.
		if (!v.isShown())
			return;
		// Whitespace-only texts are skipped, but the untrimmed text is what gets added.
		if (v instanceof TextView && !((TextView) v).getText().toString().trim().isEmpty())
			into.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), into);
	}

	/** The bitmap of the banner's shown page, once loaded from the stand-in. */
	private static Bitmap picture(Activity main) {
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.banner);
		// Null while the banner is not yet inflated, which keeps the caller's wait polling.
		if (banner == null)
			return null;
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		// The pager also holds neighbouring pages, so the page is picked by its tag; equals
		// against the boxed getCurrentItem only matches when the tag is an Integer position.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			if (page.getTag().equals(pager.getCurrentItem()) && page.getDrawable() instanceof BitmapDrawable)
				return ((BitmapDrawable) page.getDrawable()).getBitmap();
		}
		// Null until the shown page holds a BitmapDrawable, that is, until its picture has loaded.
		return null;
	}

	private static String ticker(Activity main) {
		TextSwitcher switcher = (TextSwitcher) main.findViewById(R.id.textSwitcher1);
		// Returns "" while the switcher has no current view, so the caller's length check never
		// meets a null.
		return switcher.getCurrentView() == null ? "" : ((TextView) switcher.getCurrentView()).getText().toString();
	}
}
