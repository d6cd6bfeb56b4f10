package com.selmerel.easmartpower.phone.lamp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONArray;
import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: the lamp's call and SMS signals, set on the lamp page. */
@RunWith(RobolectricTestRunner.class)
public class LampCallAndSmsTest {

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

	@Test
	public void j20FlashTheLampOnCallsAndSms() throws Exception {
		Activity page = LampSteps.toLampPage();

		// calls: switch on and save
		Activity call = toggleAndSave(page, R.id.lamp_operate_menu6, R.id.lamp_tele_switch, false);
		assertEquals(LampTeleActivity.class, call.getClass());
		JSONArray events = cloud.getData().devices.get(LampSteps.LAMP_MAC).getJSONArray("events");
		assertEquals(1, events.size());
		assertEquals("02", events.getJSONObject(0).getString("typeCode"));
		assertEquals("01", events.getJSONObject(0).getString("isOnOff"));

		// SMS: switch on and save
		Activity sms = toggleAndSave(page, R.id.lamp_operate_menu7, R.id.lamp_sms_switch, false);
		assertEquals(LampSmsActivity.class, sms.getClass());
		assertEquals(2, events.size());
		assertEquals("01", events.getJSONObject(1).getString("typeCode"));
		assertEquals("01", events.getJSONObject(1).getString("isOnOff"));

		// the call screen shows the saved signal; switched off, it is changed, not added
		toggleAndSave(page, R.id.lamp_operate_menu6, R.id.lamp_tele_switch, true);
		assertEquals(2, events.size());
		assertEquals("02", events.getJSONObject(0).getString("isOnOff"));
	}

	/** Opens the screen of a menu button, checks its switch shows on, taps it and saves. */
	private static Activity toggleAndSave(Activity page, int menu, int switchId, boolean on) throws Exception {
		page.findViewById(menu).performClick();
		Activity screen = StartApp.next(page);
		CompoundButton button = (CompoundButton) screen.findViewById(switchId);
		assertEquals(on, button.isChecked());
		button.performClick();
		screen.findViewById(R.id.common_top_rightTextBtn).performClick();
		LampSteps.waitUntilFinished(screen);
		return screen;
	}
}
