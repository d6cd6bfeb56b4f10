package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.selmerel.controller.camera.CameraController;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.lamp.LampInfoController;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.MdingSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.velneria.vo.lamp.LampInfoVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J07: a long-press on a device row deletes (unbinds) the device; its admin types the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DeleteDeviceTest {

	/**
	 * Camera UID, used both as the cloud key in the device table and in the local camera-table
	 * checks.
	 */
	private static final String CAMERA = "EACAM0000000000000A1";

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		// A fresh cloud instance per test, loaded from the default seed file.
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		// Runs after every test, failed or not; it stops what the mding steps started before it
		// stops the cloud.
		MdingSteps.stopServices();
		cloud.stop();
	}

	@Test
	public void J07_deleteABoxALampACameraAndASocket() throws Exception {
		MdingSteps.newProcess();
		Activity main = DeviceListSteps.signIn("Door camera");
		// the box has an mding entry, added as a user adds it
		Activity mding = MdingSteps.openMding(main);
		MdingSteps.addEntry(mding, "Smart box", 2);
		mding.finish();
		MdingSteps.closeFinished();
		MdingSteps.back(main);
		// These four checks prove each device is held locally before deletion, so the null and
		// false checks after the loop show that deletion removed it.
		assertNotNull(new MAppDataController(main).queryMDeviceConfigInfo(DeviceListSteps.USER, 1, "ACCF23A10001"));
		assertNotNull(new DeviceInfoController(main).selectDeviceInfo(DeviceListSteps.USER, "ACCF23A10001"));
		assertTrue(lampRows(main).contains("ACCF23A10002"));
		assertTrue(new CameraController(main).queryCameraExist(CAMERA, DeviceListSteps.USER));

		// Each pair is a row name, which delete() looks up in the list, and the key of that device
		// in the cloud's device map.
		String[][] devices = {{"Smart box", "ACCF23A10001"}, {"Wi-Fi lamp", "ACCF23A10002"}, {"Door camera", CAMERA}, {"Smart socket", "ACCF23A10003"}};
		for (String[] device : devices) {
			// "Rallevio" is the typed confirmation this test expects to be accepted; the other
			// test shows that different text is refused.
			delete(main, device[0], "Rallevio");
			// Polls for up to 20 seconds, idling the app each round, until the cloud entry loses
			// its owner field, which is how the unbind shows on the cloud side.
			long end = System.currentTimeMillis() + 20000;
			while (cloud.getData().devices.get(device[1]).containsKey("owner") && System.currentTimeMillis() < end) {
				StartApp.idle();
			}
			// The message names the device whose unbind did not reach the cloud.
			assertFalse(device[0], cloud.getData().devices.get(device[1]).containsKey("owner"));
			DeviceListSteps.waitForRowGone(main, device[0]);
		}
		List<String> rows = DeviceListSteps.rows(main);
		// "Mango door" is not among the deleted four, so its row must survive them.
		assertTrue(rows.toString(), rows.contains("Mango door"));
		assertNull(new DeviceInfoController(main).selectDeviceInfo(DeviceListSteps.USER, "ACCF23A10001"));
		assertNull(new MAppDataController(main).queryMDeviceConfigInfo(DeviceListSteps.USER, 1, "ACCF23A10001"));
		assertFalse(lampRows(main).contains("ACCF23A10002"));
		assertFalse(new CameraController(main).queryCameraExist(CAMERA, DeviceListSteps.USER));
		assertNull(new SocketInfoController(main).selectSocketInfo(DeviceListSteps.USER, "ACCF23A10003"));
	}

	/** The macs of the lamps the app's database holds for the user. */
	private static List<String> lampRows(Activity main) {
		// Collects the mac of each lamp row that LampInfoController returns for the user, with
		// null passed as its second argument.
		List<String> macs = new ArrayList<String>();
		for (LampInfoVO lamp : new LampInfoController(main).selectUserLampList(DeviceListSteps.USER, null)) {
			macs.add(lamp.getDeviceMac());
		}
		return macs;
	}

	@Test
	public void J07_aWrongConfirmationKeepsTheDevice() throws Exception {
		Activity main = DeviceListSteps.signIn("Smart box");

		// "remove" is not the text the app accepts as confirmation.
		delete(main, "Smart box", "remove");

		// waitForToast returns the latest toast text, which must be the invalid-input message.
		assertEquals(main.getString(R.string.devicelist_toast_invalidInput), DeviceListSteps.waitForToast(main.getString(R.string.devicelist_toast_invalidInput)));
		// The cloud still names the user as owner, so no unbind was sent.
		assertEquals(DeviceListSteps.USER, cloud.getData().devices.get("ACCF23A10001").getString("owner"));
		assertTrue(DeviceListSteps.rows(main).contains("Smart box"));
	}

	/** Long-press, "delete", then the admin's typed confirmation and OK. */
	private static void delete(Activity main, String name, String typed) throws Exception {
		DeviceListSteps.longPress(main, name);
		// Item 0 of the long-press menu is the delete entry; the dialog it opens holds the
		// EditText filled in on the next line.
		DeviceListSteps.chooseItem(0);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(typed);
		DeviceListSteps.confirm();
	}
}
