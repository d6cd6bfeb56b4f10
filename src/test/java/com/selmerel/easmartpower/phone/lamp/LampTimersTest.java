package com.selmerel.easmartpower.phone.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.job.AlarmEditActivity;
import com.selmerel.example.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J18: the lamp's timers, from the lamp page. */
@RunWith(RobolectricTestRunner.class)
public class LampTimersTest {

	/** A timer the user set earlier: on at 07:00 in yellow, off at 23:00, on weekdays. */
	private static final String TIMER = "{\"identity\": \"61\", \"week\": \"1,1,1,1,1,0,0\", \"allOnOff\": \"01\","
			+ " \"onTime\": \"2026-12-01 07:00:00\", \"onEnable\": \"01\", \"offTime\": \"2026-12-01 23:00:00\","
			+ " \"offEnable\": \"01\", \"color\": {\"rd\": \"64\", \"gr\": \"64\", \"bu\": \"00\"}}";

	@Rule
	public StandIns standIns = new StandIns(false);

	@Test
	public void j18LampTimers() throws Exception {
		JSONObject lamp = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC);
		// This is the cloud's own object, so reads after each save see what the app stored.
		Activity list = toTimers();

		// a new timer, its on hour turned on the dial: it turns the lamp on in the lamp's colour
		list.findViewById(R.id.alarm_tree_top_addButton).performClick();
		Activity edit = StartApp.next(list);
		String now = onTime(edit);
		LampSteps.turnHourDial(edit);
		String on = onTime(edit);
		// If the dial did not move the hour, the checks below could not tell the new hour from the
		// default.
		assertNotEquals(now, on);
		save(list, edit);
		JSONArray timers = lamp.getJSONArray("alarms");
		assertEquals(1, timers.size());
		// Characters 11 to 16 of "2026-12-01 07:00:00" give "07:00", the same form as onTime.
		assertEquals(on, timers.getJSONObject(0).getString("onTime").substring(11, 16));
		// A new timer takes the lamp's current colour.
		assertEquals(lamp.getJSONObject("color").getString("rd"), timers.getJSONObject(0).getJSONObject("color").getString("rd"));
		LampSteps.waitForView(list.getWindow().getDecorView(), list.getString(R.string.alarm_info_startTime) + on);

		// the timer's colour: a built-in one, saved to the cloud
		String rd = timers.getJSONObject(0).getJSONObject("color").getString("rd");
		View color = list.findViewById(R.id.alarm_tree_list_lightImg);
		color.performClick();
		Activity adjust = StartApp.next(list);
		assertEquals(LampAdjustActivity.class, adjust.getClass());
		GridView colors = (GridView) ((android.view.ViewGroup) adjust.findViewById(R.id.scr)).getChildAt(0);
		// The third built-in colour. It must differ from the lamp's colour, or the check after the
		// save cannot see the change.
		colors.performItemClick(colors.getChildAt(2), 2, 0);
		adjust.findViewById(R.id.common_top_rightTextBtn).performClick();
		LampSteps.waitUntilFinished(adjust);
		// The adjust screen's result reaches the list only through this hand-back.
		StartApp.back(list, adjust);
		assertNotEquals(rd, timers.getJSONObject(0).getJSONObject("color").getString("rd"));

		// the timer opens for editing; its on hour turned again is saved
		View row = LampSteps.waitForView(list.getWindow().getDecorView(), list.getString(R.string.alarm_info_startTime) + on);
		// The start-time text sits inside the row. The click listener is on an ancestor.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		edit = StartApp.next(list);
		assertEquals(AlarmEditActivity.class, edit.getClass());
		assertEquals(on, onTime(edit));
		LampSteps.turnHourDial(edit);
		String later = onTime(edit);
		assertNotEquals(on, later);
		save(list, edit);
		// Editing replaces the timer: the count stays at one.
		assertEquals(1, timers.size());
		assertEquals(later, timers.getJSONObject(0).getString("onTime").substring(11, 16));
		row = LampSteps.waitForView(list.getWindow().getDecorView(), list.getString(R.string.alarm_info_startTime) + later);

		// a long-press deletes it
		while (!row.isLongClickable()) {
			row = (View) row.getParent();
		}
		LampSteps.deleteByLongPress(row, timers);
	}

	/** A new timer is refused with the app's tip while its on and off times are the same, and when the lamp has seven. */
	@Test
	public void j18NewTimerChecksGiveTheTips() throws Exception {
		JSONArray timers = new JSONArray();
		// Seven timers with distinct identities, "60" to "66", fill the lamp's limit.
		for (int i = 0; i < 7; i++) {
			JSONObject timer = JSONObject.parseObject(TIMER);
			timer.put("identity", "6" + i);
			timers.add(timer);
		}
		standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).put("alarms", timers);
		Activity list = toTimers();
		list.findViewById(R.id.alarm_tree_top_addButton).performClick();
		Activity edit = StartApp.next(list);
		// Untouched, the new timer's on and off times are equal, so it is refused before the limit
		// is checked.
		edit.findViewById(R.id.common_top_rightTextBtn).performClick();
		StartApp.settle(edit);
		assertEquals(edit.getString(R.string.tip_timingexist), ShadowToast.getTextOfLatestToast());

		// With the times now apart, only the limit is left to refuse it.
		LampSteps.turnHourDial(edit);
		edit.findViewById(R.id.common_top_rightTextBtn).performClick();
		StartApp.settle(edit);
		assertEquals(edit.getString(R.string.alarm_info_limit), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// Neither refusal adds a timer.
		assertEquals(7, timers.size());
	}

	/** The on time that the timer screen shows, as HH:mm. */
	private static String onTime(Activity edit) {
		return ((TextView) edit.findViewById(R.id.alarm_info_start_time_hour)).getText() + ":"
				+ ((TextView) edit.findViewById(R.id.alarm_info_start_time_min)).getText();
	}

	/** Saves the timer screen and, once it has closed, hands its result to the list. */
	private static void save(Activity list, Activity edit) throws Exception {
		edit.findViewById(R.id.common_top_rightTextBtn).performClick();
		LampSteps.waitUntilFinished(edit);
		StartApp.back(list, edit);
	}

	private static Activity toTimers() throws Exception {
		Activity page = LampSteps.toLampPage();
		page.findViewById(R.id.lamp_operate_menu2).performClick();
		Activity list = StartApp.next(page);
		assertEquals(LampAlarmTreeListActivity.class, list.getClass());
		return list;
	}
}
