package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.rallevio.library.pullrefresh.PullToRefreshListView;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.WebServiceDescription;
import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.device.StandInDevices;
import com.velneria.vo.device.DeviceInfoVO;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J06: switching devices from the main list, over the LAN when the phone is on the devices'
 * Wi-Fi and through the cloud otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class SwitchDevicesQuicklyTest {

	private StandInCloud cloud;
	private StandInDevices devices;
	private Activity main;

	@Before
	public void startCloudAndDevices() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
		devices = StartApp.startDevices(cloud);
	}

	@After
	public void stop() {
		devices.stop();
		cloud.stop();
	}

	@Test
	public void tappingARowSwitchesABoxOverTheLan() throws Exception {
		StartApp.joinWifi(StandInDevices.WIFI);
		signIn();
		waitUntilFound("ACCF23A10001");
		// the cloud cannot switch: what switches goes over the LAN
		cloud.put(WebServiceDescription.OPERATE_METHOD, null);

		tapHandle("Smart box");
		waitForState("ACCF23A10001", "02,04");
		assertClosed("Smart box", true);

		tapHandle("Smart box");
		waitForState("ACCF23A10001", "01,04");
		assertClosed("Smart box", false);
	}

	@Test
	public void tappingARowSwitchesALampThroughTheCloud() throws Exception {
		signIn();
		tapHandle("Wi-Fi lamp");
		waitForState("ACCF23A10002", "01,04");
		assertClosed("Wi-Fi lamp", false);
	}

	private void signIn() throws Exception {
		main = StartApp.signIn(StartApp.toLogin(), "13900000001", "pass1234");
		assertEquals(DeviceTreeListActivity.class, main.getClass());
	}

	/** Waits until the app has found the device on the LAN (the device list holds its Wi-Fi). */
	private void waitUntilFound(String mac) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (DeviceInfoVO device : ((EAApplication) main.getApplication()).getDeviceList()) {
				if (device.getDeviceMac().equals(mac) && StandInDevices.WIFI.equals(device.getSsid())) {
					return;
				}
			}
			StartApp.idle();
		}
		throw new AssertionError(mac + " not found on the LAN");
	}

	private void waitForState(String mac, String state) throws Exception {
		JSONObject device = cloud.getData().devices.get(mac);
		long end = System.currentTimeMillis() + 20000;
		while (!state.equals(device.getString("state")) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(state, device.getString("state"));
		StartApp.settle(main);
	}

	private void assertClosed(String name, boolean closed) {
		View handle = row(name).findViewById(R.id.device_tree_list_item_ImageContent);
		int drawn = shadowOf(handle.getBackground()).getCreatedFromResId();
		assertEquals(name, closed, drawn == R.drawable.v12_device_tree_list_item_drag_close);
	}

	/** Taps the device's picture at the start of its row (the list's drag handle). */
	private void tapHandle(String name) throws Exception {
		View list = main.findViewById(R.id.device_tree_list_pullListView);
		View handle = row(name).findViewById(R.id.device_tree_list_item_ImageContent);
		int[] at = new int[2];
		int[] origin = new int[2];
		handle.getLocationInWindow(at);
		list.getLocationInWindow(origin);
		float x = at[0] - origin[0] + handle.getWidth() / 2f;
		float y = at[1] - origin[1] + handle.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
			list.dispatchTouchEvent(ev);
			ev.recycle();
		}
		StartApp.idle();
	}

	private View row(String name) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.device_tree_list_pullListView)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (StartApp.text(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not on the list");
	}
}
