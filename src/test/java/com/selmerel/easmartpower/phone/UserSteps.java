package com.selmerel.easmartpower.phone;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import android.app.Instrumentation;

import com.selmerel.commons.ActivityContainer;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceListSteps;
import com.selmerel.example.StartApp;

import java.util.concurrent.Callable;

/**
 * Steps that the scene, sharing and push tests share: signing in to the device list as a seed
 * user, waiting for what a screen shows, and finding a view by its text.
 */
public class UserSteps {

	/** The seed's users (stubs/cloud-seed.json): the owner of the devices, and a user they share the box with. */
	public static final String OWNER = "13900000001";
	public static final String SECOND = "13900000002";
	public static final String PASSWORD = "pass1234";

	/**
	 * Signs in from the start and waits until the main list shows the user's first device. The
	 * app's screens list (a static, which Robolectric keeps from test to test) starts empty, as in
	 * a new process.
	 */
	public static Activity signIn(String user, String firstDevice) throws Exception {
		// Empties the app's screen container (see the method comment).
		ActivityContainer.getInstance().exit();
		final Activity main = StartApp.signIn(StartApp.toLogin(), user, PASSWORD);
		// Returns only once the first device shows; otherwise it fails after twenty seconds.
		waitForText(main, firstDevice);
		return main;
	}

	/** Taps the top bar's right text (the scene list on the main screen). */
	public static Activity tapTopRightText(Activity activity) throws Exception {
		activity.findViewById(R.id.common_top_rightTextBtn).performClick();
		return StartApp.next(activity);
	}

	/** The screen below comes back to the front when the one above has finished (as the system resumes it). */
	public static void backTo(Activity activity) throws Exception {
		new Instrumentation().callActivityOnResume(activity);
		StartApp.settle(activity);
	}

	/** Opens the row's hidden buttons on the main list and taps its users button (key 5). */
	public static Activity openUsersOf(Activity main, String device) throws Exception {
		View row = DeviceListSteps.row(main, device);
		// The users button is in the row's hidden panel, so the more button opens the panel first,
		// and the idle lets it open.
		row.findViewById(R.id.device_tree_list_attach_moreImg).performClick();
		StartApp.idle();
		row.findViewById(R.id.device_tree_list_attach_userImg).performClick();
		return StartApp.next(main);
	}

	/** Runs the loopers and tasks until the condition holds (twenty seconds at most). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		// Calls the condition once more after the loop, so the condition must give the same answer
		// on a repeated call.
		assertTrue(condition.call());
	}

	/**
	 * Runs the app until the window's text contains text (twenty seconds at most), and fails with
	 * the window's whole text.
	 */
	public static void waitForText(final Activity activity, final String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!StartApp.text(activity.getWindow().getDecorView()).contains(text) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(StartApp.text(activity.getWindow().getDecorView()).toString(),
				StartApp.text(activity.getWindow().getDecorView()).contains(text));
	}

	/** Taps the row of a list or grid that shows text, as the list hands a tap to its listener. */
	public static void tapRow(AdapterView<?> list, String text) throws Exception {
		// Idles first so the list has laid out its children before they are read.
		StartApp.idle();
		// Only the rows on screen are searched, so a row scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (StartApp.text(list.getChildAt(i)).contains(text)) {
				// Child indexes count from the first visible row: with the first visible position
				// at 3, child 2 is position 5.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				StartApp.idle();
				return;
			}
		}
		throw new AssertionError(text + " not in " + StartApp.text(list));
	}

	/**
	 * The view under the window that shows text; fails, listing the window's text, if there is
	 * none.
	 */
	public static TextView viewWithText(Activity activity, String text) {
		TextView view = StartApp.find(activity.getWindow().getDecorView(), text);
		assertTrue(text + " not in " + StartApp.text(activity.getWindow().getDecorView()), view != null);
		return view;
	}
}
