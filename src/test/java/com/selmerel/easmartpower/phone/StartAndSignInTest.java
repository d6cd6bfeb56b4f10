package com.selmerel.easmartpower.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.commons.ReturnObjUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.init.InitActivity;
import com.selmerel.easmartpower.phone.more.WelcomeActivity;
import com.selmerel.easmartpower.phone.user.LoginActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.cloud.UserHandlers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (launcher, first-run guide, login screen) and signing in against the stand-in cloud
 * on the port the app's settings name; the cloud holds the seed of stubs/cloud-seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

	/** The seeded user (stubs/cloud-seed.json) and the password whose MD5 it holds. */
	private static final String USER = "13900000001";
	private static final String PASSWORD = "pass1234";

	/**
	 * Static because one cloud serves every test of the class: it starts once before them all and
	 * stops after them.
	 */
	private static StandInCloud cloud;

	@BeforeClass
	public static void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@AfterClass
	public static void stopCloud() {
		cloud.stop();
	}

	@Test
	public void launcherLeadsToTheLoginScreen() throws Exception {
		assertEquals(LoginActivity.class, StartApp.toLogin().getClass());
	}

	@Test
	public void signingInShowsTheUsersDevices() throws Exception {
		Activity main = StartApp.signIn(StartApp.toLogin(), USER, PASSWORD);

		assertEquals(DeviceTreeListActivity.class, main.getClass());
		List<String> text = new ArrayList<String>();
		// The wait ends once "Smart socket" is seen; the other names are only asserted afterwards.
		long end = System.currentTimeMillis() + 20000;
		while (!text.contains("Smart socket") && System.currentTimeMillis() < end) {
			StartApp.idle();
			text = visibleText(main);
		}
		// The message is the text collected, so a failure shows what the screen held.
		assertTrue(text.toString(), text.contains("Smart box"));
		assertTrue(text.toString(), text.contains("Wi-Fi lamp"));
		assertTrue(text.toString(), text.contains("Smart socket"));
		// bound to no one
		assertFalse(text.toString(), text.contains("Spare box"));
	}

	/** The next start skips the guide: update check, advert, then the saved sign-in leads to the device list. */
	@Test
	public void laterStartSignsInOnItsOwn() throws Exception {
		StartApp.signIn(StartApp.toLogin(), USER, PASSWORD);

		// A fresh InitActivity stands for a new launch after the first run, so the guide is not
		// shown.
		Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		Activity welcome = StartApp.next(init);
		assertEquals(WelcomeActivity.class, welcome.getClass());
		assertEquals(DeviceTreeListActivity.class, StartApp.next(welcome).getClass());
	}

	/** Signed in with auto-login left unticked, the next start stops at the login screen. */
	@Test
	public void withoutAutoLoginTheNextStartStopsAtLogin() throws Exception {
		// Fills the fields and taps login directly, leaving the auto-login box as it is
		// (unticked).
		Activity login = StartApp.toLogin();
		((EditText) login.findViewById(R.id.username)).setText(USER);
		((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
		login.findViewById(R.id.login).performClick();
		assertEquals(DeviceTreeListActivity.class, StartApp.next(login).getClass());

		Activity welcome = StartApp.next(Robolectric.buildActivity(InitActivity.class).setup().get());
		assertEquals(LoginActivity.class, StartApp.next(welcome).getClass());
	}

	@Test
	public void wrongPasswordStaysOnLoginWithTheServersTip() throws Exception {
		Activity login = StartApp.toLogin();
		((EditText) login.findViewById(R.id.username)).setText(USER);
		((EditText) login.findViewById(R.id.password)).setText("wrong-password");
		login.findViewById(R.id.login).performClick();

		// The expected tip is built from the same error code the cloud answers with, so the test
		// follows that text.
		String tip = ReturnObjUtil.getCompleteTipInfo(UserHandlers.ERR_LOGIN);
		long end = System.currentTimeMillis() + 20000;
		while (!tip.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		// An empty tip would make the toast check say little about the server's message.
		assertFalse(tip.isEmpty());
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
		// Nothing was started and the screen is not finishing, so the user stays on the login
		// screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	/** The text of the screen, then of the device list scrolled row by row, as a user scrolls to see it. */
	private static List<String> visibleText(Activity activity) throws Exception {
		View screen = activity.getWindow().getDecorView();
		List<String> text = new ArrayList<String>();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.device_tree_list_pullListView))
				.getRefreshableView();
		// Each selection scrolls that row into view and the whole window's text is added again, so
		// repeats are kept. With one row or none the result is empty, and the caller's wait runs
		// to its deadline.
		for (int i = 1; i < list.getCount(); i++) {
			list.setSelection(i);
			StartApp.idle();
			text.addAll(StartApp.text(screen));
		}
		return text;
	}
}
