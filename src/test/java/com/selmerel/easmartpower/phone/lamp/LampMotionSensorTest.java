package com.selmerel.easmartpower.phone.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J21: the lamp's motion-sensor trigger, from the lamp page. */
@RunWith(RobolectricTestRunner.class)
public class LampMotionSensorTest {

	@Rule
	public StandIns standIns = new StandIns(false);

	@Test
	public void j21MotionSensorSettings() throws Exception {
		Activity page = LampSteps.toLampPage();
		page.findViewById(R.id.lamp_operate_menu4).performClick();
		Activity guide = StartApp.next(page);
		assertEquals(LampBodyGuideActivity.class, guide.getClass());

		guide.findViewById(R.id.lamp_body_guide_addImg).performClick();
		Activity sensors = StartApp.next(guide);
		ListView list = (ListView) sensors.findViewById(R.id.lamp_body_listview);
		// The row is found by the sensor's MAC text; its parent is the row that holds the add
		// mark.
		View sensor = (View) LampSteps.waitForView(list, "ACCF23C20001").getParent();
		sensor.findViewById(R.id.lamp_body_list_addImg).performClick();
		sensors.findViewById(R.id.common_top_rightTextBtn).performClick();

		Activity body = StartApp.next(sensors);
		assertEquals(LampBodyActivity.class, body.getClass());
		((CompoundButton) body.findViewById(R.id.lamp_body_switch)).performClick();
		// the hours: the picker offers 07:00 to 23:00, taken as they are
		body.findViewById(R.id.lamp_body_open_time).performClick();
		// The hour picker is a PopupWindow, not an activity, so it is taken from the application's
		// shadow as the latest one shown.
		PopupWindow hours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		hours.getContentView().findViewById(R.id.gas_alarm_select_contentView).findViewById(R.id.complete).performClick();
		// Waiting for the chosen end hour makes sure the picker's result reached the screen before
		// the save.
		LampSteps.waitForView(body.getWindow().getDecorView(), "23:00");
		body.findViewById(R.id.common_top_rightTextBtn).performClick();
		// The cloud is read only once the setting screen has closed itself after saving.
		LampSteps.waitUntilFinished(body);
		JSONObject saved = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).getJSONObject("infrared");
		assertEquals("1", saved.getString("enable"));
		assertEquals("ACCF23C20001", saved.getJSONArray("dids").getString(0));
		assertEquals("07:00:00", saved.getString("onTime"));
		assertEquals("23:00:00", saved.getString("offTime"));

		// the lamp page now opens the saved setting
		page.findViewById(R.id.lamp_operate_menu4).performClick();
		body = StartApp.next(page);
		assertEquals(LampBodyActivity.class, body.getClass());
		assertTrue(((CompoundButton) body.findViewById(R.id.lamp_body_switch)).isChecked());
	}

	/** A two-colour lamp's saved setting, white at 100 and yellow at 25, shows its blend near the yellow end of the bar, not white. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void j21TwoColourSettingShowsItsBlend() throws Exception {
		// The record is changed before sign-in, so the app loads the seeded colours and setting.
		JSONObject lamp = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC);
		lamp.put("model", "2");
		lamp.put("color", JSONObject.parseObject("{\"wh\": \"64\", \"ye\": \"19\"}"));
		lamp.put("infrared", JSONObject.parseObject("{\"dids\": [\"ACCF23C20001\"], \"enable\": \"1\", \"onTime\": \"07:00:00\","
				+ " \"offTime\": \"23:00:00\", \"delay\": \"3\", \"color\": {\"wh\": \"64\", \"ye\": \"19\"}}"));
		Activity page = LampSteps.toLampPage();
		page.findViewById(R.id.lamp_operate_menu4).performClick();
		Activity body = StartApp.next(page);
		assertEquals(LampBodyActivity.class, body.getClass());
		Bitmap shown = ((BitmapDrawable) ((ImageView) body.findViewById(R.id.lamp_body_adjust_img)).getDrawable()).getBitmap();
		int color = 0;
		for (int i = 0; i < shown.getWidth() * shown.getHeight() && Color.alpha(color) < 255; i++) {
			color = shown.getPixel(i % shown.getWidth(), i / shown.getWidth());
		}
		assertEquals(255, Color.alpha(color));
		// Low blue with high red marks a warm blend; white would have all three channels high. The
		// hex value is the failure message.
		assertTrue(Integer.toHexString(color), Color.blue(color) < 128 && Color.red(color) > 200);
	}

	/** The sensor list asks for a sensor when none is picked, and stays open; a sensor picked then is saved. */
	@Test
	public void j21SavingWithNoSensorPickedGivesTheTip() throws Exception {
		Activity page = LampSteps.toLampPage();
		page.findViewById(R.id.lamp_operate_menu4).performClick();
		Activity guide = StartApp.next(page);
		guide.findViewById(R.id.lamp_body_guide_addImg).performClick();
		Activity sensors = StartApp.next(guide);
		View sensor = (View) LampSteps.waitForView(sensors.findViewById(R.id.lamp_body_listview), "ACCF23C20001").getParent();

		sensors.findViewById(R.id.common_top_rightTextBtn).performClick();
		// The tip is compared exactly as the app writes it.
		assertEquals("请选择人体红外配件", ShadowToast.getTextOfLatestToast());
		assertFalse(sensors.isFinishing());
		// A refused save leaves no "infrared" entry on the cloud.
		assertNull(standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).getJSONObject("infrared"));

		// The row view found earlier is reused; the list still shows it.
		sensor.findViewById(R.id.lamp_body_list_addImg).performClick();
		sensors.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity body = StartApp.next(sensors);
		// Saving with the screen's defaults is enough for the picked sensor to be stored.
		body.findViewById(R.id.common_top_rightTextBtn).performClick();
		LampSteps.waitUntilFinished(body);
		JSONObject saved = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).getJSONObject("infrared");
		assertEquals("ACCF23C20001", saved.getJSONArray("dids").getString(0));
	}
}
