package com.selmerel.easmartpower.phone.device;

import static com.selmerel.easmartpower.phone.device.DeviceSteps.drawnOn;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.page;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachControllerListActivity;
import com.selmerel.easmartpower.phone.attach.AttachMainActivity;
import com.selmerel.easmartpower.phone.job.AlarmTreeListActivity;
import com.selmerel.easmartpower.phone.lamp.LampOperateActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.device.StandInDevices;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J12: the page of a smart box and of a Mango device (LampOperateActivity with DeviceOperateFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class OperateBoxTest {

	@Rule
	public DeviceSteps.StandIns stand = new DeviceSteps.StandIns();

	private Activity main;

	@Test
	public void operateASmartBoxAndAMangoDevice() throws Exception {
		main = StartApp.signIn(StartApp.toLogin(), "13900000001", "pass1234");
		Activity operate = DeviceSteps.open(main, "Smart box");
		assertEquals(LampOperateActivity.class, operate.getClass());
		View box = page(operate, "Smart box");
		assertTrue(drawnOn(box));

		box.findViewById(R.id.device_operate_opbtn).performClick();
		waitForState(operate, stand.cloud, "ACCF23A10001", "state", "02,04");
		assertFalse(drawnOn(box));
		box.findViewById(R.id.device_operate_opbtn).performClick();
		waitForState(operate, stand.cloud, "ACCF23A10001", "state", "01,04");
		assertTrue(drawnOn(box));

		// switched off and locked on the device itself: the refresh button reads it back
		stand.devices.change("ACCF23A10001", "state", "02,03");
		box.findViewById(R.id.refresh_button).performClick();
		StartApp.settle(operate);
		assertFalse(drawnOn(box));
		assertEquals(R.drawable.v12_device_operate_info_lock,
				shadowOf(((ImageView) box.findViewById(R.id.device_list_lock)).getDrawable()).getCreatedFromResId());

		box.findViewById(R.id.device_operate_clock).performClick();
		assertEquals(AlarmTreeListActivity.class.getName(), shadowOf(operate).getNextStartedActivity().getComponent().getClassName());
		// its first attachment is an IR remote: the remotes
		box.findViewById(R.id.device_operate_attach).performClick();
		assertEquals(AttachControllerListActivity.class.getName(), shadowOf(operate).getNextStartedActivity().getComponent().getClassName());

		operate.finish();
		StartApp.settle(main);
		Activity mango = DeviceSteps.open(main, "Mango door");
		View door = page(mango, "Mango door");
		assertFalse(drawnOn(door));
		door.findViewById(R.id.device_operate_opbtn).performClick();
		waitForState(mango, stand.cloud, "ACCF23A10005", "state", "01,04");
		assertTrue(drawnOn(door));
		door.findViewById(R.id.device_operate_attach).performClick();
		assertEquals(AttachMainActivity.class.getName(), shadowOf(mango).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPlainUserOfTheBoxGetsTheApplyForAdminPrompt() throws Exception {
		// 13900000002 uses the Smart box with role 03: only on its own network
		StartApp.joinWifi(StandInDevices.WIFI);
		main = StartApp.signIn(StartApp.toLogin(), "13900000002", "pass1234");
		DeviceSteps.waitUntilFound(main, "ACCF23A10001");
		Activity operate = DeviceSteps.open(main, "Smart box");
		View box = page(operate, "Smart box");
		box.findViewById(R.id.device_operate_clock).performClick();
		assertEquals(View.VISIBLE, box.findViewById(R.id.device_config_call).getVisibility());
		assertNull(shadowOf(operate).getNextStartedActivity());
	}
}
