package com.selmerel.easmartpower.phone.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceListSteps;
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
import org.robolectric.RuntimeEnvironment;

/** J23: the remotes of the other kinds (code-library air, socket-hosted) and the group keys, over the cloud. */
@RunWith(RobolectricTestRunner.class)
public class RemoteKindsTest {

	/** The box that hosts the remote attachment of the seed, and the socket with its own IR sender. */
	private static final String BOX = "accf23a20001";
	/**
	 * These are keys of the cloud's device map and are used as written, so their case must match
	 * the seed's keys.
	 */
	private static final String SOCKET = "ACCF23A10003";

	private StandInCloud cloud;
	private StandInDevices devices;

	@Before
	public void startCloudAndDevices() throws Exception {
		// a new start of the app is a new process: none of an earlier run's screens is in its container
		ActivityContainer.setInstance(null);
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
		devices = StartApp.startDevices(cloud);
	}

	@After
	public void stop() {
		devices.stop();
		cloud.stop();
	}

	/** An air conditioner from the code library, also once edited, opens its own key pad; its power key goes through the cloud to the box. */
	@Test
	public void j23CodeLibraryAirRemoteSendsItsKeys() throws Exception {
		Activity list = AttachSteps.openAttachment(AttachSteps.signIn(), "Remote box");
		AttachSteps.waitForText(list, "Study air");
		// saved on the edit screen (where its type is not shown), it keeps its type
		Activity edit = AttachSteps.editRemote(list, "Study air");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		AttachSteps.returnResult(edit, list);
		// "03" is the code kept for the remote after the edit screen's save.
		assertEquals("03", new AttachRemoteController(list).querySingleSettingInfo("r-air-2", false).getCode());
		AttachControllerCommonActivity air = AttachSteps.tapRemote(list, "Study air");
		// A code-library air conditioner opens AttachAriControllerFragmentZN, whereas the socket's
		// remote opens AttachAirFragment.
		assertEquals(AttachAriControllerFragmentZN.class, air.getCurFragment().getClass());
		air.findViewById(R.id.attach_control_air_power_on).performClick();
		waitForCode(BOX, "03b19f000c21");
	}

	/** A remote kept on a socket is listed under the socket; its key goes through the socket's own operate call. */
	@Test
	public void j23SocketRemoteSendsThroughTheSocket() throws Exception {
		Activity main = AttachSteps.signIn();
		// the socket's remotes unfold under its IR title
		AttachSteps.tap(DeviceListSteps.row(main, "Smart socket"), "万向红外", false);
		// Waits for the socket's remotes to unfold before tapping one of them.
		DeviceListSteps.waitForRow(main, "Desk air");
		AttachSteps.tap(DeviceListSteps.row(main, "Smart socket"), "Desk air", false);
		Activity air = StartApp.next(main);
		assertEquals(AttachControllerCommonActivity.class, air.getClass());
		assertEquals(AttachAirFragment.class, ((AttachControllerCommonActivity) air).getCurFragment().getClass());
		air.findViewById(R.id.attach_control_air_power_on).performClick();
		waitForCode(SOCKET, "03b19f000b21");
		// The box must have received nothing: the key went only through the socket.
		assertEquals("[]", sent(BOX).toString());
	}

	/**
	 * A custom key becomes a group of other remotes' keys (the group guide shows on the first
	 * group only) and then sends those keys in turn.
	 */
	@Test
	public void j23GroupKeySendsItsKeysInTurn() throws Exception {
		Activity main = AttachSteps.signIn();
		AttachControllerCommonActivity fan = AttachSteps.openRemote(main, "Fan");
		Activity group = openGroup(fan);
		// the first group screen shows its guide, which a tap closes; the flag is kept
		Activity guide = StartApp.next(group);
		assertEquals(AttachGuideGroupActivity.class, guide.getClass());
		// Runs the main-looper tasks that are due within 200 ms, which the guide needs before its
		// view appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		long end = System.currentTimeMillis() + 10000;
		// Waits until the guide has put in the child that a tap closes.
		while (((ViewGroup) guide.findViewById(R.id.attach_guide_start_main)).getChildCount() == 0 && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		((ViewGroup) guide.findViewById(R.id.attach_guide_start_main)).getChildAt(0).performClick();
		StartApp.idle();
		assertTrue(guide.isFinishing());
		// After the guide closes the flag is false, which is why the second group screen starts no
		// guide.
		assertFalse(new PreferenceUtil(main).getBooleanValue("guide_commongroup"));

		// the TV's power and mute keys, in that order (the keys are listed in the pad's order: power, P+, P-, V+, V-, OK, mute...)
		ViewGroup tv = waitForKeys(group, "Living room TV");
		// In pad order, index 0 is power and index 6 is mute.
		buttons(tv)[0].performClick();
		buttons(tv)[6].performClick();
		group.findViewById(R.id.attach_control_group_customeditContent).findViewById(R.id.attach_control_group_editConfirm).performClick();
		AttachSteps.returnResult(group, fan);
		AttachRemoteController remotes = new AttachRemoteController(main);
		// The group's value joins the keys' ids in the order they were tapped.
		assertEquals("r-tv-1_power,r-tv-1_mute", remotes.queryKey2ValueInfoByKey("r-custom-1", "custom0").getValue());

		// a second group screen comes without the guide
		Activity second = openGroup(fan);
		StartApp.idle();
		// No activity started: the guide stays away once its flag is off.
		assertNull(shadowOf(second).getNextStartedActivity());
		second.findViewById(R.id.attach_control_group_customeditContent).findViewById(R.id.attach_control_group_editConfirm).performClick();
		AttachSteps.returnResult(second, fan);

		// Leaving learning mode makes a tap on the custom key send its group instead of offering
		// learning.
		AttachSteps.tap(fan, fan.getString(R.string.attach_controller_tv_StudyComplete));
		AttachSteps.tap(fan, "Fan on");
		waitForCode(BOX, "00a1e0e11e");
		// Only the two keys of the group reach the box, in the order they were grouped.
		assertEquals("[\"00a1e0e01f\",\"00a1e0e11e\"]", sent(BOX).toString());
	}

	/** In learning mode a tap on the custom key offers single or group learning: the group screen. */
	private static Activity openGroup(AttachControllerCommonActivity fan) throws Exception {
		// The Studying label is tapped only when it shows, so openGroup also works on a pad that
		// is already learning.
		if (StartApp.find(fan.getWindow().getDecorView(), fan.getString(R.string.attach_controller_tv_Studying)) != null) {
			AttachSteps.tap(fan, fan.getString(R.string.attach_controller_tv_Studying));
		}
		AttachSteps.tap(fan, "Fan on");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.attach_control_study_btn_group).performClick();
		Activity group = StartApp.next(fan);
		assertEquals(AttachControllerGroupActivity.class, group.getClass());
		return group;
	}

	/** The keys of the first remote on the group screen, once loaded; its name is the screen's title. */
	private static ViewGroup waitForKeys(Activity group, String remote) throws Exception {
		ViewGroup list = (ViewGroup) group.findViewById(R.id.attach_control_group_settingListView);
		long end = System.currentTimeMillis() + 10000;
		while ((list.getChildCount() == 0 || !StartApp.text(group.getWindow().getDecorView()).contains(remote))
				&& System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(StartApp.text(group.getWindow().getDecorView()).toString(), StartApp.text(group.getWindow().getDecorView()).contains(remote));
		// The first child holds the keys of the first remote on the list.
		return (ViewGroup) list.getChildAt(0);
	}

	/**
	 * The key images of one remote, in the order the views are listed.
	 */
	private static View[] buttons(ViewGroup item) {
		java.util.List<View> found = new java.util.ArrayList<View>();
		for (View view : DeviceListSteps.views(item)) {
			if (view.getId() == R.id.attach_control_group_button_img) {
				found.add(view);
			}
		}
		return found.toArray(new View[0]);
	}

	private void waitForCode(String mac, String code) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!sent(mac).contains(code) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(sent(mac).toString(), sent(mac).contains(code));
	}

	/** The IR codes the cloud handed to the device (ir_b then ir_k), oldest first. */
	private JSONArray sent(String mac) {
		// The device has no "ir" list until it has been sent a code; an empty array stands in for
		// that.
		JSONArray sent = cloud.getData().devices.get(mac).getJSONArray("ir");
		return sent == null ? new JSONArray() : sent;
	}
}
