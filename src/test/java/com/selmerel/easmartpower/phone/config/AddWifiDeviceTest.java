package com.selmerel.easmartpower.phone.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceEditActivity;
import com.selmerel.easmartpower.phone.lamp.LampEditActivity;
import com.selmerel.easmartpower.phone.socket.SocketEditActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.device.StandInDevices;

import java.io.File;
import java.time.Duration;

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
	private static final String SPARE_LAMP = "ACCF23A10006";
	private static final String SPARE_MANGO = "ACCF23A10007";
	private static final String SPARE_SOCKET = "ACCF23A10008";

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
		Activity configure = toConfigure(R.id.mohe);
		typePassword(configure, R.id.config_body_configBtn);
		Activity edit = found(StartApp.next(configure), SPARE_BOX);
		assertEquals(DeviceEditActivity.class, edit.getClass());
		SetupSteps.waitFor(edit, SPARE_BOX.toLowerCase());
		((EditText) edit.findViewById(R.id.device_config_nameEdt)).setText("Porch box");
		((EditText) edit.findViewById(R.id.device_config_remarkEdt)).setText("by the door");
		edit.findViewById(R.id.device_config_saveBtn).performClick();
		long end = System.currentTimeMillis() + 20000;
		while (!edit.isFinishing() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals("Porch box", cloud.getData().device(SPARE_BOX).getString("name"));
		// the list shows the row by its remark
		StartApp.showRow(SetupSteps.restart(), "by the door");
	}

	/** With a wrong Wi-Fi password the device does not join: nothing is found and the failure page shows. */
	@Test
	public void aWrongPasswordFindsNoDevice() throws Exception {
		Activity configure = toConfigure(R.id.mohe);
		((EditText) configure.findViewById(R.id.config_body_pwdEdit)).setText("not-the-password");
		configure.findViewById(R.id.config_body_configBtn).performClick();
		Activity loading = StartApp.next(configure);
		// the set-up runs for its minute
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		long end = System.currentTimeMillis() + 20000;
		while (!loading.findViewById(R.id.device_config_fail_content).isShown() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(loading.findViewById(R.id.device_config_fail_content).isShown());
		assertFalse(cloud.getData().device(SPARE_BOX).containsKey("owner"));
		assertFalse(cloud.getData().device(SPARE_BOX).containsKey("ssid"));
	}

	@Test
	public void addAWifiLamp() throws Exception {
		Activity configure = toConfigure(R.id.lamp);
		typePassword(configure, R.id.config_body_configBtn);
		assertEquals(LampEditActivity.class, found(StartApp.next(configure), SPARE_LAMP).getClass());
	}

	@Test
	public void addAMangoDeviceBySmartConnection() throws Exception {
		Activity configure = toConfigure(R.id.mango);
		typePassword(configure, R.id.config_mango_configBtn);
		assertEquals(DeviceEditActivity.class, found(StartApp.next(configure), SPARE_MANGO).getClass());
	}

	@Test
	public void addABoxBySonar() throws Exception {
		Activity configure = toConfigure(R.id.internet);
		typePassword(configure, R.id.config_sonar_configBtn);
		assertEquals(DeviceEditActivity.class, found(throughGuide(configure), SPARE_BOX).getClass());
	}

	@Test
	public void addABoxBySmartlink() throws Exception {
		Activity configure = toConfigure(R.id.internet);
		typePassword(configure, R.id.config_smart_link_configBtn);
		assertEquals(DeviceEditActivity.class, found(throughGuide(configure), SPARE_BOX).getClass());
	}

	/** A socket takes no Wi-Fi from the phone (the set-up sends only discovery): this one is on the network already. */
	@Test
	public void addASocket() throws Exception {
		devices.change(SPARE_SOCKET, "ssid", StandInDevices.WIFI);
		Activity choose = SetupSteps.toChooseType();
		SetupSteps.joinHomeWifi();
		choose.findViewById(R.id.socket).performClick();
		assertEquals(SocketEditActivity.class, found(StartApp.next(choose), SPARE_SOCKET).getClass());
	}

	private static void typePassword(Activity configure, int button) {
		((EditText) configure.findViewById(R.id.config_body_pwdEdit)).setText(StandInDevices.WIFI_PASSWORD);
		configure.findViewById(button).performClick();
	}

	/** The guide of sonar or smartlink: search leads back to the set-up screen, which starts that mode. */
	private static Activity throughGuide(Activity configure) throws Exception {
		Activity guide = StartApp.next(configure);
		guide.findViewById(R.id.search).performClick();
		SetupSteps.returnResult(guide, configure);
		return StartApp.next(configure);
	}

	/** The set-up finds the device, the cloud binds it to the user, and "go" opens the screen that names it. */
	private Activity found(Activity loading, String mac) throws Exception {
		assertEquals(ConfigureLoadingActivity.class, loading.getClass());
		SetupSteps.waitFor(loading, loading.getString(R.string.config_find_device) + mac.toLowerCase());
		assertEquals(SetupSteps.USER, cloud.getData().device(mac).getString("owner"));
		loading.findViewById(R.id.config_loading_goDeviceBtn).performClick();
		return StartApp.next(loading);
	}

	/**
	 * Signed in, on the home Wi-Fi: device list -> More -> add device -> the device type (Mango and internet
	 * devices through their guide): the Wi-Fi set-up screen.
	 */
	private static Activity toConfigure(int type) throws Exception {
		Activity choose = SetupSteps.toChooseType();
		SetupSteps.joinHomeWifi();
		choose.findViewById(type).performClick();
		Activity configure = StartApp.next(choose);
		if (configure.getClass() != ConfigureActivity.class) {
			configure.findViewById(R.id.next).performClick();
			configure = StartApp.next(configure);
		}
		assertEquals(ConfigureActivity.class, configure.getClass());
		SetupSteps.waitFor(configure, StandInDevices.WIFI);
		return configure;
	}
}
