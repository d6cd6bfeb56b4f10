package com.selmerel.easmartpower.phone.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.controller.lamp.LampRespireController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.config.SetupSteps;
import com.selmerel.easmartpower.service.LampRespireService;
import com.selmerel.example.StartApp;
import com.selmerel.standin.device.StandInDevices;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J19: the lamp's breathing periods, from the lamp page; a period that falls due drives the lamp.
 * The test on the lamp's Wi-Fi runs last: the app's LAN threads outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LampBreathingTest {

	@Rule
	public StandIns standIns = new StandIns(true);

	@Test
	public void j19BreathingSchedules() throws Exception {
		Activity list = toPeriods();
		String startTime = list.getString(R.string.alarm_info_startTime);

		// a new period, its on hour turned on the dial of its time page
		list.findViewById(R.id.alarm_tree_top_addButton).performClick();
		Activity period = StartApp.next(list);
		period.findViewById(R.id.lamp_respire_time).performClick();
		String on = turnOnHourAndSave(period);
		save(list, period);
		JSONArray periods = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).getJSONArray("respires");
		assertEquals(1, periods.size());
		assertEquals(on, periods.getJSONObject(0).getString("onTime").substring(11, 16));
		assertEquals("01", periods.getJSONObject(0).getString("isOnOff"));

		// its time page, from the row: the on hour turned again is saved
		View row = LampSteps.waitForView(list.getWindow().getDecorView(), startTime + on);
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		String later = turnOnHourAndSave(list);
		assertNotEquals(on, later);
		assertEquals(later, periods.getJSONObject(0).getString("onTime").substring(11, 16));
		LampSteps.waitForView(list.getWindow().getDecorView(), startTime + later);

		// open the period, switch it off and save
		list.findViewById(R.id.img).performClick();
		period = StartApp.next(list);
		assertEquals(LampRespireActivity.class, period.getClass());
		CompoundButton switchOn = (CompoundButton) period.findViewById(R.id.lamp_respire_switch);
		assertTrue(switchOn.isChecked());
		switchOn.performClick();
		save(list, period);
		assertEquals("02", periods.getJSONObject(0).getString("isOnOff"));
		assertEquals(1, periods.size());

		// a long-press deletes it
		row = LampSteps.waitForView(list.getWindow().getDecorView(), startTime + later);
		while (!row.isLongClickable()) {
			row = (View) row.getParent();
		}
		LampSteps.deleteByLongPress(row, periods);
	}

	/** A new period keeps its on and off times at the same minute until they are set: the app's tip. */
	@Test
	public void j19NewPeriodWithTheSameOnAndOffTimeGivesTheTip() throws Exception {
		Activity list = toPeriods();
		list.findViewById(R.id.alarm_tree_top_addButton).performClick();
		Activity period = StartApp.next(list);
		assertEquals(LampRespireActivity.class, period.getClass());

		// the model preview and the time page (open and close tabs) show, and change nothing
		period.findViewById(R.id.respire_model_img).performClick();
		assertEquals(LampRespireLoadingActivity.class, StartApp.next(period).getClass());
		period.findViewById(R.id.lamp_respire_time).performClick();
		Activity time = StartApp.next(period);
		assertEquals(LampRespireTimeActivity.class, time.getClass());
		time.findViewById(R.id.common_top_rightTextBtn).performClick();
		LampSteps.waitUntilFinished(time);

		period.findViewById(R.id.common_top_rightTextBtn).performClick();
		String tip = period.getString(R.string.alarm_info_update_fail);
		long end = System.currentTimeMillis() + 20000;
		while (!tip.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
		assertFalse(period.isFinishing());
		assertTrue(standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).getJSONArray("respires").isEmpty());
	}

	/** The device list fetches every period as it starts; when one falls due, its alert drives the lamp on the LAN. */
	@Test
	public void j19PeriodFallingDueDrivesTheLamp() throws Exception {
		// the first minute that the breathing check (every 20 s) can still see in full
		Calendar due = Calendar.getInstance();
		if (due.get(Calendar.SECOND) > 15) {
			due.add(Calendar.MINUTE, 1);
		}
		JSONArray periods = seed(new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(due.getTime()), "0,0,0,0,0,0,0");
		StartApp.joinWifi(StandInDevices.WIFI);
		Activity main = LampSteps.toMainList();
		standIns.keepBound(LampRespireService.class);
		LampSteps.waitUntilFoundOnTheLan(main);

		long end = System.currentTimeMillis() + 100000;
		Intent alert;
		while ((alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				|| !LampRespireAlarmActivity.class.getName().equals(alert.getComponent().getClassName())) {
			assertTrue("no breathing alert", System.currentTimeMillis() < end);
			StartApp.idle();
		}
		Robolectric.buildActivity(LampRespireAlarmActivity.class, alert).setup();
		JSONObject lamp = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC);
		end = System.currentTimeMillis() + 20000;
		while (lamp.getJSONObject("signal") == null && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals("3", lamp.getJSONObject("signal").getString("o_c"));
		assertEquals("12c", lamp.getJSONObject("signal").getString("btm"));

		// the period is deleted on another phone: a new start keeps none of it
		periods.clear();
		LampSteps.quit(main);
		main = SetupSteps.restart();
		end = System.currentTimeMillis() + 20000;
		while (!new LampRespireController(main).selectRespireList().isEmpty() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(new LampRespireController(main).selectRespireList().isEmpty());
	}

	/** Puts a breathing period on the lamp (set earlier by the user), on at onTime for two hours. */
	private JSONArray seed(String onTime, String week) {
		JSONObject period = JSONObject.parseObject("{\"identity\": \"81\", \"number\": \"1\", \"isOnOff\": \"01\", \"model\": \"2\","
				+ " \"ring\": \"风铃\", \"users\": \"13900000001\", \"color1\": {\"rd\": \"64\", \"gr\": \"50\", \"bu\": \"00\"},"
				+ " \"color2\": {\"rd2\": \"64\", \"gr2\": \"00\", \"bu2\": \"3c\"}}");
		period.put("onTime", onTime);
		period.put("offTime", onTime.substring(0, 11) + "22:00:00");
		period.put("week", week);
		JSONArray periods = new JSONArray();
		periods.add(period);
		standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).put("respires", periods);
		return periods;
	}

	/** On the time page that from opened: turns the on hour's dial and saves; returns the on time it shows, as HH:mm. */
	private static String turnOnHourAndSave(Activity from) throws Exception {
		Activity time = StartApp.next(from);
		assertEquals(LampRespireTimeActivity.class, time.getClass());
		LampSteps.turnHourDial(time);
		String on = ((TextView) time.findViewById(R.id.respire_start_time_hour)).getText() + ":"
				+ ((TextView) time.findViewById(R.id.respire_start_time_min)).getText();
		save(from, time);
		return on;
	}

	/** Saves the screen and, once it has closed, hands its result to the one that opened it. */
	private static void save(Activity from, Activity screen) throws Exception {
		screen.findViewById(R.id.common_top_rightTextBtn).performClick();
		LampSteps.waitUntilFinished(screen);
		StartApp.back(from, screen);
	}

	private static Activity toPeriods() throws Exception {
		Activity page = LampSteps.toLampPage();
		page.findViewById(R.id.lamp_operate_menu5).performClick();
		Activity list = StartApp.next(page);
		assertEquals(LampRespireListActivity.class, list.getClass());
		return list;
	}
}
