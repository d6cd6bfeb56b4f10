package com.selmerel.easmartpower.phone.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.service.PhoneListenerService;
import com.selmerel.example.StartApp;
import com.selmerel.standin.device.StandInDevices;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * J20: the lamp's call and SMS signals, set on the lamp page; then an incoming call and an SMS
 * make the lamp on the LAN signal. The test on the lamp's Wi-Fi runs last: the app's LAN threads
 * outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LampCallAndSmsTest {

	/**
	 * With NAME_ASCENDING the tests run ACall, Flash, Incoming, so the Wi-Fi test
	 * j20IncomingCallAndSms comes last; new names must keep it so.
	 */
	@Rule
	public StandIns standIns = new StandIns(true);

	@Test
	public void j20FlashTheLampOnCallsAndSms() throws Exception {
		Activity page = LampSteps.toLampPage();

		// calls: switch on and save
		Activity call = toggleAndSave(page, R.id.lamp_operate_menu6, R.id.lamp_tele_switch, false);
		assertEquals(LampTeleActivity.class, call.getClass());
		JSONArray events = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).getJSONArray("events");
		assertEquals(1, events.size());
		// In these checks the call screen stores typeCode "02" and the SMS screen "01"; "01" in
		// isOnOff is on.
		assertEquals("02", events.getJSONObject(0).getString("typeCode"));
		assertEquals("01", events.getJSONObject(0).getString("isOnOff"));

		// SMS: switch on and save
		Activity sms = toggleAndSave(page, R.id.lamp_operate_menu7, R.id.lamp_sms_switch, false);
		assertEquals(LampSmsActivity.class, sms.getClass());
		// The same events array now holds the SMS entry as a second item.
		assertEquals(2, events.size());
		assertEquals("01", events.getJSONObject(1).getString("typeCode"));
		assertEquals("01", events.getJSONObject(1).getString("isOnOff"));

		// the call screen shows the saved signal; switched off, it is changed, not added
		toggleAndSave(page, R.id.lamp_operate_menu6, R.id.lamp_tele_switch, true);
		assertEquals(2, events.size());
		// Switching off changes the first entry's isOnOff to "02" and adds nothing.
		assertEquals("02", events.getJSONObject(0).getString("isOnOff"));
	}

	/** Off the lamp's Wi-Fi a call reaches no lamp, and the app goes on: the call screen opens again with its signal. */
	@Test
	public void j20ACallOffTheLampsWifiLeavesTheAppWorking() throws Exception {
		Activity page = LampSteps.toLampPage();
		toggleAndSave(page, R.id.lamp_operate_menu6, R.id.lamp_tele_switch, false);
		// opened again, the call screen shows the signal and keeps it on the phone
		page.findViewById(R.id.lamp_operate_menu6).performClick();
		assertTrue(((CompoundButton) StartApp.next(page).findViewById(R.id.lamp_tele_switch)).isChecked());

		standIns.keepBound(PhoneListenerService.class);
		TelephonyManager phone = (TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE);
		// A ring and then idle, off the lamp's Wi-Fi, so no lamp can be reached.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000000");
		StartApp.idle();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		StartApp.idle();

		page.findViewById(R.id.lamp_operate_menu6).performClick();
		assertTrue(((CompoundButton) StartApp.next(page).findViewById(R.id.lamp_tele_switch)).isChecked());
		// No signal reached the lamp through the cloud either.
		assertNull(standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).getJSONObject("signal"));
	}

	/** Signals kept on the cloud reach the phone as the device list starts; a call and an SMS then reach the lamp. */
	@Test
	public void j20IncomingCallAndSmsFlashTheLamp() throws Exception {
		JSONObject lamp = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC);
		// The call entry (typeCode "02") has number "0" and green "64"; the SMS entry ("01") has
		// number "5" and blue "64"; the signals below carry these as bct and colr.
		JSONArray events = JSONArray.parseArray("[{\"identity\": \"71\", \"typeCode\": \"02\", \"deviceMac\": \"ACCF23A10002\","
				+ " \"onTime\": \"08:00:00\", \"offTime\": \"23:00:00\", \"number\": \"0\", \"isOnOff\": \"01\","
				+ " \"color1\": {\"rd\": \"64\", \"gr\": \"64\", \"bu\": \"00\"}, \"color2\": {\"rd2\": \"00\", \"gr2\": \"64\", \"bu2\": \"00\"}},"
				+ " {\"identity\": \"72\", \"typeCode\": \"01\", \"deviceMac\": \"ACCF23A10002\","
				+ " \"onTime\": \"08:00:00\", \"offTime\": \"23:00:00\", \"number\": \"5\", \"isOnOff\": \"01\","
				+ " \"color1\": {\"rd\": \"00\", \"gr\": \"00\", \"bu\": \"64\"}, \"color2\": {\"rd2\": \"64\", \"gr2\": \"00\", \"bu2\": \"00\"}}]");
		lamp.put("events", events);
		// The Wi-Fi is joined before the device list starts, since the list fetches the events as
		// it starts.
		StartApp.joinWifi(StandInDevices.WIFI);
		Activity main = LampSteps.toMainList();
		standIns.keepBound(PhoneListenerService.class);
		LampSteps.waitUntilFoundOnTheLan(main);

		// a call rings: the lamp signals in the call's colours until the call ends
		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000000");
		// "3" is sent while the phone rings; "4" follows once the call is idle.
		JSONObject signal = waitForSignal(lamp, "3");
		assertEquals("0", signal.getString("bct"));
		assertEquals("64", signal.getJSONObject("colr").getString("gr"));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		waitForSignal(lamp, "4");

		// an SMS arrives: the lamp signals in the SMS colours, as often as the SMS setting says
		main.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		signal = waitForSignal(lamp, "3");
		assertEquals("5", signal.getString("bct"));
		assertEquals("64", signal.getJSONObject("colr").getString("bu"));
		assertEquals("02,04", lamp.getString("state"));
		// the SMS task ends once the lamp's reply reaches the phone; a reply still queued when the
		// test ends would be dropped, and the task would hold the app's task queue for the next test
		StartApp.settle(main);
	}

	/** The lamp's signal once its o_c is oc. */
	private static JSONObject waitForSignal(JSONObject lamp, String oc) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// A missing signal counts as not yet sent.
		while (lamp.getJSONObject("signal") == null || !oc.equals(lamp.getJSONObject("signal").getString("o_c"))) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("lamp signal: " + lamp.getJSONObject("signal"));
			}
			StartApp.idle();
		}
		return lamp.getJSONObject("signal");
	}

	/** Opens the screen of a menu button, checks its switch shows on, taps it and saves. */
	private static Activity toggleAndSave(Activity page, int menu, int switchId, boolean on) throws Exception {
		page.findViewById(menu).performClick();
		Activity screen = StartApp.next(page);
		CompoundButton button = (CompoundButton) screen.findViewById(switchId);
		// on is the state the switch must show before the tap.
		assertEquals(on, button.isChecked());
		button.performClick();
		screen.findViewById(R.id.common_top_rightTextBtn).performClick();
		LampSteps.waitUntilFinished(screen);
		return screen;
	}
}
