package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.socket.SocketEditActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: a box's details from the list's long-press (configuration), a socket's from its row. */
@RunWith(RobolectricTestRunner.class)
public class EditDeviceTest {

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
	public void J15_renameABoxAndASocket() throws Exception {
		Activity main = DeviceListSteps.signIn("Smart socket");

		DeviceListSteps.longPress(main, "Smart box");
		DeviceListSteps.chooseItem(1);
		Activity box = StartApp.next(main);
		assertEquals(DeviceEditActivity.class, box.getClass());
		save(main, box, "Hall box", "By the door");
		JSONObject stored = cloud.getData().devices.get("ACCF23A10001");
		assertEquals("Hall box", stored.getString("name"));
		assertEquals("By the door", stored.getString("remark"));

		DeviceListSteps.tapName(main, "Smart socket");
		Activity socket = StartApp.next(main);
		assertEquals(SocketEditActivity.class, socket.getClass());
		save(main, socket, "Desk socket", "Under the desk");
		assertEquals("Desk socket", cloud.getData().devices.get("ACCF23A10003").getString("name"));

		// a row shows the remark, where one is set
		DeviceListSteps.waitForRow(main, "By the door");
		DeviceListSteps.waitForRow(main, "Under the desk");
	}

	@Test
	public void J15_anEmptyNameGivesTheTip() throws Exception {
		Activity main = DeviceListSteps.signIn("Smart box");
		DeviceListSteps.longPress(main, "Smart box");
		DeviceListSteps.chooseItem(1);
		Activity box = StartApp.next(main);

		((EditText) box.findViewById(R.id.device_config_nameEdt)).setText("");
		((EditText) box.findViewById(R.id.device_config_remarkEdt)).setText("By the door");
		box.findViewById(R.id.device_config_saveBtn).performClick();

		String tip = box.getString(R.string.device_config_name_empty);
		assertEquals(tip, DeviceListSteps.waitForToast(tip));
		assertFalse(box.isFinishing());
		assertEquals("Smart box", cloud.getData().devices.get("ACCF23A10001").getString("name"));
	}

	/** Types the name and remark, taps save, and goes back to the list when the screen closes. */
	private static void save(Activity main, Activity edit, String name, String remark) throws Exception {
		((EditText) edit.findViewById(R.id.device_config_nameEdt)).setText(name);
		((EditText) edit.findViewById(R.id.device_config_remarkEdt)).setText(remark);
		edit.findViewById(R.id.device_config_saveBtn).performClick();
		long end = System.currentTimeMillis() + 20000;
		while (!edit.isFinishing() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(edit.isFinishing());
		StartApp.close(main, edit);
	}
}
