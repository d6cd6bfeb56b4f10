package com.selmerel.easmartpower.phone.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceListSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J17: the timers of a box and of a socket jack, from the main list's timer button and the jack page. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {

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
	public void J17_addEditAndDeleteATimerOfTheBox() throws Exception {
		Activity main = DeviceListSteps.signIn("Smart box");
		DeviceListSteps.tapPanelButton(main, "Smart box", R.id.device_tree_list_attach_clockImg);
		Activity timers = StartApp.next(main);
		assertEquals(AlarmTreeListActivity.class, timers.getClass());

		// add: a new turn-on hour, the turn-off half at the time it shows
		timers.findViewById(R.id.alarm_tree_top_addButton).performClick();
		String onHour = save(timers, StartApp.next(timers));
		List<JSONObject> stored = cloud.getData().alarms.get("ACCF23A10001");
		assertEquals(1, stored.size());
		assertEquals(onHour, stored.get(0).getString("onTime").substring(11, 13));
		assertTrue(StartApp.text(timers.getWindow().getDecorView()).toString(), shows(timers, onHour + ":"));

		// edit: turn the hour again
		alarmRow(timers).performClick();
		String newHour = save(timers, StartApp.next(timers));
		assertEquals(1, stored.size());
		assertEquals(newHour, stored.get(0).getString("onTime").substring(11, 13));
		assertFalse(newHour.equals(onHour));

		// delete
		alarmRow(timers).performLongClick();
		DeviceListSteps.confirm();
		long end = System.currentTimeMillis() + 20000;
		while (!stored.isEmpty() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		StartApp.settle(timers);
		assertTrue(stored.isEmpty());
		assertFalse(shows(timers, newHour + ":"));
	}

	@Test
	public void J17_addATimerOfASocketJackFromItsPage() throws Exception {
		Activity main = DeviceListSteps.signIn("Desk lamp");
		View jack = StartApp.find(DeviceListSteps.row(main, "Desk lamp"), "Desk lamp");
		((View) jack.getParent()).performClick();
		Activity page = StartApp.next(main);
		shownView(page, R.id.device_operate_clock).performClick();
		Activity timers = StartApp.next(page);
		assertEquals(AlarmTreeListActivity.class, timers.getClass());

		timers.findViewById(R.id.alarm_tree_top_addButton).performClick();
		Activity edit = StartApp.next(timers);
		// a finger dragged onto the hour wheel's centre (half its width in and down) leaves it turning
		View wheel = ((TabHost) edit.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.circle_hour);
		int c = wheel.getWidth() / 2;
		int[] ys = { c + 40, c + 40, c, c };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], c, ys[i], 0);
			wheel.dispatchTouchEvent(ev);
			ev.recycle();
		}
		String onHour = save(timers, edit);

		List<JSONObject> stored = cloud.getData().alarms.get("ACCF23A10003/1");
		assertEquals(1, stored.size());
		assertEquals(onHour, stored.get(0).getString("onTime").substring(11, 13));
		// opened again from the jack's page, the list shows it
		StartApp.close(page, timers);
		shownView(page, R.id.device_operate_clock).performClick();
		timers = StartApp.next(page);
		long end = System.currentTimeMillis() + 20000;
		while (!shows(timers, onHour + ":") && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(shows(timers, onHour + ":"));
	}

	/** A new timer saved as it opens turns on and off at the same time: the app says so and sends nothing. */
	@Test
	public void J17_aTimerThatTurnsOnAndOffAtTheSameTimeIsNotSent() throws Exception {
		Activity main = DeviceListSteps.signIn("Smart box");
		DeviceListSteps.tapPanelButton(main, "Smart box", R.id.device_tree_list_attach_clockImg);
		Activity timers = StartApp.next(main);
		timers.findViewById(R.id.alarm_tree_top_addButton).performClick();
		Activity edit = StartApp.next(timers);
		edit.findViewById(R.id.common_top_rightTextBtn).performClick();
		StartApp.settle(edit);
		assertEquals(edit.getString(R.string.tip_timingexist), ShadowToast.getTextOfLatestToast());
		List<JSONObject> stored = cloud.getData().alarms.get("ACCF23A10001");
		assertTrue(String.valueOf(stored), stored == null || stored.isEmpty());
	}

	/** The view of that id on the page the screen shows (a pager holds its neighbours too). */
	private static View shownView(Activity screen, int id) {
		int width = screen.getWindow().getDecorView().getWidth();
		for (View view : DeviceListSteps.views(screen.getWindow().getDecorView())) {
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			if (view.getId() == id && view.isShown() && at[0] >= 0 && at[0] < width) {
				return view;
			}
		}
		throw new AssertionError("no view " + id + " on " + StartApp.text(screen.getWindow().getDecorView()));
	}

	/**
	 * Turns the turn-on hour wheel of the timer page, taps save, and hands the result back; returns the hour it shows.
	 * It always turns earlier (7 hours): a new timer turns off at the hour it opened with, and turning back the other
	 * way on the edit would bring the on hour back onto it, which the app refuses (tip_timingexist).
	 */
	private static String save(Activity timers, Activity edit) throws Exception {
		TextView hour = (TextView) edit.findViewById(R.id.alarm_info_start_time_hour);
		String before = hour.getText().toString();
		View wheel = ((TabHost) edit.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.circle_hour);
		turn(wheel, false);
		String after = hour.getText().toString();
		assertFalse(before.equals(after));
		edit.findViewById(R.id.common_top_rightTextBtn).performClick();
		long end = System.currentTimeMillis() + 20000;
		while (!edit.isFinishing() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(edit.isFinishing());
		StartApp.back(timers, edit);
		return after;
	}

	/**
	 * Drags a finger along the lower edge of a time wheel, to later hours (left to right) or
	 * earlier ones, and lets it draw, as the screen does after a touch.
	 */
	private static void turn(View wheel, boolean later) throws Exception {
		float y = wheel.getHeight() * 0.85f;
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float step = 0.04f * Math.min(i, 10);
			MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
					wheel.getWidth() * (later ? 0.3f + step : 0.7f - step), y, 0);
			wheel.dispatchTouchEvent(ev);
			ev.recycle();
		}
		wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
		StartApp.idle();
	}

	private static View alarmRow(Activity timers) {
		ListView list = ((PullToRefreshListView) timers.findViewById(R.id.alarm_tree_list_pullListView)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).hasOnClickListeners()) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no timer in the list");
	}

	private static boolean shows(Activity screen, String text) {
		for (String line : StartApp.text(screen.getWindow().getDecorView())) {
			if (line.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
