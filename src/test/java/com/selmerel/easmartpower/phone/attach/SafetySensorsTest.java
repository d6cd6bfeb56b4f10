package com.selmerel.easmartpower.phone.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.rallevio.library.viewpager.VerticalViewPager;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceListSteps;
import com.selmerel.easmartpower.phone.operate.PartLogActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J24: the gas, methane, smoke and PIR sensors of the seed, reached from the device list. */
@RunWith(RobolectricTestRunner.class)
public class SafetySensorsTest {

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		// Each test starts a new cloud from the seed, so a threshold or push change does not carry
		// into the next.
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		// The next test starts its cloud on the same fixed port.
		cloud.stop();
	}

	@Test
	public void j24GasSensorShowsItsStateTakesAThresholdAndShowsItsLog() throws Exception {
		Activity gas = AttachSteps.openAttachment(AttachSteps.signIn(), "Kitchen box");
		assertEquals(GasAlarmActivity.class, gas.getClass());
		List<String> text = AttachSteps.waitForText(gas, "100");
		// threshold 0x64, monitoring and push hours of the seed
		assertTrue(text.toString(), text.containsAll(java.util.Arrays.asList("100", "08:00", "22:00", "07:00", "23:00")));

		gas.findViewById(R.id.attach_gas_warn_content).performClick();
		EditText warn = (EditText) gas.findViewById(R.id.warnValue);
		// above the gauge's range the field takes its top value
		warn.setText("750");
		assertEquals("600", warn.getText().toString());
		warn.setText("150");
		// Only the done action saves the threshold; typing alone does not.
		warn.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(gas.getString(R.string.attach_gas_saveWarnValue_succ), DeviceListSteps.waitForToast(gas.getString(R.string.attach_gas_saveWarnValue_succ)));
		// The cloud keeps the threshold as four hex digits: 150 is 0x0096, so "0096".
		assertEquals("0096", sensor("ACCF23A20002").getString("alert"));

		// the push switch: off
		gas.findViewById(R.id.gaspoint).performClick();
		long end = System.currentTimeMillis() + 10000;
		// The switch starts on in the seed, so one tap turns push off.
		while (sensor("ACCF23A20002").getBooleanValue("push") && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertFalse(sensor("ACCF23A20002").getBooleanValue("push"));

		// monitoring hours: swipe the two hour pickers to 09:00 and 21:00
		gas.findViewById(R.id.setmonitortime).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gas_alarm_select_contentView);
		swipeTo(picker.findViewById(R.id.p_alarm_hour), 9);
		// The picker with id p_alarm_minute sets the end hour, as the chkEnd check shows.
		swipeTo(picker.findViewById(R.id.p_alarm_minute), 21);
		picker.findViewById(R.id.complete).performClick();
		end = System.currentTimeMillis() + 10000;
		// The wait is on the end time. The begin time is only checked after it.
		while (!"21:00:00".equals(sensor("ACCF23A20002").getString("chkEnd")) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals("09:00:00", sensor("ACCF23A20002").getString("chkBegin"));
		assertEquals("21:00:00", sensor("ACCF23A20002").getString("chkEnd"));
		assertTrue(StartApp.text(gas.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("09:00", "21:00")));

		gas.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity log = StartApp.next(gas);
		assertEquals(PartLogActivity.class, log.getClass());
		text = AttachSteps.waitForText(log, "Gas 120 over 100");
		assertTrue(text.toString(), text.contains("Gas 120 over 100"));
		assertTrue(text.toString(), text.contains("Gas back to 40"));
	}

	/** The methane, smoke and PIR screens show the thresholds and hours the cloud keeps for them. */
	@Test
	public void j24MethaneSmokeAndPirSensorsShowTheirState() throws Exception {
		Activity main = AttachSteps.signIn();
		Activity methane = AttachSteps.openAttachment(main, "Boiler box");
		assertEquals(AttachMethaneActivity.class, methane.getClass());
		// 0x1388 / 10000 = 0.5, shown on the scale of 10
		List<String> text = AttachSteps.waitForText(methane, "5" + methane.getString(R.string.attach_level));
		assertTrue(text.toString(), text.contains("5" + methane.getString(R.string.attach_level)));
		// The screen is closed so the next openAttachment starts again from main.
		methane.finish();

		Activity smoke = AttachSteps.openAttachment(main, "Landing box");
		assertEquals(AttachSomkeActivity.class, smoke.getClass());
		// 0x0300 / 256 = 3
		text = AttachSteps.waitForText(smoke, "3" + smoke.getString(R.string.attach_level));
		assertTrue(text.toString(), text.containsAll(java.util.Arrays.asList("3" + smoke.getString(R.string.attach_level), "06:00", "22:00")));
		// the smoke sensor pushes no alarms: the first toggle of its switch turns them on
		smoke.findViewById(R.id.gaspoint).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (!sensor("ACCF23A20004").getBooleanValue("push") && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(sensor("ACCF23A20004").getBooleanValue("push"));
		smoke.finish();

		Activity pir = AttachSteps.openAttachment(main, "Door box");
		assertEquals(BodyinfraredActivity.class, pir.getClass());
		text = AttachSteps.waitForText(pir, "09:00");
		assertTrue(text.toString(), text.containsAll(java.util.Arrays.asList("09:00", "18:00")));
	}

	/** The lamp page's attachment button opens the lamp's motion sensor. */
	@Test
	public void j24TheLampPageOpensItsMotionSensor() throws Exception {
		Activity main = AttachSteps.signIn();
		((View) StartApp.showRow(main, "Wi-Fi lamp").getParent()).performClick();
		Activity lamp = StartApp.next(main);
		lamp.findViewById(R.id.lamp_operate_menu1).performClick();
		Activity pir = StartApp.next(lamp);
		assertEquals(BodyinfraredActivity.class, pir.getClass());
		List<String> text = AttachSteps.waitForText(pir, "19:00");
		assertTrue(text.toString(), text.containsAll(java.util.Arrays.asList("19:00", "23:00")));
	}

	/**
	 * The methane gauge shows the threshold as a marker on its arc and the reading as a needle: a
	 * reading under the threshold stays behind the marker, one over it passes the marker.
	 */
	@Test
	public void j24AReadingOverTheThresholdShowsTheAlarmState() throws Exception {
		Activity methane = AttachSteps.openAttachment(AttachSteps.signIn(), "Boiler box");
		AttachSteps.waitForText(methane, "5" + methane.getString(R.string.attach_level));
		ViewGroup topBg = (ViewGroup) methane.findViewById(R.id.topBg);
		// The gauge is the last child drawn in topBg.
		View gauge = topBg.getChildAt(topBg.getChildCount() - 1);
		// the seed's reading 0x0320 (0.08, drawn at 0.8 of the scale of 12) under the threshold 5
		float[] shown = gaugeAt(gauge, 0.8f / 12);
		// The marker is at the threshold 5 on the scale of 12, so its share is 5/12 ≈ 0.417.
		assertEquals(5f / 12, shown[0], 0.01f);
		assertTrue(shown[1] + " under " + shown[0], shown[1] < shown[0]);

		// the sensor reports 0x1b58 (0.7, drawn at 7): the screen's refresh shows it past the marker
		sensor("ACCF23A20003").put("value", "1b58");
		methane.findViewById(R.id.refresh).performClick();
		shown = gaugeAt(gauge, 7f / 12);
		assertEquals(5f / 12, shown[0], 0.01f);
		assertTrue(shown[1] + " over " + shown[0], shown[1] > shown[0]);
	}

	/**
	 * Draws the gauge as a frame does until its needle stands at reading (a share of the arc; ten
	 * seconds at most); returns the shares of the arc where it draws the marker and the needle.
	 */
	private static float[] gaugeAt(View gauge, float reading) throws Exception {
		final List<Matrix> drawn = new java.util.ArrayList<Matrix>();
		// Bitmap.createBitmap rejects a zero size, which the gauge has before layout.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, gauge.getWidth()), Math.max(1, gauge.getHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
				// The matrix is copied because the caller may reuse the one it passes. Only the
				// transform is recorded; nothing is drawn.
				drawn.add(new Matrix(matrix));
			}
		};
		float[] shown = new float[2];
		long end = System.currentTimeMillis() + 10000;
		do {
			StartApp.idle();
			drawn.clear();
			gauge.draw(canvas);
			// the marker turns by half its angle on the arc, the needle by its angle from upright
			shown[0] = 2 * angle(drawn.get(0)) / 180;
			shown[1] = (angle(drawn.get(1)) + 90) / 180;
			// the needle comes to rest within one step (0.1) of its value
		} while (Math.abs(shown[1] - reading) > 0.15f / 12 && System.currentTimeMillis() < end);
		assertEquals(reading, shown[1], 0.15f / 12);
		return shown;
	}

	private static float angle(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		// For a rotation matrix, atan2(skewY, scaleX) is its angle, and it ranges from −180° to
		// 180°.
		return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
	}

	/** Swipes an hour picker (a vertical pager of 25 hours a turn) to hour, within its turn. */
	private static void swipeTo(View picker, int hour) throws Exception {
		VerticalViewPager pager = (VerticalViewPager) picker.findViewById(R.id.common_verticalviewpager_pager);
		// This keeps the current turn and lands on the hour in it. For example, item 60 is 10 into
		// its turn, so it goes to 60 − 10 + 9 = 59.
		pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % 25 + hour);
		StartApp.idle();
	}

	private JSONObject sensor(String device) {
		// Each sensor is taken to be its device's first attachment in the seed.
		return cloud.getData().devices.get(device).getJSONArray("attachments").getJSONObject(0);
	}
}
