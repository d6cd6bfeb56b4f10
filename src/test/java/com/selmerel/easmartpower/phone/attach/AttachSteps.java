package com.selmerel.easmartpower.phone.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceListSteps;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.example.StartApp;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the remote and sensor tests: sign in as the seed user, find a device's row, open its attachment. */
public final class AttachSteps {

	/**
	 * Only static steps, so no instances.
	 */
	private AttachSteps() {
	}

	static Activity signIn() throws Exception {
		Activity main = StartApp.signIn(StartApp.toLogin(), DeviceListSteps.USER, DeviceListSteps.PASSWORD);
		assertEquals(DeviceTreeListActivity.class, main.getClass());
		return main;
	}

	/** Unfolds the device's row (unless it is open) and taps its attachment button; returns the screen it opens. */
	public static Activity openAttachment(Activity main, String device) throws Exception {
		// With a wait of 0 the list is searched once, and null means the row's panel is closed.
		if (panelButton(main, device, R.id.device_tree_list_attach_attachImg, 0) == null) {
			panelButton(main, device, R.id.device_tree_list_attach_moreImg, 20000).performClick();
			StartApp.idle();
		}
		panelButton(main, device, R.id.device_tree_list_attach_attachImg, 20000).performClick();
		return StartApp.next(main);
	}

	/** Opens the remote box's remote list and taps the remote: its key pad. */
	static AttachControllerCommonActivity openRemote(Activity main, String name) throws Exception {
		Activity list = openAttachment(main, "Remote box");
		waitForText(list, name);
		return tapRemote(list, name);
	}

	/** Taps the remote on the remote list: its key pad. */
	static AttachControllerCommonActivity tapRemote(Activity list, String name) throws Exception {
		tap(list, name);
		Activity remote = StartApp.next(list);
		assertEquals(AttachControllerCommonActivity.class, remote.getClass());
		return (AttachControllerCommonActivity) remote;
	}

	/** Long-presses the remote on the remote list and taps edit in its menu: the edit screen. */
	static Activity editRemote(Activity list, String name) throws Exception {
		tap(list.getWindow().getDecorView(), name, true);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.attach_control_popmenu_editBtn).performClick();
		Activity edit = StartApp.next(list);
		assertEquals(AttachControllerEditActivity.class, edit.getClass());
		return edit;
	}

	/**
	 * The button of that id on the device's own row (not a row of its remotes), scrolled into view;
	 * looks through the list once more while wait (ms) lasts; null if it is not there.
	 */
	private static View panelButton(Activity main, String device, int id, long wait) throws Exception {
		ListView list = DeviceListSteps.list(main);
		long end = System.currentTimeMillis() + wait;
		// A do-while, so the list is still searched once when wait is 0.
		do {
			for (int i = 0; i < list.getCount(); i++) {
				// Selecting each position scrolls it into view, since only the rows on screen
				// exist as children.
				list.setSelection(i);
				StartApp.idle();
				for (int c = 0; c < list.getChildCount(); c++) {
					View button = list.getChildAt(c).findViewById(id);
					// A button must still be attached, and its row's text must name the device.
					if (button != null && button.getParent() != null && StartApp.text(list.getChildAt(c)).contains(device)) {
						return button;
					}
				}
			}
		} while (System.currentTimeMillis() < end);
		// Only a real wait fails here; a wait of 0 hands null to openAttachment, which reads it as
		// a closed panel.
		if (wait > 0) {
			throw new AssertionError("no row " + device + " in " + DeviceListSteps.rows(main));
		}
		return null;
	}

	/** Runs the loopers until the screen shows text (ten seconds at most). */
	static List<String> waitForText(Activity activity, String text) throws Exception {
		// Ten seconds, not twenty. It returns the last text it read without asserting, so the
		// caller has to check it.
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
		// The width is at least 1 because Bitmap.createBitmap rejects a zero width, which an
		// unlaid view has. The height is a fixed 600.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		};
		chart.draw(canvas);
		return drawn;
	}

	/** Taps (or long-presses) the text shown under root: the view that takes the tap is it or the nearest parent that does. */
	static void tap(View root, String text, boolean longPress) throws Exception {
		View view = StartApp.find(root, text);
		if (view == null) {
			throw new AssertionError("no " + text + " in " + StartApp.text(root));
		}
		// Climbs from the view found to the nearest parent that takes a tap, or a long press when
		// longPress is set.
		while (!(longPress ? view.isLongClickable() : view.hasOnClickListeners())) {
			ViewParent parent = view.getParent();
			view = (View) parent;
		}
		if (longPress) {
			view.performLongClick();
		} else {
			view.performClick();
		}
		StartApp.idle();
	}

	static void tap(Activity activity, String text) throws Exception {
		tap(activity.getWindow().getDecorView(), text, false);
	}

	/** Taps the row of a list that shows text, waiting for it to load (ten seconds at most). */
	static void tapRow(AdapterView<?> list, String text) throws Exception {
		// Rows may still be loading, so the visible rows are searched again after each idle, for
		// up to ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (StartApp.find(list.getChildAt(i), text) != null) {
					// The child index is offset by the first visible position, as in
					// UserSteps.tapRow.
					int position = list.getFirstVisiblePosition() + i;
					list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
					StartApp.idle();
					return;
				}
			}
			StartApp.idle();
		}
		throw new AssertionError("no row " + text + " in " + StartApp.text(list));
	}

	/** Hands the result of a screen that finished back to the screen that started it for one. */
	static void returnResult(Activity from, Activity to) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Waits for the screen to finish, so its result code and result intent are set.
		while (!from.isFinishing() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(from.isFinishing());
		// Robolectric matches the request by from's intent, so to must have started from for a
		// result.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		StartApp.idle();
	}
}
