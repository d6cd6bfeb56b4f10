package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J07: a long-press on a device row deletes (unbinds) the device; its admin types the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DeleteDeviceTest {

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
	public void J07_deleteABoxAndASocket() throws Exception {
		Activity main = DeviceListSteps.signIn("Smart socket");
		assertTrue(new DeviceInfoController(main).selectDeviceInfo(DeviceListSteps.USER, "ACCF23A10001") != null);

		delete(main, "Smart box", "rallevio");
		delete(main, "Smart socket", "Rallevio");

		long end = System.currentTimeMillis() + 20000;
		while (cloud.getData().devices.get("ACCF23A10003").containsKey("owner") && System.currentTimeMillis() < end) {
			DeviceListSteps.rows(main);
		}
		assertFalse(cloud.getData().devices.get("ACCF23A10001").containsKey("owner"));
		assertFalse(cloud.getData().devices.get("ACCF23A10003").containsKey("owner"));
		DeviceListSteps.waitForRowGone(main, "Smart socket");
		assertFalse(DeviceListSteps.rows(main).contains("Smart box"));
		assertNull(new DeviceInfoController(main).selectDeviceInfo(DeviceListSteps.USER, "ACCF23A10001"));
		assertNull(new SocketInfoController(main).selectSocketInfo(DeviceListSteps.USER, "ACCF23A10003"));
	}

	@Test
	public void J07_aWrongConfirmationKeepsTheDevice() throws Exception {
		Activity main = DeviceListSteps.signIn("Smart box");

		delete(main, "Smart box", "remove");

		assertEquals(main.getString(R.string.devicelist_toast_invalidInput), DeviceListSteps.waitForToast(main.getString(R.string.devicelist_toast_invalidInput)));
		assertEquals("13900000001", cloud.getData().devices.get("ACCF23A10001").getString("owner"));
		assertTrue(DeviceListSteps.rows(main).contains("Smart box"));
	}

	/** Long-press, "delete", then the admin's typed confirmation and OK. */
	private static void delete(Activity main, String name, String typed) throws Exception {
		DeviceListSteps.longPress(main, name);
		DeviceListSteps.chooseItem(0);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(typed);
		DeviceListSteps.confirm();
	}
}
