package com.selmerel.easmartpower.phone.device;

import static com.selmerel.easmartpower.phone.device.DeviceSteps.drawnOff;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.drawnOn;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;

import com.selmerel.easmartpower.broadcast.HeadSetReceiver;
import com.selmerel.easmartpower.mding.data.Defines;
import com.selmerel.example.StartApp;
import com.selmerel.standin.device.StandInDevices;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J39: on the devices' Wi-Fi, UpdateService polls the devices over the LAN and the open screen
 * shows a state that changed on the device itself; its headset receiver hands a plug on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class KeepStatesFreshTest {

	private static final String BOX = "ACCF23A10001";
	private static final String LAMP = "ACCF23A10002";

	/** A home with one box and one lamp (each device on the network answers every poll). */
	@Rule
	public DeviceSteps.StandIns stand = new DeviceSteps.StandIns("{\"users\": [{\"mobile\": \"13900000001\", \"email\": \"\","
			+ " \"passwd\": \"b472995180849656342a76115399d887\", \"name\": \"Demo user\", \"gender\": \"no\"}], \"devices\": ["
			+ " {\"mac\": \"" + BOX + "\", \"type\": \"01\", \"name\": \"Smart box\", \"owner\": \"13900000001\", \"state\": \"01,04\"},"
			+ " {\"mac\": \"" + LAMP + "\", \"type\": \"02\", \"name\": \"Wi-Fi lamp\", \"owner\": \"13900000001\", \"state\": \"02,04\","
			+ " \"model\": \"3\", \"color\": {\"rd\": \"64\", \"gr\": \"32\", \"bu\": \"00\"}}]}");

	private Activity main;

	@Before
	public void signInOnTheDevicesWifi() throws Exception {
		// The phone joins the devices' Wi-Fi before sign-in, so the session starts where the LAN
		// polling of the class comment applies.
		StartApp.joinWifi(StandInDevices.WIFI);
		main = StartApp.signIn(StartApp.toLogin(), "13900000001", "pass1234");
	}

	@Test
	public void aChangeOnTheDeviceShowsOnTheOpenScreens() throws Exception {
		// The states are changed only once the box is found on the LAN, so the waits below measure
		// the poll and not discovery.
		DeviceSteps.waitUntilFound(main, BOX);
		// switched off and on by hand on the devices themselves
		stand.devices.change(BOX, "state", "02,04");
		// In these state strings "01,04" draws a row on and "02,04" draws it off, as the waits
		// below assert.
		stand.devices.change(LAMP, "state", "01,04");
		waitUntil(main, "Smart box", true);
		waitUntil(main, "Wi-Fi lamp", false);

		Activity operate = DeviceSteps.open(main, "Smart box");
		View box = page(operate, "Smart box");
		assertFalse(drawnOn(box));
		stand.devices.change(BOX, "state", "01,04");
		// 40 s allows several poll rounds. On timeout the assert below fails instead of the loop
		// hanging.
		long end = System.currentTimeMillis() + 40000;
		while (!drawnOn(box) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(drawnOn(box));
	}

	@Test
	public void aHeadsetPlugGoesToTheButtonService() throws Exception {
		Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
		plug.putExtra("state", 1);
		plug.putExtra("microphone", 1);
		// UpdateService has its HeadSetReceiver take the plug
		boolean registered = false;
		// Checks the registration before sending, so a failure names a missing receiver rather
		// than a lost broadcast.
		for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(plug)) {
			registered |= receiver instanceof HeadSetReceiver;
		}
		assertTrue(registered);
		RuntimeEnvironment.getApplication().sendBroadcast(plug);
		StartApp.idle();
		Intent started;
		// Other services may have been started first. The loop skips them up to the mbevent
		// action; if none matches, started ends null and the asserts below throw.
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (started != null && !Defines.nm_service_action_mbevent.equals(started.getAction()));
		assertEquals(Defines.v_rawmb_opheadset, started.getStringExtra(Defines.nm_rawmb_op));
		// The default of -1 tells a missing extra apart from the plug's state of 1.
		assertEquals(1, started.getIntExtra(Defines.nm_rawmb_nhsstate, -1));
	}

	/** Waits (the devices are polled every few seconds) until the row is drawn off, or on. */
	private static void waitUntil(Activity screen, String name, boolean off) throws Exception {
		// The polling interval is a few seconds, so 40 s covers several rounds.
		long end = System.currentTimeMillis() + 40000;
		while (drawnOff(screen, name) != off && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(name, off, drawnOff(screen, name));
	}
}
