package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps of the device-list jobs as a user takes them on the main screen: sign in as the seed user,
 * find a device's row, open its button panel, long-press it, answer the dialogs.
 */
public class DeviceListSteps {

	/**
	 * The credentials signIn uses. The cloud's seed must hold this user.
	 */
	public static final String USER = "13900000001";
	public static final String PASSWORD = "pass1234";

	/** Signs in as the seed user and waits until the list shows name. */
	public static Activity signIn(String name) throws Exception {
		Activity main = StartApp.signIn(StartApp.toLogin(), USER, PASSWORD);
		row(main, name);
		return main;
	}

	/** The list row that shows text, scrolled into view; waits for it up to 20 s. */
	public static View row(Activity main, String text) throws Exception {
		ListView list = list(main);
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (int i = 0; i < list.getCount(); i++) {
				// setSelection scrolls position i into view, so rows beyond the screen become
				// children and can be searched. Each pass starts again from the top until the
				// deadline.
				list.setSelection(i);
				StartApp.idle();
				for (int c = 0; c < list.getChildCount(); c++) {
					View child = list.getChildAt(c);
					if (StartApp.text(child).contains(text)) {
						return child;
					}
				}
			}
			StartApp.idle();
		}
		// rows(main) scrolls through the whole list, so the message lists every row, not only the
		// visible ones.
		throw new AssertionError(text + " not in the list: " + rows(main));
	}

	/** The texts of all rows, scrolled through from the top. */
	public static List<String> rows(Activity main) throws Exception {
		ListView list = list(main);
		List<String> text = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			StartApp.idle();
			for (int c = 0; c < list.getChildCount(); c++) {
				for (String s : StartApp.text(list.getChildAt(c))) {
					// One row is a child at several scroll positions, so texts already collected
					// are skipped. The same text in two rows therefore shows up once.
					if (!text.contains(s)) {
						text.add(s);
					}
				}
			}
		}
		return text;
	}

	/** Waits until the list's rows show text. */
	public static void waitForRow(Activity main, String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Every check scrolls the whole list. This is slow, but it sees rows that are off the
		// screen.
		while (!rows(main).contains(text) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(rows(main).toString(), rows(main).contains(text));
	}

	/** Waits until the list's rows no longer show text. */
	public static void waitForRowGone(Activity main, String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (rows(main).contains(text) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertFalse(rows(main).toString(), rows(main).contains(text));
	}

	/** Opens the button panel of the device's row and taps the button of that id. */
	public static void tapPanelButton(Activity main, String name, int buttonId) throws Exception {
		row(main, name).findViewById(R.id.device_tree_list_attach_moreImg).performClick();
		StartApp.idle();
		// The row is looked up afresh after the panel opens, and the first view is not reused.
		row(main, name).findViewById(buttonId).performClick();
		StartApp.idle();
	}

	/** Long-presses the name of the device's row. */
	public static void longPress(Activity main, String name) throws Exception {
		nameOf(main, name).performLongClick();
		StartApp.idle();
	}

	/** Taps the name of the device's row. */
	public static void tapName(Activity main, String name) throws Exception {
		nameOf(main, name).performClick();
		StartApp.idle();
	}

	/** The part of the device's row that shows its name. */
	private static View nameOf(Activity main, String name) throws Exception {
		for (View view : views(row(main, name))) {
			// The title must equal name exactly. Another view of the row whose text merely
			// contains it is skipped.
			if (view.getId() == R.id.device_tree_list_item_controller_title && name.equals(((TextView) view).getText().toString())) {
				// The title's parent is returned, and the clicks go to that view rather than to
				// the TextView.
				return (View) view.getParent();
			}
		}
		throw new AssertionError(name + " has no name in its row");
	}

	/** Taps item index of the dialog that shows a list. */
	public static void chooseItem(int index) throws Exception {
		// Acts on the dialog shown last. If another dialog opened after the list dialog, that
		// later dialog is the one tapped.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		StartApp.idle();
	}

	/** Taps the dialog's button (DialogInterface.BUTTON_POSITIVE...). */
	public static void tapDialogButton(int which) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		StartApp.idle();
	}

	/** Taps OK on the latest dialog. */
	public static void confirm() throws Exception {
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	/** Runs the loopers until a toast shows text (20 s at most); returns the latest toast. */
	public static String waitForToast(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Pulls the list down as a user does: drags it down until its top row shows (setSelection(0) stops
	 * at the first row that can be selected, below the headers), then pulls it from that row by twice
	 * the refresh header's height and lets go; waits until the refresh it started is done.
	 */
	public static void pull(Activity main) throws Exception {
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.device_tree_list_pullListView);
		ListView list = list(main);
		list.setSelection(0);
		StartApp.idle();
		// Up to ten drags until position 0 is the first child and its top is not above the
		// padding. Only a pull from the very top starts a refresh. The child-count check keeps
		// getChildAt(0) off an empty list.
		for (int i = 0; i < 10 && list.getChildCount() > 0 && !(list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop()); i++) {
			drag(pull);
			StartApp.idle();
		}
		// This drag starts with the list at its top, so it is the one expected to start the
		// refresh.
		drag(pull);
		assertTrue("the pull started no refresh", pull.isRefreshing());
		long end = System.currentTimeMillis() + 20000;
		while (pull.isRefreshing() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertFalse("the refresh did not end", pull.isRefreshing());
	}

	/** A finger down on the list's top row, moved down by twice the refresh header's height, and up. */
	private static void drag(View pull) {
		float x = pull.getWidth() / 2f;
		// 2*60*density+40: at density 1 this is 160 px of pull.
		float distance = 2 * 60 * pull.getResources().getDisplayMetrics().density + 40;
		long down = SystemClock.uptimeMillis();
		// i = 0 is the down, 1 to 10 are the moves, and 11 is the up. Math.min keeps the up at the
		// full distance.
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 10 + distance * Math.min(i, 10) / 10, 0);
			pull.dispatchTouchEvent(ev);
			ev.recycle();
		}
	}

	public static ListView list(Activity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.device_tree_list_pullListView)).getRefreshableView();
	}

	/** view and all views inside it. */
	public static List<View> views(View view) {
		List<View> all = new ArrayList<View>();
		all.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.addAll(views(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all;
	}
}
