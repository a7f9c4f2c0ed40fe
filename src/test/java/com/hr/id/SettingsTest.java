/*
 * Tests the settings screen and changing the avatar for a logged-in user, against a local backend
 * server started per test and stopped after it. The first test logs in through the main screen
 * with UserEntryTest's helpers. It then walks settings through a password change, phone binding
 * and logout, reaching each screen by a click and TestSupport.open on the activity started last.
 * The avatar tests start from a login set directly by TestSupport.loggedIn and open the head popup
 * through pickHead. Robolectric does not run the gallery, camera or crop screens that
 * SettingActivity starts, so the tests hand their results back with receiveResult. MediaScan
 * serves the "media" authority for the camera path.
 */
package com.hr.id;

import static com.hr.id.TestSupport.open;
import static com.hr.id.TestSupport.waitFor;
import static com.hr.id.UserEntryTest.click;
import static com.hr.id.UserEntryTest.code;
import static com.hr.id.UserEntryTest.login;
import static com.hr.id.UserEntryTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hr.id.application.MyApplication;
import com.hr.id.api.PanLvApi;
import com.hr.id.ui.ApplicantActivity;
import com.hr.id.ui.BindPhoneActivity;
import com.hr.id.ui.MainActivity;
import com.hr.id.ui.ModifyPwdActivity;
import com.hr.id.ui.MyClipPictureActivity;
import com.hr.id.ui.SettingActivity;
import com.hr.id.ui.SubmitDYDActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Settings (password, phone, logout) and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final StandInServer server = TestSupport.backend();

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void settingsChangesThePasswordBindsAPhoneAndLogsOut() {
		MainActivity main = UserEntryTest.main();
		login(main, "jiekuan02", "123456");
		// The tags "acount_f", "login_f" and "news_f" are the ones the tests look fragments up by,
		// spelled as they stand.
		Fragment account = main.getSupportFragmentManager().findFragmentByTag("acount_f");
		click(account, R.id.acount_setting);
		SettingActivity settings = open(main, SettingActivity.class);
		assertEquals("jiekuan02", ((TextView) settings.findViewById(R.id.setting_username)).getText().toString());
		// jiekuan02 starts with an empty phone field, which the binding below fills.
		assertEquals("", ((TextView) settings.findViewById(R.id.setting_phone)).getText().toString());

		click(settings, R.id.setting_pwd);
		ModifyPwdActivity modify = open(settings, ModifyPwdActivity.class);
		// The three fields take the old password, the new one and the new one again.
		type(modify, R.id.modifypawd_pwd1, "123456");
		type(modify, R.id.modifypawd_pwd2, "654321");
		type(modify, R.id.modifypawd_pwd3, "654321");
		click(modify, R.id.modifypawd_enter);
		waitFor(modify::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

		click(settings, R.id.setting_phone_layout);
		BindPhoneActivity bind = open(settings, BindPhoneActivity.class);
		type(bind, R.id.bindphone_phone, "13700137000");
		click(bind, R.id.bindphone_getcode);
		// code() waits until the server has recorded the SMS for this number; the screen never
		// shows the code.
		type(bind, R.id.bindphone_code, code(server, "13700137000"));
		click(bind, R.id.bindphone_bind);
		waitFor(bind::isFinishing);
		assertEquals("手机号绑定成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("13700137000", MyApplication.getInstance().getCustomerVo().getPhone());
		// The stored customer now holds both the bound phone and the new password, 654321.
		assertEquals("654321", MyApplication.getInstance().getCustomerVo().getPassword());
		click(account, R.id.acount_sqjk);
		// open() fails unless exactly this class was started, so each step checks which screen the
		// tap led to.
		ApplicantActivity applicant = open(main, ApplicantActivity.class);
		click(applicant, R.id.applicant_dyd_layout);
		open(applicant, SubmitDYDActivity.class);

		click(account, R.id.acount_setting);
		SettingActivity again = open(main, SettingActivity.class);
		// A new SettingActivity reads the customer again and shows the phone bound above.
		assertEquals("13700137000", ((TextView) again.findViewById(R.id.setting_phone)).getText().toString());

		click(again, R.id.setting_exit);
		// Logout finishes both settings screens, clears the login flag and shows the login tab.
		// Logging back in with 654321 then shows the password change reached the server.
		assertTrue(settings.isFinishing() && again.isFinishing());
		assertFalse(MyApplication.getInstance().isLogin());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("login_f").isVisible());
		login(main, "jiekuan02", "654321");
		assertTrue(MyApplication.getInstance().isLogin());
	}

	/** Logged in as lender01, settings open, its head row clicked and `choice` picked in the popup. */
	private static SettingActivity pickHead(int choice) throws Exception {
		TestSupport.loggedIn("{'user_id':'1','username':'lender01'}");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.setting_head_layout);
		// The popup is found as the application's latest popup window. Tapping a choice must
		// dismiss it, which the second check asserts.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(choice).performClick();
		assertFalse(popup.isShowing());
		return settings;
	}

	private static File picture(File file, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a blank bitmap of the given size as PNG, whatever the file's name. PNG is
			// lossless, so the quality of 100 has no effect.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void avatarFromTheGalleryIsCroppedShownRoundAndServedByTheBackend() throws Exception {
		SettingActivity settings = pickHead(R.id.selecthead_photo);
		// The gallery is never shown: the test answers its request with a file uri pointing at a
		// 480×360 picture.
		IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File picked = picture(new File(settings.getCacheDir(), "picked.png"), 480, 360);
		shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult clip = shadowOf(settings).getNextStartedActivityForResult();
		MyClipPictureActivity crop = Robolectric.buildActivity(MyClipPictureActivity.class, clip.intent).setup().get();
		// The crop screen is built from the intent SettingActivity started, and title_right
		// confirms the crop with RESULT_OK.
		click(crop, R.id.title_right);
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// Handing the crop's result intent back lets SettingActivity upload the avatar. The
		// success toast is what ends the wait.
		shadowOf(settings).receiveResult(clip.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		waitFor(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));

		Bitmap shown = ((BitmapDrawable) ((ImageView) settings.findViewById(R.id.setting_head)).getDrawable()).getBitmap();
		// The head shows a new 300×300 bitmap, not the object the application holds.
		assertNotSame(MyApplication.getInstance().getBitmap(), shown);
		assertEquals(300, shown.getWidth());
		assertEquals(300, shown.getHeight());
		String[] reply = new String[1];
		// A fresh login reply carries the avatar's address under data.avatar_url. The bytes
		// downloaded from it must equal temp.jpg in the external cache dir, the file named as the
		// one sent.
		MyApplication.getInstance().getApi().login("lender01", "123456", new PanLvApi.ClientAjaxCallback() {
			@Override
			public void onSuccess(String t) {
				reply[0] = t;
			}
		});
		waitFor(() -> reply[0] != null);
		String url = JSON.parseObject(reply[0]).getJSONObject("data").getString("avatar_url");
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		File sent = new File(settings.getExternalCacheDir(), "temp.jpg");
		assertArrayEquals(Files.readAllBytes(sent.toPath()), served);
	}

	/** Android's media provider: it turns the camera's file uri into a content uri (targetSdkVersion 22). */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void cameraPictureGoesToTheCropAndCancelsChangeNothing() throws Exception {
		// MediaScan is registered under the "media" authority before the camera is chosen.
		Robolectric.buildContentProvider(MediaScan.class).create("media");
		SettingActivity settings = pickHead(R.id.selecthead_cam);
		IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// A cancelled camera result starts nothing further.
		assertNull(shadowOf(settings).getNextStartedActivityForResult());

		// The picture is written where the camera output is expected. RESULT_OK with null data
		// then sends that file's path to the crop as "imgPath".
		File shot = picture(new File(settings.getExternalCacheDir(), "temp.jpg"), 1200, 1200);
		shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult clip = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(shot.getAbsolutePath(), clip.intent.getStringExtra("imgPath"));
		MyClipPictureActivity crop = Robolectric.buildActivity(MyClipPictureActivity.class, clip.intent).setup().get();
		// a square photo is read scaled down to the crop frame, as a wide or tall one is
		Bitmap read = ReflectionHelpers.getField(ReflectionHelpers.getField(crop, "ivPhoto"), "mBitmap");
		assertEquals(300, read.getWidth());
		ImageView head = settings.findViewById(R.id.setting_head);
		Object before = head.getDrawable();
		// title_back ends the crop with RESULT_CANCELED. Handing that back leaves the head's
		// drawable as the same object and shows no toast.
		click(crop, R.id.title_back);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		shadowOf(settings).receiveResult(clip.intent, Activity.RESULT_CANCELED, null);
		assertSame(before, head.getDrawable());
		assertNull(ShadowToast.getLatestToast());
	}
}
