/*
 * Exercises two helpers. The first test covers MyDialog, which builds alert dialogs from titles,
 * messages, button labels and item lists, and passes the index of the clicked button or item to
 * the given callback. The second covers MyApplication's version and channel, its running-service
 * check, its random range and its uninstall request. Callback indexes are collected into one list
 * in click order, so a single assertion checks the whole sequence.
 */
package com.hr.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.hr.id.application.MyApplication;
import com.hr.id.service.HRNativeService;
import com.hr.id.utils.MyDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void myDialogShowsItsTextsAndReportsItsButtons() {
		// A bare Activity is enough as the dialog's host.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyDialog dialog = new MyDialog(activity);
		List<Integer> clicks = new ArrayList<Integer>();
		String[] btn = { "确定", "取消" };

		// clicks::add records the index passed to the callback; the positive button reports 0.
		dialog.showDialog(false, "提示", "确定退出？", btn, clicks::add);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(shown).getTitle().toString());
		assertEquals("确定退出？", shadowOf(shown).getMessage().toString());
		assertEquals("确定", shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", shown.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the click's posted handling before the next dialog opens.
		shadowOf(Looper.getMainLooper()).idle();
		// A list dialog with item 1 preselected; its negative button reports 1, giving [0, 1].
		dialog.showDialog(false, "性别", btn, new String[] { "男", "女" }, 1, clicks::add, clicks::add);
		shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("性别", shadowOf(shown).getTitle().toString());
		assertEquals("女", shadowOf(shown).getItems()[1].toString());
		shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(0, 1), clicks);

		// no buttons, no dialog
		dialog.showDialog(false, "空", "无按钮", new String[0], clicks::add);
		assertEquals("性别", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// a multi-choice list longer than seven rows takes a tap on its eighth
		String[] days = { "一", "二", "三", "四", "五", "六", "日", "假" };
		// Clicking the eighth row reports index 7 through the item callback.
		dialog.showDialog(false, "日子", btn, days, 2, clicks::add, clicks::add);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(7);
		assertEquals(List.of(0, 1, 7), clicks);
	}

	@Test
	public void versionChannelServiceRandomAndUninstallFromTheHost() {
		MyApplication app = MyApplication.getInstance();
		assertEquals("1.0", app.getVersion());
		assertEquals("official", app.getChannel());
		String name = HRNativeService.class.getCanonicalName();
		// The check is false until TestSupport.serviceRunning, then true only for
		// HRNativeService's name.
		assertFalse(app.isServiceRunning(app, name));
		TestSupport.serviceRunning();
		assertTrue(app.isServiceRunning(app, name));
		assertFalse(app.isServiceRunning(app, "com.hr.id.service.Other"));
		Set<Integer> drawn = new HashSet<Integer>();
		// 200 draws of getRandom(5, 10) give exactly the six values 5 to 10, so both bounds are
		// inclusive.
		for (int i = 0; i < 200; i++)
			drawn.add(app.getRandom(5, 10));
		assertEquals(Set.of(5, 6, 7, 8, 9, 10), drawn);
		// The uninstall request is an ACTION_DELETE intent on the app's package URI.
		app.uninstallAPK();
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.hr.id", uninstall.getDataString());
	}
}
