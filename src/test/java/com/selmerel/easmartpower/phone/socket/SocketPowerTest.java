package com.selmerel.easmartpower.phone.socket;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceListSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the socket row's power button shows what the socket draws: its jacks that are on. */
@RunWith(RobolectricTestRunner.class)
public class SocketPowerTest {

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
	public void J16_thePowerButtonShowsTheSocketsDraw() throws Exception {
		Activity main = DeviceListSteps.signIn("Smart socket");
		DeviceListSteps.tapPanelButton(main, "Smart socket", R.id.device_tree_list_attach_gonglvImg);
		Activity power = StartApp.next(main);

		assertEquals(SocketPowerStatisticsActivity.class, power.getClass());
		// the desk lamp (42.5 W) is on, the kettle off
		assertEquals("42.5", ((TextView) power.findViewById(R.id.current)).getText().toString());
		assertEquals("w", ((TextView) power.findViewById(R.id.unit)).getText().toString());
	}
}
