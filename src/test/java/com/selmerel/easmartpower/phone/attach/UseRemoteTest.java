package com.selmerel.easmartpower.phone.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.selmerel.base.EAApplication;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceListSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.device.StandInDevices;
import com.velneria.vo.device.DeviceInfoVO;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J23: pressing the keys of a remote sends their IR codes; learning a key keeps the code a physical remote sends. */
@RunWith(RobolectricTestRunner.class)
public class UseRemoteTest {

	/** The box that hosts the remote attachment of the seed; its mac is lower case, as the devices report it on the LAN. */
	private static final String BOX = "accf23a20001";
	/** A box of the seed with a formaldehyde sensor. */
	private static final String STUDY_BOX = "ACCF23A20007";

	private StandInCloud cloud;
	private StandInDevices devices;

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

	/** Away from home the code goes through the cloud to the box. */
	@Test
	public void j23KeyPressGoesThroughTheCloud() throws Exception {
		Activity remote = AttachSteps.openRemote(AttachSteps.signIn(), "Living room TV");
		remote.findViewById(R.id.attach_controller_tv_power).performClick();
		waitForCode("00a1e0e01f");
		assertEquals("[\"00a1e0e01f\"]", sentThroughCloud().toString());
		assertEquals("00a1", devices.lastIrCode(BOX).getString("ir_b"));
		// mute and volume up send their own codes
		remote.findViewById(R.id.attach_controller_tv_mute).performClick();
		waitForCode("00a1e0e11e");
		remote.findViewById(R.id.attach_controller_tv_vplus).performClick();
		waitForCode("00a1e0ee11");
		assertEquals("[\"00a1e0e01f\",\"00a1e0e11e\",\"00a1e0ee11\"]", sentThroughCloud().toString());
	}

	/** The air conditioner and the custom remote open with their own key pads. */
	@Test
	public void j23AirAndCustomRemotesSendTheirKeys() throws Exception {
		Activity main = AttachSteps.signIn();
		Activity air = AttachSteps.openRemote(main, "Bedroom air");
		air.findViewById(R.id.attach_control_air_power_on).performClick();
		waitForCode("03b19f000a21");
		// the records of the learned air keys
		air.findViewById(R.id.attach_control_air_more).performClick();
		Activity records = StartApp.next(air);
		assertEquals(AttachAirRecordListActivity.class, records.getClass());
		List<String> text = AttachSteps.waitForText(records, "26" + records.getString(R.string.temperatureUnit));
		assertTrue(text.toString(), text.contains("26" + records.getString(R.string.temperatureUnit)));
		records.finish();
		air.finish();

		Activity fan = AttachSteps.openRemote(main, "Fan");
		AttachSteps.tap(fan, "Fan on");
		waitForCode("00c3a55a01fe");
	}

	/** A custom remote takes a new button; saving with none chosen gives the app's tip. */
	@Test
	public void j23AddACustomButton() throws Exception {
		Activity main = AttachSteps.signIn();
		Activity fan = AttachSteps.openRemote(main, "Fan");
		AttachSteps.tap(fan, "+");
		Activity add = StartApp.next(fan);
		assertEquals(AttachCustomAddButtonActivity.class, add.getClass());
		add.findViewById(R.id.attach_control_custom_add_save).performClick();
		assertEquals(add.getString(R.string.attach_control_custom_addBtnTip), ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.attach_control_custom_add_power).performClick();
		add.findViewById(R.id.attach_control_custom_add_save).performClick();
		AttachSteps.returnResult(add, fan);
		long end = System.currentTimeMillis() + 10000;
		while (new AttachRemoteController(main).queryKey2ValueInfoByKey("r-custom-1").size() < 2 && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(2, new AttachRemoteController(main).queryKey2ValueInfoByKey("r-custom-1").size());
	}

	/** At home the code goes to the box on the LAN; a learned key keeps the code the box received. */
	@Test
	public void j23KeyPressAndLearningOverTheLan() throws Exception {
		StartApp.joinWifi(StandInDevices.WIFI);
		Activity main = AttachSteps.signIn();
		waitUntilOnLan(main);
		// the box's remotes are listed under it on the main screen
		AttachSteps.tap(DeviceListSteps.row(main, "Remote box"), "Living room TV", false);
		Activity remote = StartApp.next(main);
		assertEquals(AttachControllerCommonActivity.class, remote.getClass());

		remote.findViewById(R.id.attach_controller_tv_power).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (devices.lastIrCode(BOX) == null && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals("e0e01f", devices.lastIrCode(BOX).getString("ir_k"));
		assertEquals("[]", sentThroughCloud().toString());

		// learn volume up from a physical remote pointed at the box
		devices.handInIrCode(BOX, "00c3a55a11ee");
		AttachSteps.tap(remote, remote.getString(R.string.attach_controller_tv_Studying));
		remote.findViewById(R.id.attach_controller_tv_vplus).performClick();
		assertEquals(remote.getString(R.string.controller_study_succ),
				DeviceListSteps.waitForToast(remote.getString(R.string.controller_study_succ)));
		// the key keeps it (the app's store) and sends it from now on
		assertEquals("00c3a55a11ee", new AttachRemoteController(main).queryKey2ValueInfoByKey("r-tv-1", "vplus").getValue());
		AttachSteps.tap(remote, remote.getString(R.string.attach_controller_tv_StudyComplete));
		remote.findViewById(R.id.attach_controller_tv_vplus).performClick();
		end = System.currentTimeMillis() + 10000;
		while (!"a55a11ee".equals(devices.lastIrCode(BOX).getString("ir_k")) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals("a55a11ee", devices.lastIrCode(BOX).getString("ir_k"));

		// a Wi-Fi device plugged into another box is taken as the box reports it, not as a temperature sensor
		devices.change(STUDY_BOX, "attachments", JSON.parseArray("[{\"mac\":\"A0102000001\",\"type\":\"01020000\"}]"));
		end = System.currentTimeMillis() + 20000;
		while ("02040000".equals(attachmentType(main, STUDY_BOX)) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals("01020000", attachmentType(main, STUDY_BOX));
		assertEquals(AttachMainActivity.class, AttachSteps.openAttachment(main, "Study box").getClass());
	}

	/** The type of the device's first attachment as the app keeps it. */
	private static String attachmentType(Activity main, String mac) {
		for (DeviceInfoVO device : ((EAApplication) main.getApplication()).getDeviceList()) {
			if (mac.equalsIgnoreCase(device.getDeviceMac()) && !device.getAttachmentList().isEmpty()) {
				return device.getAttachmentList().get(0).getType();
			}
		}
		return null;
	}

	private void waitForCode(String code) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!sentThroughCloud().contains(code) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(sentThroughCloud().toString(), sentThroughCloud().contains(code));
	}

	private JSONArray sentThroughCloud() {
		JSONArray sent = cloud.getData().devices.get(BOX).getJSONArray("ir");
		return sent == null ? new JSONArray() : sent;
	}

	/**
	 * Waits until the app has found the remote's box on the home network and has loaded the remotes
	 * (the list redraws them from the shared list that the remote sync refills).
	 */
	private static void waitUntilOnLan(Activity main) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (DeviceInfoVO device : ((EAApplication) main.getApplication()).getDeviceList()) {
				if (BOX.equals(device.getDeviceMac()) && StandInDevices.WIFI.equals(device.getSsid())
						&& ((EAApplication) main.getApplication()).getControllers().size() >= 4) {
					return;
				}
			}
			StartApp.idle();
		}
		throw new AssertionError(BOX + " not found on the LAN");
	}
}
