package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.base.EAApplication;
import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.device.StandInDevices;
import com.velneria.vo.base.BaseInfoVO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

/** Steps on the device lists (the main list and the shake list) and pages shared by the device tests. */
public class DeviceSteps {

	/** The stand-in cloud on the seed and the device stand-in over its state, for one test. */
	public static class StandIns extends ExternalResource {
		public StandInCloud cloud;
		public StandInDevices devices;
		private final String seed;

		public StandIns() {
			// A null seed means the shared default seed file.
			this(null);
		}

		/** seed: the JSON of another seed than the shared one. */
		public StandIns(String seed) {
			this.seed = seed;
		}

		@Override
		protected void before() throws Throwable {
			// With no seed given, the cloud reads DEFAULT_SEED. Otherwise a temporary file holds
			// the given JSON and is deleted when the JVM exits.
			File seedFile = new File(StandInCloud.DEFAULT_SEED);
			if (seed != null) {
				seedFile = File.createTempFile("seed", ".json");
				seedFile.deleteOnExit();
				FileOutputStream out = new FileOutputStream(seedFile);
				out.write(seed.getBytes("UTF-8"));
				out.close();
			}
			cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, seedFile);
			cloud.start();
			devices = StartApp.startDevices(cloud);
		}

		@Override
		protected void after() {
			// Stopped in the reverse order of starting.
			devices.stop();
			cloud.stop();
		}
	}

	/** Waits until the app has found the device on the LAN (its list entry holds the devices' Wi-Fi). */
	public static void waitUntilFound(Activity screen, String mac) throws Exception {
		EAApplication app = (EAApplication) screen.getApplication();
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// A new list is built so that adding sockets and lamps leaves the app's device list
			// untouched.
			List<BaseInfoVO> all = new ArrayList<BaseInfoVO>(app.getAllDeviceList());
			all.addAll(app.getAllSocketList());
			all.addAll(app.getAllLampList());
			for (BaseInfoVO device : all) {
				if (device.getDeviceMac().equals(mac) && StandInDevices.WIFI.equals(device.getSsid())) {
					return;
				}
			}
			StartApp.idle();
		}
		throw new AssertionError(mac + " not found on the LAN");
	}

	/** Waits until the device's state (the cloud's and the device stand-in's) has the key's value; then lets the screen settle. */
	public static void waitForState(Activity screen, StandInCloud cloud, String mac, String key, String value) throws Exception {
		// The record is fetched once and then read in the loop. The wait sees a change only if the
		// cloud updates this same object.
		JSONObject device = cloud.getData().devices.get(mac);
		long end = System.currentTimeMillis() + 20000;
		while (!value.equals(device.getString(key)) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(mac, value, device.getString(key));
		StartApp.settle(screen);
	}

	/** Whether the row's picture is drawn in the switched-off colour. */
	public static boolean drawnOff(Activity screen, String name) throws Exception {
		View handle = row(screen, name).findViewById(R.id.device_tree_list_item_ImageContent);
		// Compares the resource id the background was created from, not the pixels drawn.
		return shadowOf(handle.getBackground()).getCreatedFromResId() == R.drawable.v12_device_tree_list_item_drag_close;
	}

	/** Taps the device's picture at the start of its row (the list's drag handle). */
	public static void tapHandle(Activity screen, String name) throws Exception {
		View list = screen.findViewById(R.id.device_tree_list_pullListView);
		View handle = row(screen, name).findViewById(R.id.device_tree_list_item_ImageContent);
		int[] at = new int[2];
		int[] origin = new int[2];
		handle.getLocationInWindow(at);
		list.getLocationInWindow(origin);
		// Relative to the list, because the events are dispatched to the list.
		float x = at[0] - origin[0] + handle.getWidth() / 2f;
		float y = at[1] - origin[1] + handle.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// Down and up at one point with no wait between them: a tap, shorter than a long press, so
		// no drag starts.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
			list.dispatchTouchEvent(ev);
			ev.recycle();
		}
		StartApp.idle();
	}

	/** The list row that shows the text (waiting for the list to show it). */
	public static View row(Activity screen, String name) throws Exception {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.device_tree_list_pullListView)).getRefreshableView();
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Only visible children are searched, with no scrolling. A row off the screen waits
			// out the 20 s and fails.
			for (int i = 0; i < list.getChildCount(); i++) {
				if (StartApp.text(list.getChildAt(i)).contains(name)) {
					return list.getChildAt(i);
				}
			}
			StartApp.idle();
		}
		throw new AssertionError(name + " not on the list");
	}

	/** Taps the device's name on its row and returns the page it opens. */
	public static Activity open(Activity screen, String name) throws Exception {
		((View) StartApp.find(row(screen, name), name).getParent()).performClick();
		return StartApp.next(screen);
	}

	/** The page of the operate pager that shows the device (or jack) of that name. */
	public static View page(Activity operate, String name) {
		ViewGroup pager = (ViewGroup) operate.findViewById(R.id.attach_control_common_contentPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView title = (TextView) pager.getChildAt(i).findViewById(R.id.device_operate_info_title);
			if (title != null && name.equals(title.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError(name + " has no page");
	}

	/** Whether the page's switch is drawn on. */
	public static boolean drawnOn(View page) {
		View button = page.findViewById(R.id.device_operate_opbtn);
		return shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.v12_device_operate_op_open_bg;
	}

	/** The page the operate pager shows. */
	public static View currentPage(Activity operate) {
		ViewGroup pager = (ViewGroup) operate.findViewById(R.id.attach_control_common_contentPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page shown is the child whose left edge equals the pager's scroll offset. For
			// example, with 360 px pages scrolled to 720, it is the third page.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}
}
