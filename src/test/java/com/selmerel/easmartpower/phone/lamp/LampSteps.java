package com.selmerel.easmartpower.phone.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.base.EAApplication;
import com.selmerel.example.StartApp;
import com.selmerel.easmartpower.R;
import com.selmerel.standin.device.StandInDevices;
import com.selmerel.view.CircleViewHour;
import com.velneria.vo.lamp.LampInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Steps the lamp tests share: from the start to the lamp page, and reading screens. */
class LampSteps {

	/**
	 * Both must be in the cloud's seed. The tests sign in as USER and look up LAMP_MAC in the
	 * cloud's devices, and an absent MAC fails there.
	 */
	static final String USER = "13900000001";
	static final String LAMP_MAC = "ACCF23A10002";

	/** Starts the app, signs in as the seed user and taps the lamp's row; returns the lamp page. */
	static Activity toLampPage() throws Exception {
		return openLamp(toMainList());
	}

	/** Starts the app and signs in as the seed user; returns the device list once the lamp shows. */
	static Activity toMainList() throws Exception {
		Activity main = StartApp.signIn(StartApp.toLogin(), USER, "pass1234");
		StartApp.showRow(main, "Wi-Fi lamp");
		return main;
	}

	/** Taps the lamp's row on the device list; returns the lamp page. */
	static Activity openLamp(Activity main) throws Exception {
		return openLamp(main, "Wi-Fi lamp");
	}

	/** Taps the row of the lamp named name on the device list; returns the lamp page. */
	static Activity openLamp(Activity main, String name) throws Exception {
		// A reload of the list (on the lamp's Wi-Fi the LAN's updates bring many) changes the data
		// at once and the rows at the next layout: a row tapped before then opens the device now
		// at its place. Tap the row once the list shows its data.
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.device_tree_list_pullListView)).getRefreshableView();
		View title = StartApp.showRow(main, name);
		// At the deadline the loop stops without failing. A tap on a shifted row is then caught by
		// the checks on the opened page.
		long end = System.currentTimeMillis() + 20000;
		while (list.isLayoutRequested() && System.currentTimeMillis() < end) {
			StartApp.idle();
			title = StartApp.showRow(main, name);
		}
		((View) title.getParent()).performClick();
		Activity page = StartApp.next(main);
		assertEquals(LampOperateActivity.class, page.getClass());
		// A tap that reached another device's row opens a page whose current device type differs,
		// and fails here.
		assertEquals("02", ((EAApplication) page.getApplication()).getCurBaseInfo().getType());
		return page;
	}

	/**
	 * Presses back twice on the device list, as a user quits: the app clears what it holds and
	 * ends its process (which the host refuses, as if the process were gone); the list goes with
	 * the process, so no update of the app's LAN threads reaches it after the quit.
	 */
	static void quit(Activity main) throws Exception {
		// Only the second press quits. If both presses pass without the host's refusal, the app
		// has not quit.
		for (int i = 0; i < 2; i++) {
			try {
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} catch (SecurityException ended) {
				// The refused exit stands in for the process ending, so the list is closed here.
				StartApp.close(main, main);
				return;
			}
		}
		throw new AssertionError("the app did not quit");
	}

	/** Waits until the app has found the lamp on the phone's Wi-Fi (StandInDevices.WIFI). */
	static void waitUntilFoundOnTheLan(Activity screen) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (LampInfoVO lamp : ((EAApplication) screen.getApplication()).getLampList()) {
				if (lamp.getDeviceMac().equals(LAMP_MAC) && StandInDevices.WIFI.equals(lamp.getSsid())) {
					return;
				}
			}
			StartApp.idle();
		}
		throw new AssertionError("the lamp is not found on the LAN");
	}

	/**
	 * Turns the hour dial shown on the screen a few hours on, as a finger drags along its lower
	 * edge, then draws it as the system's next frame does: the dial picks its hour while drawing.
	 */
	static void turnHourDial(Activity screen) throws Exception {
		// the dial is on the open tab, an activity of its own in the screen's window
		View tab = ((TabHost) screen.findViewById(android.R.id.tabhost)).getCurrentView();
		CircleViewHour dial = (CircleViewHour) tab.findViewById(R.id.circle_hour);
		// The drag runs 10 px above the dial's lower edge, from its middle to 80 px left of it. On
		// a dial 300 px wide that is x 150 down to 70.
		float y = dial.getHeight() - 10;
		float x = dial.getWidth() / 2;
		float[] xs = { x, x, x - 40, x - 80, x - 80 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		// All events share one down time, so the dial reads them as one gesture.
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], xs[i], y, 0);
			dial.dispatchTouchEvent(event);
			event.recycle();
		}
		// The dial must be laid out: a zero width or height makes createBitmap throw. The bitmap
		// is only a target for the draw.
		dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
		StartApp.idle();
	}

	/** Long-presses a row, confirms the app's delete dialog and waits until the cloud's items are gone. */
	static void deleteByLongPress(View row, JSONArray items) throws Exception {
		row.performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		long end = System.currentTimeMillis() + 20000;
		// items is the cloud's own array, so it empties as the cloud deletes. At the deadline, the
		// assertion below fails.
		while (!items.isEmpty() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(items.isEmpty());
	}

	/** Lets the screen run until it closes itself. */
	static void waitUntilFinished(Activity screen) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!screen.isFinishing()) {
			if (System.currentTimeMillis() > end) {
				// The screen's text in the message shows why the screen did not close, for example
				// a tip it is still showing.
				throw new AssertionError(screen.getClass().getSimpleName() + " stayed open: " + text(screen));
			}
			StartApp.idle();
		}
	}

	/** Waits until a visible TextView under root shows text; returns it. */
	static TextView waitForView(View root, String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			TextView view = StartApp.find(root, text);
			if (view != null) {
				return view;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(text + " not in " + StartApp.text(root));
			}
			StartApp.idle();
		}
	}

	/** A TextView under view that holds text, shown or not (a closed drawer's); null if none. */
	static TextView findAny(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findAny(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static List<String> text(Activity activity) {
		// A copy, so a caller's changes do not touch StartApp's list.
		return new ArrayList<String>(StartApp.text(activity.getWindow().getDecorView()));
	}
}
