/*
 * Tests MoreSettingActivity: the push switch stored in the preferences, the cache size label and
 * clearing, and the about link. It also covers the update check, which compares the server's
 * version with the installed one. A newer version opens a dialog whose update button downloads the
 * package into BASE_SAVE_PATH and reports through notification id 100; when the download succeeds,
 * that notification's content intent installs the package.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.Contents;
import com.dratetia.test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {

	/**
	 * The application context, used to build intents and to reach the notification and package
	 * services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.start();
		// BASE_SAVE_PATH is fixed at the first use, in the external storage folder of an earlier test
		new File(Contents.BASE_SAVE_PATH).mkdirs();
	}

	/** Started the way the personal centre starts it: a plain intent. */
	private MoreSettingActivity open() {
		return Robolectric.buildActivity(MoreSettingActivity.class, new Intent(app, MoreSettingActivity.class)).setup().get();
	}

	@Test
	public void switchesPushOffClearsTheCacheAndOpensAbout() throws Exception {
		File cache = new File(Contents.BASE_SAVE_PATH + "/cache/pictures");
		cache.mkdirs();
		// 3 × 1024 = 3072 bytes, which the size label shows as "(3K)".
		try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
			out.write(new byte[3 * 1024]);
		}
		MoreSettingActivity screen = open();
		assertEquals("(当前1.0)", ((TextView) screen.findViewById(R.id.version_numher)).getText().toString());
		TextView size = (TextView) screen.findViewById(R.id.clear_cache);
		assertEquals("(3K)", size.getText().toString());

		screen.findViewById(R.id.switchButton).performClick();
		// The default passed is true, so reading false proves the click stored false.
		assertFalse(Backend.prefs().getBoolean("personal_open_push_message_state", true));

		screen.findViewById(R.id.more_clear_cache).performClick();
		assertEquals("缓存已清理完成", ShadowToast.getTextOfLatestToast());
		assertEquals("", size.getText().toString());
		// Clearing empties the cache folder itself, removing the pictures subfolder along with its
		// file.
		assertEquals(0, new File(Contents.BASE_SAVE_PATH + "/cache").list().length);

		screen.findViewById(R.id.setting_aboutme_text).performClick();
		assertEquals(MoreAboutUsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		// Mounted external storage lets the download be written to BASE_SAVE_PATH.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Contents.BASE_SAVE_PATH, "easybuymedicine_1.1.apk");
		// A package left over from an earlier run is removed, so the byte comparison below checks
		// this download.
		apk.delete();
		MoreSettingActivity screen = open();
		screen.findViewById(R.id.more_update).performClick();
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1. 附近药店可按距离排序\n2. 修正了若干问题", ((TextView) dialog.findViewById(R.id.tv_message1)).getText().toString());
		dialog.findViewById(R.id.rela_update).performClick();
		assertFalse(dialog.isShowing());

		// the download ends with the "done" notification, which installs the package when tapped
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 100 can exist before its content intent is set, so both are awaited.
		Backend.waitFor(() -> shadowOf(notifications).getNotification(100) != null
				&& shadowOf(notifications).getNotification(100).contentIntent != null);
		Intent install = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved package must match the served file byte for byte; that file's path is relative
		// to the test's working directory.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/app/easybuymedicine_1.1.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aDownloadThatCannotBeSavedSaysSoInItsNotification() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a folder stands where the package would be written
		File apk = new File(Contents.BASE_SAVE_PATH, "easybuymedicine_1.1.apk");
		apk.delete();
		// A directory at the package's path makes writing the file fail.
		apk.mkdirs();
		try {
			MoreSettingActivity screen = open();
			screen.findViewById(R.id.more_update).performClick();
			Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rela_update).performClick();

			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The RemoteViews are inflated with apply so the status text can be read from a real
			// view.
			Backend.waitFor(() -> "下载失败".equals(((TextView) shadowOf(notifications).getNotification(100).contentView
					.apply(app, null).findViewById(R.id.update_text)).getText().toString()));
			assertFalse(screen.isFinishing());
		} finally {
			// The folder is removed even when the test fails, so later tests can write the package
			// there.
			apk.delete();
		}
	}

	@Test
	public void noUpdateIsOfferedWhenTheServerVersionIsNotNewer() {
		// Installed versionCode 2 makes the server's version not newer, so only a toast is
		// expected.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		MoreSettingActivity screen = open();
		screen.findViewById(R.id.more_update).performClick();
		Backend.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// No dialog may appear at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(screen.isFinishing());
	}
}
