package com.selmerel.easmartpower.phone.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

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
		JSONArray timers = new JSONArray();
		timers.add(JSONObject.parseObject(TIMER));
		standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).put("alarms", timers);
		Activity list = toTimers();
		String onAt7 = list.getString(R.string.alarm_info_startTime) + "07:00";
		LampSteps.waitForView(list.getWindow().getDecorView(), onAt7);

		// the timer's colour: a built-in one, saved to the cloud
		View color = list.findViewById(R.id.alarm_tree_list_lightImg);
		color.performClick();
		Activity adjust = StartApp.next(list);
		assertEquals(LampAdjustActivity.class, adjust.getClass());
		GridView colors = (GridView) ((android.view.ViewGroup) adjust.findViewById(R.id.scr)).getChildAt(0);
		colors.performItemClick(colors.getChildAt(2), 2, 0);
		adjust.findViewById(R.id.common_top_rightTextBtn).performClick();
		LampSteps.waitUntilFinished(adjust);
		assertFalse("64".equals(timers.getJSONObject(0).getJSONObject("color").getString("rd")));

		// the timer opens for editing and is saved unchanged
		View row = LampSteps.waitForView(list.getWindow().getDecorView(), onAt7);
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		Activity edit = StartApp.next(list);
		assertEquals(AlarmEditActivity.class, edit.getClass());
		edit.findViewById(R.id.common_top_rightTextBtn).performClick();
		LampSteps.waitUntilFinished(edit);
		assertEquals(1, timers.size());

		// a long-press deletes it
		LampSteps.deleteByLongPress(row, timers);
	}

	/** A new timer whose on and off times are the same is refused with the app's tip. */
	@Test
	public void j18TimerWithTheSameOnAndOffTimeGivesTheTip() throws Exception {
		Activity list = toTimers();
		list.findViewById(R.id.alarm_tree_top_addButton).performClick();
		Activity edit = StartApp.next(list);
		edit.findViewById(R.id.common_top_rightTextBtn).performClick();
		StartApp.settle(edit);
		assertEquals(edit.getString(R.string.tip_timingexist), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertTrue(standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).getJSONArray("alarms").isEmpty());
	}

	private static Activity toTimers() throws Exception {
		Activity page = LampSteps.toLampPage();
		page.findViewById(R.id.lamp_operate_menu2).performClick();
		Activity list = StartApp.next(page);
		assertEquals(LampAlarmTreeListActivity.class, list.getClass());
		return list;
	}
}
