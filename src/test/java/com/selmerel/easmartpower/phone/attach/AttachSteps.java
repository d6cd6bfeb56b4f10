package com.selmerel.easmartpower.phone.attach;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;

import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.example.StartApp;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the remote and sensor tests: sign in as the seed user, find a device's row, open its attachment. */
final class AttachSteps {

	static final String USER = "13900000001";
	static final String PASSWORD = "pass1234";

	private AttachSteps() {
	}

	static Activity signIn() throws Exception {
		Activity main = StartApp.signIn(StartApp.toLogin(), USER, PASSWORD);
		assertEquals(DeviceTreeListActivity.class, main.getClass());
		return main;
	}

	/** The row of the device list that shows name, scrolling to it as a user does; waits for the list to load. */
	static View row(Activity main, String name) throws Exception {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.device_tree_list_pullListView)).getRefreshableView();
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (int i = 0; i < list.getCount(); i++) {
				list.setSelection(i);
				StartApp.idle();
				for (int c = 0; c < list.getChildCount(); c++) {
					if (StartApp.text(list.getChildAt(c)).contains(name)) {
						return list.getChildAt(c);
					}
				}
			}
			StartApp.idle();
		}
		throw new AssertionError("no row " + name);
	}

	/** Unfolds the device's row and taps its attachment button; returns the screen it opens. */
	static Activity openAttachment(Activity main, String device) throws Exception {
		row(main, device).findViewById(R.id.device_tree_list_attach_moreImg).performClick();
		StartApp.idle();
		row(main, device).findViewById(R.id.device_tree_list_attach_attachImg).performClick();
		return StartApp.next(main);
	}

	/** Runs the loopers until the screen shows text (ten seconds at most). */
	static List<String> waitForText(Activity activity, String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		List<String> shown = StartApp.text(activity.getWindow().getDecorView());
		while (!shown.contains(text) && System.currentTimeMillis() < end) {
			StartApp.idle();
			shown = StartApp.text(activity.getWindow().getDecorView());
		}
		return shown;
	}

	/** The labels a chart view draws (its points' values and times), as the user reads them. */
	static List<String> drawnText(View chart) {
		final List<String> drawn = new ArrayList<String>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		};
		chart.draw(canvas);
		return drawn;
	}
}
