/*
 * Checks the personal settings screen: the shake and vibration switches, kept both in preferences
 * and on the application object, and the theme choice that recolours the personal page. startCloud
 * also registers an accelerometer with Robolectric's sensor manager so the device list has a
 * sensor for shakes. toggleSwitchesAndRestart taps both switches, empties the started-activity
 * queue and starts the app again from InitActivity. waitForList then waits until the seed's Smart
 * box row is listed.
 */
package com.selmerel.easmartpower.phone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;

import com.selmerel.base.EAApplication;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.controller.user.UserThemeController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.AccountSteps;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.init.InitActivity;
import com.selmerel.easmartpower.phone.theme.ThemeSettingActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

/** J34: the personal settings reached from the personal page: skin, shake and vibration. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsTest {

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The Robolectric sensor manager is given an accelerometer before any screen asks for one.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	private static Activity waitForList(Activity main) throws Exception {
		assertEquals(DeviceTreeListActivity.class, main.getClass());
		// The list fills in its devices after it opens. The seed's Smart box row showing means the
		// load is done.
		AccountSteps.waitFor(() -> StartApp.text(main.getWindow().getDecorView()).contains("Smart box"));
		return main;
	}

	/** From the list: More, the personal page, its settings; taps both switches; then starts the app again. */
	private static Activity toggleSwitchesAndRestart(Activity main, boolean expected) throws Exception {
		Activity page = AccountSteps.tap(AccountSteps.more(main), R.id.more_main_homepage);
		Activity settings = AccountSteps.tap(page, R.id.common_top_rightTextBtn);
		assertEquals(PersonalSettingActivity.class, settings.getClass());
		settings.findViewById(R.id.setting_shake_check).performClick();
		settings.findViewById(R.id.setting_vibration_check).performClick();
		assertEquals(expected, new PreferenceUtil(settings).getShakingInfo());
		assertEquals(expected, new PreferenceUtil(settings).getVibrationInfo());
		// The application's isShaking flag must change at once, not only after a restart.
		assertEquals(expected, ((EAApplication) settings.getApplication()).isShaking());
		// Each call pops one started intent. The loop empties the queue so older intents are not
		// taken for the ones the new start makes.
		while (shadowOf(settings.getApplication()).getNextStartedActivity() != null) {
			// screens started before, left behind
		}
		// InitActivity is set up afresh and leads to a welcome screen, and the welcome screen
		// leads to the device list.
		Activity welcome = StartApp.next(Robolectric.buildActivity(InitActivity.class).setup().get());
		return waitForList(StartApp.next(welcome));
	}

	@Test
	public void j34_shakeAndVibrationSwitchesAreKeptAndTheListFollowsThem() throws Exception {
		// on at first; switched off, a shake does nothing on the list
		Activity list = toggleSwitchesAndRestart(waitForList(AccountSteps.signedIn()), false);
		StartApp.shake(list);
		assertEquals(View.GONE, list.findViewById(R.id.device_list_edit_content).getVisibility());

		// switched on again: a shake opens the list's edit bar, with a short vibration
		list = toggleSwitchesAndRestart(list, true);
		StartApp.shake(list);
		assertEquals(View.VISIBLE, list.findViewById(R.id.device_list_edit_content).getVisibility());
		ShadowVibrator vibrator = shadowOf((Vibrator) list.getSystemService(Context.VIBRATOR_SERVICE));
		// The vibrator shadow records the duration last asked for.
		assertEquals(100L, vibrator.getMilliseconds());
	}

	@Test
	public void j34_themeChangesTheSkinOfThePages() throws Exception {
		Activity more = AccountSteps.more(waitForList(AccountSteps.signedIn()));
		Activity page = AccountSteps.tap(more, R.id.more_main_homepage);
		// The header colour is read before the theme changes, to compare with the colour
		// afterwards.
		int before = ((ColorDrawable) page.findViewById(R.id.personal_headedit).getBackground()).getColor();
		Activity settings = AccountSteps.tap(page, R.id.common_top_rightTextBtn);
		Activity themes = AccountSteps.tap(settings, R.id.setting_theme);
		assertEquals(ThemeSettingActivity.class, themes.getClass());
		themes.findViewById(R.id.theme_main_pine_green_linear).performClick();

		// Choosing pine green saves theme "2" for the account.
		assertEquals("2", new UserThemeController(themes).getThemeInfo(AccountSteps.USER).getCurTheme());
		// A new page opened from the same More screen after the choice must show a different
		// header colour.
		Activity again = AccountSteps.tap(more, R.id.more_main_homepage);
		assertNotEquals(before, ((ColorDrawable) again.findViewById(R.id.personal_headedit).getBackground()).getColor());
	}
}
