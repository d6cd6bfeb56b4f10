package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The main list's gestures (J05): pull to refresh, and dragging a device by its handle to a new
 * place, as DeviceTreeListActivity wires PullToRefreshListView, DragSortListView and
 * SectionController. Signed in against the stand-in cloud with four boxes on two floors; the
 * screen is tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class DeviceListGesturesTest {

	/**
	 * Box A, Box B and Box C are on floor "1" and Box D is on floor "2", all owned by the seeded
	 * user; the tests expect the list to show a "F2" header row before Box D.
	 */
	private static final String SEED = "{\"users\": [{\"mobile\": \"13700000007\", \"email\": \"\","
			+ " \"passwd\": \"b472995180849656342a76115399d887\", \"name\": \"Tester\", \"gender\": \"no\"}],"
			+ " \"devices\": ["
			+ " {\"mac\": \"ACCF23B00001\", \"type\": \"01\", \"name\": \"Box A\", \"owner\": \"13700000007\", \"floor\": \"1\"},"
			+ " {\"mac\": \"ACCF23B00002\", \"type\": \"01\", \"name\": \"Box B\", \"owner\": \"13700000007\", \"floor\": \"1\"},"
			+ " {\"mac\": \"ACCF23B00003\", \"type\": \"01\", \"name\": \"Box C\", \"owner\": \"13700000007\", \"floor\": \"1\"},"
			+ " {\"mac\": \"ACCF23B00004\", \"type\": \"01\", \"name\": \"Box D\", \"owner\": \"13700000007\", \"floor\": \"2\"}]}";

	/**
	 * The rule deletes the seed file after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInCloud cloud;
	private Activity main;
	private ListView list;

	@Before
	public void signInWithFourBoxes() throws Exception {
		File seed = tmp.newFile("seed.json");
		FileOutputStream out = new FileOutputStream(seed);
		// The file is written and closed before the cloud is built from it.
		out.write(SEED.getBytes("UTF-8"));
		out.close();
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, seed);
		cloud.start();
		main = StartApp.signIn(StartApp.toLogin(), "13700000007", "pass1234");
		assertEquals(DeviceTreeListActivity.class, main.getClass());
		// The inner ListView; row() and rows() read only its children.
		list = ((PullToRefreshListView) main.findViewById(R.id.device_tree_list_pullListView)).getRefreshableView();
		// Box D is the last row, so once it is shown the whole list has loaded before any test
		// runs.
		waitFor("Box D");
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	@Test
	public void pullingTheListDownReloadsItFromTheCloud() throws Exception {
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.device_tree_list_pullListView);
		// Only the cloud's copy changes; the app keeps showing "Box B" until it reloads.
		cloud.getData().devices.get("ACCF23B00002").put("name", "Box B renamed");

		pull();
		// A refresh is running right after release and has ended once the new name appears.
		assertTrue(pull.isRefreshing());
		waitFor("Box B renamed");
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void draggingADeviceByItsHandleMovesItWithinItsFloor() throws Exception {
		drag("Box C", "Box A");
		// Box C, dropped on Box A, takes its place, and Box A and Box B move down one each.
		assertEquals(Arrays.asList("Box C", "Box A", "Box B", "F2", "Box D"), rows());

		// dropped on the next floor, it stays at the end of its own
		drag("Box A", "Box D");
		assertEquals(Arrays.asList("Box C", "Box B", "Box A", "F2", "Box D"), rows());
	}

	/** Pulls the list down from its top by twice the refresh header's height and lets go. */
	private void pull() throws Exception {
		View pull = main.findViewById(R.id.device_tree_list_pullListView);
		float x = pull.getWidth() / 2f;
		float y = 10;
		// At density 1.0 this is 2 * 60 + 40 = 160 pixels, so the pull runs from y = 10 to y =
		// 170.
		float distance = 2 * 60 * main.getResources().getDisplayMetrics().density + 40;
		long down = SystemClock.uptimeMillis();
		touch(pull, down, MotionEvent.ACTION_DOWN, x, y);
		// Ten equal moves (16 px each at density 1.0) let the list follow a gradual pull instead
		// of a jump.
		for (int i = 1; i <= 10; i++) {
			touch(pull, down, MotionEvent.ACTION_MOVE, x, y + distance * i / 10);
		}
		touch(pull, down, MotionEvent.ACTION_UP, x, y + distance);
	}

	/** Long-presses the handle of the row named from, moves it onto the row named to, and lets go. */
	private void drag(String from, String to) throws Exception {
		View pull = main.findViewById(R.id.device_tree_list_pullListView);
		// The drag starts on the row's image view, which serves as its handle.
		View handle = row(from).findViewById(R.id.device_tree_list_item_ImageContent);
		float x = centerX(handle, pull);
		float y = centerY(handle, pull);
		float toY = centerY(row(to), pull);
		// Every event of one gesture shares this down time, which ties them into a single gesture.
		long down = SystemClock.uptimeMillis();
		touch(pull, down, MotionEvent.ACTION_DOWN, x, y);
		// Advances the main looper past the long-press timeout so the long press fires and starts
		// the drag before any move arrives.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		for (int i = 1; i <= 10; i++) {
			// Ten steps from the handle's center to the target row's center, with x kept fixed.
			touch(pull, down, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10);
		}
		touch(pull, down, MotionEvent.ACTION_UP, x, toY);
		// Lets the work that follows the drop run before the rows are read.
		StartApp.idle();
	}

	private static void touch(View view, long down, int action, float x, float y) {
		// Event time is now and meta state is 0; the event goes back to the pool after dispatch.
		MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private View row(String name) {
		// Only attached children are searched, which is why the screen is tall enough to hold
		// every row.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (StartApp.text(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		// The message lists the rows that were shown, for diagnosis.
		throw new AssertionError(name + " not in " + rows());
	}

	private static float centerX(View view, View in) {
		int[] a = new int[2];
		int[] b = new int[2];
		view.getLocationInWindow(a);
		in.getLocationInWindow(b);
		// Gives the view's center in the container's own coordinates, which is the frame the touch
		// events are dispatched in. For example, a handle at window x 300 and 40 wide, in a
		// container at window x 0, gives 320.
		return a[0] - b[0] + view.getWidth() / 2f;
	}

	private static float centerY(View view, View in) {
		int[] a = new int[2];
		int[] b = new int[2];
		view.getLocationInWindow(a);
		in.getLocationInWindow(b);
		return a[1] - b[1] + view.getHeight() / 2f;
	}

	private void waitFor(String name) throws Exception {
		// Same 20-second polling as elsewhere, idling the app each round.
		long end = System.currentTimeMillis() + 20000;
		while (!rows().contains(name) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(rows().toString(), rows().contains(name));
	}

	/** The texts of the list's rows, top to bottom. */
	private List<String> rows() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Every text of a child is added, so header rows such as "F2" appear as entries too.
			names.addAll(StartApp.text(list.getChildAt(i)));
		}
		return names;
	}
}
