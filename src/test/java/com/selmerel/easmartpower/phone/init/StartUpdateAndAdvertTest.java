package com.selmerel.easmartpower.phone.init;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.AccountSteps;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** J01: a later start checks for a newer program and shows the cloud's advert before the list. */
@RunWith(RobolectricTestRunner.class)
public class StartUpdateAndAdvertTest {

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	/** Signs in once (the saved sign-in), then starts the app again and returns its welcome screen. */
	private static Activity laterStart() throws Exception {
		// Saves a sign-in first so that the new InitActivity takes the later-start path;
		// StartApp.next returns the activity the launched one starts.
		AccountSteps.signedIn();
		return StartApp.next(Robolectric.buildActivity(InitActivity.class).setup().get());
	}

	@Test
	public void j01_newerProgramIsDownloadedAndHandedToTheInstaller() throws Exception {
		// 300 KB of random bytes from a fixed seed, compared byte for byte with the downloaded
		// file.
		byte[] apk = new byte[300 * 1024];
		new Random(1).nextBytes(apk);
		JSONObject program = new JSONObject();
		program.put("version", "2.0");
		program.put("context", "Faster list;New skins");
		program.put("file", apk);
		cloud.getData().program = program;

		Activity welcome = laterStart();
		AlertDialog offer = AccountSteps.waitForDialog();
		// The semicolon-separated change list shows in the dialog as lines joined by "\r\n".
		assertTrue(shadowOf(offer).getMessage().toString().contains("Faster list\r\nNew skins"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent install = AccountSteps.waitForStarted(welcome);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		// The saved file's name carries the offered version, here 2.0.
		assertEquals("rallevio_v2.0.apk", file.getName());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void j01_decliningTheUpdateSignsInAndNoSdCardEndsTheStart() throws Exception {
		JSONObject program = new JSONObject();
		program.put("version", "1.10");
		program.put("context", "Faster list");
		program.put("file", new byte[10]);
		cloud.getData().program = program;
		// installed 1.9: the cloud's 1.10 is newer
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		// With 1.9 installed and 1.10 offered, the offer appears only if versions are compared by
		// number, not as text.
		Activity welcome = laterStart();
		AccountSteps.waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(DeviceTreeListActivity.class, StartApp.next(welcome).getClass());

		// With external storage removed, a new start shows the sdcard tip, and confirming it ends
		// the start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity noCard = StartApp.next(Robolectric.buildActivity(InitActivity.class).setup().get());
		AlertDialog tip = AccountSteps.waitForDialog();
		assertEquals(noCard.getString(R.string.welcome_sdcard_tip), shadowOf(tip).getMessage().toString());
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued work of the click so that finish has been called before isFinishing is
		// checked.
		StartApp.idle();
		assertTrue(noCard.isFinishing());
	}

	@Test
	public void j01_advertShowsBeforeTheList() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A small 36 by 64 PNG gives the app an image it can decode as the advert photo.
		Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		JSONObject advert = new JSONObject();
		advert.put("fileName", "spring.png");
		advert.put("photo", png.toByteArray());
		cloud.getData().advert = advert;

		Activity welcome = laterStart();
		// Waits until the top view is hidden before checking that the welcome image holds the
		// decoded bitmap.
		AccountSteps.waitFor(() -> welcome.findViewById(R.id.topView).getVisibility() == View.GONE);
		ImageView shown = (ImageView) welcome.findViewById(R.id.deviceWelcomeImg);
		assertTrue(shown.getDrawable() instanceof BitmapDrawable);
		// The advert's file name is remembered in preferences after it is shown.
		assertEquals("spring.png", new PreferenceUtil(welcome).getAdvertisement());
		assertEquals(DeviceTreeListActivity.class, StartApp.next(welcome).getClass());
	}
}
