package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.base.EAApplication;
import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.velneria.vo.device.DeviceInfoVO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J05: the main list after sign-in, with every kind of device of the seed user. */
@RunWith(RobolectricTestRunner.class)
public class SeeAllDevicesTest {

	/**
	 * Replaced for each test by startCloud; tests reach its data through getData() to seed state
	 * before sign-in.
	 */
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
	public void J05_theListShowsEveryDeviceWithItsAttachmentAndNextTimer() throws Exception {
		// a timer the box holds already: on tomorrow at 07:30, off at 08:15
		Calendar tomorrow = Calendar.getInstance();
		// Moving the date one day ahead keeps both the on and off times in the future whatever
		// hour the test runs.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
		JSONObject timer = new JSONObject();
		timer.put("identity", "T1");
		timer.put("onTime", day + " 07:30:00");
		timer.put("offTime", day + " 08:15:00");
		timer.put("onEnable", "01");
		timer.put("offEnable", "01");
		timer.put("allOnOff", "01");
		timer.put("week", "0,0,0,0,0,0,0");
		List<JSONObject> timers = new ArrayList<JSONObject>();
		timers.add(timer);
		// Stored under the box's key before signIn, so the device list loads it together with the
		// devices.
		cloud.getData().alarms.put("ACCF23A10001", timers);

		Activity main = DeviceListSteps.signIn("Door camera");

		List<String> rows = DeviceListSteps.rows(main);
		for (String name : new String[] {"Smart box", "Wi-Fi lamp", "Smart socket", "Desk lamp", "Kettle", "Door camera"}) {
			assertTrue(name + " in " + rows, rows.contains(name));
		}
		// The assertions rely on the box being at index 0 of the application's device list.
		DeviceInfoVO box = ((EAApplication) main.getApplication()).getDeviceList().get(0);
		assertEquals("Smart box", box.getDeviceTitle());
		assertEquals("03010000", box.getAttachmentList().get(0).getType());
		assertEquals("010100", box.getRecentlyTask().getCmd());
		// The time equals the clock part of the seeded onTime, so the next task comes from that
		// timer's turn-on half.
		assertEquals("07:30:00", box.getRecentlyTask().getTime());
	}

	@Test
	public void J05_theTypeCarouselShowsOnlyLamps() throws Exception {
		Activity main = DeviceListSteps.signIn("Door camera");

		// Filtering is applied asynchronously, so the loop below polls until "Smart box" drops out
		// or 20 seconds pass.
		main.findViewById(R.id.lamp_menu_txt3).performClick();
		List<String> rows = DeviceListSteps.rows(main);
		long end = System.currentTimeMillis() + 20000;
		while (rows.contains("Smart box") && System.currentTimeMillis() < end) {
			StartApp.idle();
			rows = DeviceListSteps.rows(main);
		}
		assertTrue(rows.toString(), rows.contains("Wi-Fi lamp"));
		assertFalse(rows.toString(), rows.contains("Smart box"));
		assertFalse(rows.toString(), rows.contains("Door camera"));
	}

	@Test
	public void J05_theFloorPickerAndTheWeatherHeaderWithNoFix() throws Exception {
		Activity main = DeviceListSteps.signIn("Door camera");

		// the location stand-in never gets a fix: the header shows no weather, only the type carousel
		for (int id : new int[] {R.id.device_tree_list_top_location, R.id.device_tree_list_top_curtemperature,
				R.id.device_tree_list_top_temperatureScop, R.id.device_tree_list_top_weatherTv, R.id.device_tree_list_top_wind}) {
			assertEquals("", ((TextView) main.findViewById(id)).getText().toString());
		}
		// With no weather, the second carousel label still shows the "all types" string.
		assertEquals(main.getString(R.string.devicelist_type_all), ((TextView) main.findViewById(R.id.lamp_menu_txt2)).getText().toString());

		// the floor picker lies behind the list, unseen until it opens: no device is on floor 3;
		// floor 2 shows its devices
		assertFalse(main.findViewById(R.id.device_tree_floor_f3Btn).isShown());
		// The top-left button opens the floor menu; idling lets it lay out so the F3 button
		// becomes shown.
		main.findViewById(R.id.common_top_leftImgBtn).performClick();
		StartApp.idle();
		assertTrue(main.findViewById(R.id.device_tree_floor_f3Btn).isShown());
		main.findViewById(R.id.device_tree_floor_f3Btn).performClick();
		// An empty floor only raises the toast; the F2 pick below then changes the header title to
		// "F2".
		assertEquals(main.getString(R.string.device_empty_floor), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.device_tree_floor_f2Btn).performClick();
		StartApp.idle();
		assertEquals("F2", ((TextView) main.findViewById(R.id.device_tree_list_top_logoTitle)).getText().toString());
		// Only the rows laid out as the list's children are read, which is enough to see a few
		// devices.
		ListView list = DeviceListSteps.list(main);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			shown.addAll(StartApp.text(list.getChildAt(i)));
		}
		assertTrue(shown.toString(), shown.contains("Remote box"));
		assertFalse(shown.toString(), shown.contains("Smart box"));
		// the pick closes the menu: once it has slid back, the floor buttons are unseen again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(main.findViewById(R.id.device_tree_floor_f3Btn).isShown());
	}

	@Test
	public void J05_withNoNetworkTheHelpLinkOpensNetworkUnavailable() throws Exception {
		Activity main = DeviceListSteps.signIn("Door camera");
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the shadowed ConnectivityManager reports no connection to
		// the app.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		// The pull starts a refresh that finds no network; the error content is polled until shown
		// or 20 seconds pass.
		DeviceListSteps.pull(main);
		long end = System.currentTimeMillis() + 20000;
		while (!main.findViewById(R.id.common_networkerror_content).isShown() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		main.findViewById(R.id.common_networkerror_content).performClick();

		assertEquals(NetworkUnavailableActivity.class, StartApp.next(main).getClass());
	}
}
