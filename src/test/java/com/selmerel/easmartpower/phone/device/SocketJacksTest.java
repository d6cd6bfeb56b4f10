package com.selmerel.easmartpower.phone.device;

import static com.selmerel.easmartpower.phone.device.DeviceSteps.currentPage;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.drawnOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selmerel.commons.WebServiceDescription;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.lamp.LampOperateActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.device.StandInDevices;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14: a socket jack's page (SocketjackOperateFragment), switched over the LAN, refreshed through the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class SocketJacksTest {

	private static final String SOCKET = "ACCF23A10003";
	private static final String HALL = "ACCF23A10009";

	@Rule
	public DeviceSteps.StandIns stand = new DeviceSteps.StandIns();

	@Test
	public void controlASmartSocketsJacks() throws Exception {
		StartApp.joinWifi(StandInDevices.WIFI);
		Activity main = StartApp.signIn(StartApp.toLogin(), "13900000001", "pass1234");
		DeviceSteps.waitUntilFound(main, SOCKET);
		// the cloud cannot switch: the jack is switched over the LAN
		stand.cloud.put(WebServiceDescription.SOCKET_OPERATE, null);

		Activity operate = DeviceSteps.open(main, "Kettle");
		assertEquals(LampOperateActivity.class, operate.getClass());
		View kettle = currentPage(operate);
		// drawnOn false means the page shows the jack as off; after the switch it turns true.
		assertFalse(drawnOn(kettle));
		kettle.findViewById(R.id.device_operate_opbtn).performClick();
		// Index 1 is the Kettle jack, which is the same entry the test later sets to "02" to
		// simulate a switch on the socket itself.
		waitForJack(operate, SOCKET, 1, "01");
		assertTrue(drawnOn(kettle));
		assertEquals("01", jack(SOCKET, 0));

		// switched off on the socket itself: the refresh button reads it back from the cloud
		stand.cloud.getData().devices.get(SOCKET).getJSONArray("jacks").getJSONObject(1).put("state", "02");
		kettle.findViewById(R.id.refresh_button).performClick();
		StartApp.settle(operate);
		assertFalse(drawnOn(kettle));

		kettle.findViewById(R.id.device_operate_opbtn).performClick();
		waitForJack(operate, SOCKET, 1, "01");
		operate.finish();
		StartApp.settle(main);
		// Off jacks are drawn in this grey, so Kettle must leave it within 10 seconds while Heater
		// keeps it.
		int grey = main.getResources().getColor(R.color.item_bg_grey);
		long end = System.currentTimeMillis() + 10000;
		while (grey == jackColour(main, "Kettle") && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(grey != jackColour(main, "Kettle"));
		assertEquals(grey, jackColour(main, "Heater"));

		// a jack of the second socket opens its own page and switches that jack
		operate = DeviceSteps.open(main, "Router");
		View router = currentPage(operate);
		// The info title names the socket, while the top bar names the jack.
		assertEquals("Hall socket", ((TextView) router.findViewById(R.id.device_operate_info_title)).getText().toString());
		assertEquals("Router", ((TextView) operate.findViewById(R.id.common_top_titleTv)).getText().toString());
		router.findViewById(R.id.device_operate_opbtn).performClick();
		waitForJack(operate, HALL, 1, "01");
		// Jacks 0 and 2 of the hall socket stay as they were, so the switch touched only jack 1.
		assertEquals("01", jack(HALL, 0));
		assertEquals("02", jack(HALL, 2));
	}

	private static int jackColour(Activity main, String name) throws Exception {
		// The row's text view that matches the name carries the colour that marks the jack's
		// state.
		return StartApp.find(DeviceSteps.row(main, name), name).getCurrentTextColor();
	}

	private String jack(String socket, int i) {
		// Reads the state string straight from the cloud's data, so a missing socket key fails
		// with an exception.
		return stand.cloud.getData().devices.get(socket).getJSONArray("jacks").getJSONObject(i).getString("state");
	}

	private void waitForJack(Activity screen, String socket, int i, String state) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!state.equals(jack(socket, i)) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(state, jack(socket, i));
		StartApp.settle(screen);
	}
}
