/*
 * Drives the welcome guide with simulated drags and starts the background service against a
 * StandInServer. It checks which page is current, which screen starts after each drag, and which
 * rows the config FinalDb holds afterwards. Each test gets its own server from
 * TestSupport.backend(), and stop() shuts it down after the test.
 */
package com.hr.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hr.id.application.MyApplication;
import com.hr.id.service.HRNativeService;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.WelComeActivity;
import com.hr.id.vo.BondingVo;
import com.hr.id.vo.LinkageVo;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The welcome guide and the background service. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeServiceTest {

	private final StandInServer server = TestSupport.backend();

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * A drag at height 100 from x=from to x=to; from greater than to is a leftward drag, toward
	 * the next page.
	 */
	private static void swipe(View v, float from, float to) {
		TestSupport.drag(v, from, 100, to, 100, 60);
		TestSupport.waitFor(() -> true);
	}

	@Test
	public void leftSwipeOnTheLastPageOpensMain() {
		WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		ViewPager pager = welcome.findViewById(R.id.pager);
		// Three pages, so the current item runs 0 to 2.
		assertEquals(3, pager.getAdapter().getCount());
		swipe(pager, 300, 20);
		swipe(pager, 300, 20);
		// Two leftward drags from page 0 reach the last page, and reaching it starts no activity.
		assertEquals(2, pager.getCurrentItem());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		swipe(pager, 20, 300); // rightward: back a page, nothing opens
		assertEquals(1, pager.getCurrentItem());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// From page 1, the first drag returns to the last page; only the second, a leftward drag
		// on the last page, starts MainActivity.
		swipe(pager, 300, 20);
		swipe(pager, 300, 20);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serviceFillsTheConfigDbAndKeepsAStoredLinkage() {
		FinalDb config = MyApplication.getInstance().getFinalConfigDb();
		Robolectric.buildService(HRNativeService.class).create();
		// With nothing stored, the first service run loads both lists: 17 linkage rows and 3
		// bonding rows.
		TestSupport.waitFor(() -> config.findAll(LinkageVo.class).size() == 17 && config.findAll(BondingVo.class).size() == 3);
		assertEquals("已婚", config.findById("2", LinkageVo.class).getValue());
		assertEquals("东方信用担保有限公司", config.findById("2", BondingVo.class).getName());

		// linkage "1" already stored: only the bonding list is asked again
		config.deleteAll(LinkageVo.class);
		config.deleteAll(BondingVo.class);
		LinkageVo one = new LinkageVo();
		one.setId("1");
		one.setValue("stored");
		config.save(one);
		Robolectric.buildService(HRNativeService.class).create();
		TestSupport.waitFor(() -> config.findAll(BondingVo.class).size() == 3);
		// The linkage table is left as saved: one row, not 17.
		assertEquals(1, config.findAll(LinkageVo.class).size());
		assertEquals("stored", config.findById("1", LinkageVo.class).getValue());
	}
}
