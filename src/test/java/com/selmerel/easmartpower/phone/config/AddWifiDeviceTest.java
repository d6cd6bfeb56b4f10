package com.selmerel.easmartpower.phone.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceEditActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.device.StandInDevices;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding a Wi-Fi device (J08) from the start: the Wi-Fi password typed on the set-up screen reaches the
 * device stand-in through the mode's set-up channel, the seed's device that is not set up yet joins the
 * network, discovery finds it and the cloud binds it to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWifiDeviceTest {

	/** The seed's box that is not set up yet. */
	private static final String SPARE_BOX = "ACCF23A10004";

	private StandInCloud cloud;
	private StandInDevices devices;

	@Before
	public void start() throws Exception {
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
	public void addAWifiDevice() throws Exception {
		Activity choose = SetupSteps.toChooseType();
		SetupSteps.joinHomeWifi();
		choose.findViewById(R.id.mohe).performClick();
		Activity configure = StartApp.next(choose);
		assertEquals(ConfigureActivity.class, configure.getClass());
		SetupSteps.waitFor(configure, StandInDevices.WIFI);
		((EditText) configure.findViewById(R.id.config_body_pwdEdit)).setText(StandInDevices.WIFI_PASSWORD);
		configure.findViewById(R.id.config_body_configBtn).performClick();
		Activity loading = StartApp.next(configure);
		assertEquals(ConfigureLoadingActivity.class, loading.getClass());

		SetupSteps.waitFor(loading, loading.getString(R.string.config_find_device) + SPARE_BOX.toLowerCase());
		assertEquals(SetupSteps.USER, cloud.getData().device(SPARE_BOX).getString("owner"));
		loading.findViewById(R.id.config_loading_goDeviceBtn).performClick();
		Activity edit = StartApp.next(loading);
		assertEquals(DeviceEditActivity.class, edit.getClass());
		SetupSteps.waitFor(edit, SPARE_BOX.toLowerCase());
	}
}
