package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.base.EAApplication;
import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.velneria.vo.device.DeviceInfoVO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J05: the main list after sign-in, with every kind of device of the seed user. */
@RunWith(RobolectricTestRunner.class)
public class SeeAllDevicesTest {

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
		cloud.getData().alarms.put("ACCF23A10001", timers);

		Activity main = DeviceListSteps.signIn("Door camera");

		List<String> rows = DeviceListSteps.rows(main);
		for (String name : new String[] {"Smart box", "Wi-Fi lamp", "Smart socket", "Desk lamp", "Kettle", "Door camera"}) {
			assertTrue(name + " in " + rows, rows.contains(name));
		}
		DeviceInfoVO box = ((EAApplication) main.getApplication()).getDeviceList().get(0);
		assertEquals("Smart box", box.getDeviceTitle());
		assertEquals("03010000", box.getAttachmentList().get(0).getType());
		assertEquals("010100", box.getRecentlyTask().getCmd());
		assertEquals("07:30:00", box.getRecentlyTask().getTime());
	}

	@Test
	public void J05_theTypeCarouselShowsOnlyLamps() throws Exception {
		Activity main = DeviceListSteps.signIn("Door camera");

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
	public void J05_withNoNetworkTheHelpLinkOpensNetworkUnavailable() throws Exception {
		Activity main = DeviceListSteps.signIn("Door camera");
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		DeviceListSteps.pull(main);
		long end = System.currentTimeMillis() + 20000;
		while (!main.findViewById(R.id.common_networkerror_content).isShown() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		main.findViewById(R.id.common_networkerror_content).performClick();

		assertEquals(NetworkUnavailableActivity.class, StartApp.next(main).getClass());
	}
}
