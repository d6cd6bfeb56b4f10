package com.selmerel.easmartpower.phone.device;

import static com.selmerel.easmartpower.phone.device.DeviceSteps.drawnOn;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.page;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selmerel.base.EAApplication;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachControllerListActivity;
import com.selmerel.easmartpower.phone.attach.AttachMainActivity;
import com.selmerel.easmartpower.phone.config.SetupSteps;
import com.selmerel.easmartpower.phone.job.AlarmTreeListActivity;
import com.selmerel.easmartpower.phone.lamp.LampOperateActivity;
import com.selmerel.easmartpower.phone.user.LoginActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.device.StandInDevices;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J12: the page of a smart box and of a Mango device (LampOperateActivity with DeviceOperateFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class OperateBoxTest {

	/**
	 * The default seed is used: the Smart box is on, and the Mango door and the spare box are off.
	 */
	@Rule
	public DeviceSteps.StandIns stand = new DeviceSteps.StandIns();

	private static final String SPARE_BOX = "ACCF23A10004";

	private Activity main;
	private Activity configure;

	@Test
	public void operateASmartBoxAndAMangoDevice() throws Exception {
		main = StartApp.signIn(StartApp.toLogin(), "13900000001", "pass1234");
		Activity operate = DeviceSteps.open(main, "Smart box");
		// A smart box opens in LampOperateActivity. The new box of aNewBoxAsksToBeLocked opens in
		// DeviceOperateActivity instead.
		assertEquals(LampOperateActivity.class, operate.getClass());
		View box = page(operate, "Smart box");
		assertTrue(drawnOn(box));

		// The button toggles. waitForState waits until the cloud holds the new state and then lets
		// the page settle.
		box.findViewById(R.id.device_operate_opbtn).performClick();
		waitForState(operate, stand.cloud, "ACCF23A10001", "state", "02,04");
		assertFalse(drawnOn(box));
		box.findViewById(R.id.device_operate_opbtn).performClick();
		waitForState(operate, stand.cloud, "ACCF23A10001", "state", "01,04");
		assertTrue(drawnOn(box));

		// switched off and locked on the device itself: the refresh button reads it back
		stand.devices.change("ACCF23A10001", "state", "02,03");
		// The refresh reads the device's own state. "02,03" is off and locked, so both the switch
		// and the lock icon change.
		box.findViewById(R.id.refresh_button).performClick();
		StartApp.settle(operate);
		assertFalse(drawnOn(box));
		assertTrue(shownLocked(box));

		box.findViewById(R.id.device_operate_clock).performClick();
		// getNextStartedActivity takes the intent off the queue, so the check after the next click
		// sees only that click's start.
		assertEquals(AlarmTreeListActivity.class.getName(), shadowOf(operate).getNextStartedActivity().getComponent().getClassName());
		// its first attachment is an IR remote: the remotes
		box.findViewById(R.id.device_operate_attach).performClick();
		assertEquals(AttachControllerListActivity.class.getName(), shadowOf(operate).getNextStartedActivity().getComponent().getClassName());

		// The page is finished and the list settled so that main is the resumed screen before the
		// next open.
		operate.finish();
		StartApp.settle(main);
		Activity mango = DeviceSteps.open(main, "Mango door");
		View door = page(mango, "Mango door");
		// The Mango door starts off, unlike the box, so its first click turns it on.
		assertFalse(drawnOn(door));
		door.findViewById(R.id.device_operate_opbtn).performClick();
		waitForState(mango, stand.cloud, "ACCF23A10005", "state", "01,04");
		assertTrue(drawnOn(door));
		stand.devices.change("ACCF23A10005", "state", "02,03");
		door.findViewById(R.id.refresh_button).performClick();
		StartApp.settle(mango);
		assertFalse(drawnOn(door));
		assertTrue(shownLocked(door));
		door.findViewById(R.id.device_operate_attach).performClick();
		assertEquals(AttachMainActivity.class.getName(), shadowOf(mango).getNextStartedActivity().getComponent().getClassName());
	}

	/** A box just set up (J08) is new: its row asks to lock it; the lock reaches the box and its own page opens. */
	@Test
	public void aNewBoxAsksToBeLocked() throws Exception {
		Activity loading = setUpABox(SetupSteps.toChooseType());
		// The set-up's next screen waits until the spare box is seen, matching its mac in lower
		// case.
		SetupSteps.waitFor(StartApp.next(loading), SPARE_BOX.toLowerCase());

		// The restart gives a fresh main list that holds the new box's row.
		main = SetupSteps.restart();
		SetupSteps.tapRow(main, "Spare box");
		// Tapping a new box's row shows the lock prompt instead of opening its page.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.device_lock_tip), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity own = StartApp.next(main);
		assertEquals(DeviceOperateActivity.class, own.getClass());
		// the box was off and unlocked: now it is locked, on the box and in the cloud, and the page shows it
		waitForState(own, stand.cloud, SPARE_BOX, "state", "02,03");
		View box = page(own, "Spare box");
		assertFalse(drawnOn(box));
		assertTrue(shownLocked(box));
	}

	/** After another box's page was open, the lock asked for by a new box's row reaches that new box only. */
	@Test
	public void theLockReachesTheTappedNewBox() throws Exception {
		Activity loading = setUpABox(SetupSteps.toChooseType());
		SetupSteps.waitFor(StartApp.next(loading), SPARE_BOX.toLowerCase());

		main = SetupSteps.restart();
		// Another box's page is opened and closed first. The lock must still reach the tapped box
		// only.
		DeviceSteps.open(main, "Smart box").finish();
		StartApp.settle(main);
		SetupSteps.tapRow(main, "Spare box");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForState(StartApp.next(main), stand.cloud, SPARE_BOX, "state", "02,03");
		// The Smart box is untouched: still on and unlocked.
		assertEquals("01,04", stand.cloud.getData().devices.get("ACCF23A10001").getString("state"));
	}

	/** A visitor (no account) sets up on the home Wi-Fi and gets the first box found: its page asks the visitor to sign in. */
	@Test
	public void aVisitorGetsTheLoginPrompt() throws Exception {
		// the screens of earlier tests are not this start's (the set-up's end opens the list when none is open)
		ActivityContainer.setInstance(null);
		Activity login = StartApp.toLogin();
		login.findViewById(R.id.visitorlogin).performClick();
		Activity choose = StartApp.next(login);
		Activity loading = setUpABox(choose);
		// The loading screen's result goes back to the configure screen, which then opens the
		// list.
		SetupSteps.returnResult(loading, configure);
		main = StartApp.next(configure);
		// the visitor's box is known on this phone only, by its mac
		String mac = ((EAApplication) main.getApplication()).getDeviceList().get(0).getDeviceMac();
		Activity operate = DeviceSteps.open(main, mac);
		View box = DeviceSteps.currentPage(operate);
		box.findViewById(R.id.device_operate_clock).performClick();
		// For a visitor the clock starts no activity. The sign-in prompt shows in its place.
		assertNull(shadowOf(operate).getNextStartedActivity());
		assertEquals(View.VISIBLE, box.findViewById(R.id.device_config_login).getVisibility());
		assertTrue(box.findViewById(R.id.device_config_login).isShown());
		box.findViewById(R.id.device_config_login).performClick();
		assertEquals(LoginActivity.class, StartApp.next(operate).getClass());
	}

	@Test
	public void aPlainUserOfTheBoxGetsTheApplyForAdminPrompt() throws Exception {
		// 13900000002 uses the Smart box with role 03: only on its own network
		StartApp.joinWifi(StandInDevices.WIFI);
		main = StartApp.signIn(StartApp.toLogin(), "13900000002", "pass1234");
		DeviceSteps.waitUntilFound(main, "ACCF23A10001");
		Activity operate = DeviceSteps.open(main, "Smart box");
		View box = page(operate, "Smart box");
		// For role 03 the clock opens no timers. The apply-for-admin prompt shows instead.
		box.findViewById(R.id.device_operate_clock).performClick();
		assertEquals(View.VISIBLE, box.findViewById(R.id.device_config_call).getVisibility());
		assertTrue(box.findViewById(R.id.device_config_call).isShown());
		assertNull(shadowOf(operate).getNextStartedActivity());
	}

	/** The set-up of a box on the home Wi-Fi (the seed's spare box joins it), from the type chooser up to "go" on the first box found. */
	private Activity setUpABox(Activity choose) throws Exception {
		// The home Wi-Fi is joined before the type is chosen, so the spare box joins that network
		// during set-up.
		SetupSteps.joinHomeWifi();
		choose.findViewById(R.id.mohe).performClick();
		configure = StartApp.next(choose);
		((EditText) configure.findViewById(R.id.config_body_pwdEdit)).setText(StandInDevices.WIFI_PASSWORD);
		configure.findViewById(R.id.config_body_configBtn).performClick();
		Activity loading = StartApp.next(configure);
		View go = loading.findViewById(R.id.config_loading_goDeviceBtn);
		// The wait for the "go" button is bounded at 20 s. If it never shows, the click still runs
		// and the steps after it fail.
		long end = System.currentTimeMillis() + 20000;
		while (!go.isShown() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		go.performClick();
		return loading;
	}

	private static boolean shownLocked(View page) {
		// This compares the drawable's source resource id rather than pixels, so only the locked
		// icon passes.
		return shadowOf(((ImageView) page.findViewById(R.id.device_list_lock)).getDrawable()).getCreatedFromResId()
				== R.drawable.v12_device_operate_info_lock;
	}
}
