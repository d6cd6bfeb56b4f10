package com.selmerel.easmartpower.phone.device;

import static com.selmerel.easmartpower.phone.device.DeviceSteps.drawnOff;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.row;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.tapHandle;
import static com.selmerel.easmartpower.phone.device.DeviceSteps.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.interact.InteractActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.device.StandInDevices;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * J06: switching devices from the main list (a row's picture, the shake edit bar) and from the
 * shake list, over the LAN when the phone is on the devices' Wi-Fi and through the cloud otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class SwitchDevicesQuicklyTest {

	/**
	 * Macs of seeded devices, which are the keys of the cloud's device records; MANGO and HALL are
	 * put offline in one test, and SOCKET's two jacks are read in waitForJacks.
	 */
	private static final String BOX = "ACCF23A10001";
	private static final String LAMP = "ACCF23A10002";
	private static final String SOCKET = "ACCF23A10003";
	private static final String MANGO = "ACCF23A10005";
	private static final String HALL = "ACCF23A10009";

	@Rule
	public DeviceSteps.StandIns stand = new DeviceSteps.StandIns();

	private Activity main;
	/**
	 * Filled in creation order by the create listener; assertSoundPlayed checks only the first
	 * player.
	 */
	private final List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void listenForSounds() throws Exception {
		// Set before each test so that every player the app creates during the test is captured,
		// whichever screen creates it.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				sounds.add(shadow);
			}
		});
	}

	@Test
	public void tappingARowSwitchesABoxOverTheLan() throws Exception {
		// Joining the devices' Wi-Fi before signing in lets the app look for the box on the LAN,
		// and waitUntilFound blocks until it has.
		StartApp.joinWifi(StandInDevices.WIFI);
		signIn();
		DeviceSteps.waitUntilFound(main, BOX);
		// the cloud cannot switch: what switches goes over the LAN
		stand.cloud.put(WebServiceDescription.OPERATE_METHOD, null);

		tapHandle(main, "Smart box");
		// In these tests a cloud state of "02,04" goes with a row drawn off and "01,04" with one
		// drawn on, so each tap is checked in both the cloud and the drawing.
		waitForState(main, stand.cloud, BOX, "state", "02,04");
		assertTrue(drawnOff(main, "Smart box"));
		assertSoundPlayed();

		tapHandle(main, "Smart box");
		waitForState(main, stand.cloud, BOX, "state", "01,04");
		assertFalse(drawnOff(main, "Smart box"));
	}

	@Test
	public void tappingRowsSwitchesALampAndASocketThroughTheCloud() throws Exception {
		// Without joinWifi the phone is not on the devices' network, so these switches have to go
		// through the cloud.
		signIn();
		tapHandle(main, "Wi-Fi lamp");
		waitForState(main, stand.cloud, LAMP, "state", "01,04");
		assertFalse(drawnOff(main, "Wi-Fi lamp"));
		tapHandle(main, "Wi-Fi lamp");
		waitForState(main, stand.cloud, LAMP, "state", "02,04");
		assertTrue(drawnOff(main, "Wi-Fi lamp"));

		// one jack is on: the socket's row turns all of them off, then all on
		tapHandle(main, "Smart socket");
		// Polls the cloud until both jacks report the state, then lets the list settle so the
		// colours checked next are the redrawn ones.
		waitForJacks("02", "02");
		assertEquals(grey(), jackColour("Desk lamp"));
		tapHandle(main, "Smart socket");
		waitForJacks("01", "01");
		assertTrue(grey() != jackColour("Desk lamp"));
		assertTrue(grey() != jackColour("Kettle"));
	}

	@Test
	public void aShakeShowsAllOnAndAllOff() throws Exception {
		signIn();
		View editBar = main.findViewById(R.id.device_list_edit_content);
		// The edit bar stays hidden until a shake, which StartApp.shake simulates.
		assertEquals(View.GONE, editBar.getVisibility());
		StartApp.shake(main);
		assertEquals(View.VISIBLE, editBar.getVisibility());

		main.findViewById(R.id.device_list_edit_closeAllTv).performClick();
		waitForState(main, stand.cloud, BOX, "state", "02,04");
		// Close-all switches every device, but waitForState waits on only one mac, so the second
		// device is checked once the first has arrived.
		assertEquals("02,04", stand.cloud.getData().devices.get(MANGO).getString("state"));
		assertTrue(drawnOff(main, "Smart box"));
		assertTrue(drawnOff(main, "Mango door"));

		main.findViewById(R.id.device_list_edit_openAllTv).performClick();
		waitForState(main, stand.cloud, MANGO, "state", "01,04");
		assertEquals("01,04", stand.cloud.getData().devices.get(BOX).getString("state"));
		assertFalse(drawnOff(main, "Mango door"));
	}

	@Test
	public void aShakeOnThePluginTabOrMoreOpensTheShakeListWhereDevicesSwitch() throws Exception {
		signIn();
		main.findViewById(R.id.common_bottom_pluginBtn).performClick();
		Activity plugin = StartApp.next(main);
		assertEquals(InteractActivity.class, plugin.getClass());
		StartApp.shake(plugin);
		Activity shakeList = StartApp.next(plugin);
		assertEquals(DeviceTreeShakeListActivity.class, shakeList.getClass());

		// The device content area of a shake-list row is what takes the tap, not the row itself.
		row(shakeList, "Smart box").findViewById(R.id.device_tree_list_item_devicecontent).performClick();
		waitForState(shakeList, stand.cloud, BOX, "state", "02,04");
		assertTrue(drawnOff(shakeList, "Smart box"));
		row(shakeList, "Mango door").findViewById(R.id.device_tree_list_item_devicecontent).performClick();
		waitForState(shakeList, stand.cloud, MANGO, "state", "01,04");
		assertFalse(drawnOff(shakeList, "Mango door"));
		assertSoundPlayed();

		main.findViewById(R.id.common_bottom_moreBtn).performClick();
		Activity more = StartApp.next(main);
		assertEquals(MoreActivity.class, more.getClass());
		StartApp.shake(more);
		assertEquals(DeviceTreeShakeListActivity.class, StartApp.next(more).getClass());
	}

	@Test
	public void aSwitchTheCloudRefusesShowsTheTip() throws Exception {
		signIn();
		// meanwhile the box was given to another account
		stand.cloud.getData().devices.get(BOX).put("owner", "13900000099");
		// With the owner changed the cloud refuses the switch; the tip is the row's name followed
		// by the timeout text, which only appears after the request fails, hence the polling of
		// the latest toast for up to 20 s.
		tapHandle(main, "Smart box");
		String tip = "Smart box" + main.getString(R.string.devicelist_toast_optimeout);
		long end = System.currentTimeMillis() + 20000;
		while (!tip.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
		// The refused switch must leave the stored state as it was seeded.
		assertEquals("01,04", stand.cloud.getData().devices.get(BOX).getString("state"));
	}

	@Test
	public void tapsThatSendNothingLeaveTheNextTapWorking() throws Exception {
		// the Mango device and the second socket are offline
		stand.cloud.getData().devices.get(MANGO).put("state", "05");
		stand.cloud.getData().devices.get(HALL).put("state", "05");
		signIn();
		String offline = main.getString(R.string.devicelist_toast_offline);
		tapHandle(main, "Mango door");
		// Taps on offline devices toast at once without waiting on the network; resetting the
		// toasts keeps each later assertion from passing on an earlier one.
		assertEquals(offline, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		tapHandle(main, "Hall socket");
		assertEquals(offline, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// a jack's picture on the offline socket's row
		((ViewGroup) row(main, "Fridge").findViewById(R.id.device_tree_list_item_jackcontent)).getChildAt(0)
				.findViewById(R.id.device_tree_list_item_controller_imageContent).performClick();
		assertEquals(offline, ShadowToast.getTextOfLatestToast());
		// a camera has nothing to switch
		tapHandle(main, "Door camera");

		// The box still switches after the refused taps, showing that they left no pending request
		// blocking the next one.
		tapHandle(main, "Smart box");
		waitForState(main, stand.cloud, BOX, "state", "02,04");
		assertTrue(drawnOff(main, "Smart box"));
	}

	private void signIn() throws Exception {
		// Sets main, so it must come before any helper that reads it.
		main = StartApp.signIn(StartApp.toLogin(), "13900000001", "pass1234");
		assertEquals(DeviceTreeListActivity.class, main.getClass());
	}

	private void assertSoundPlayed() {
		assertFalse(sounds.isEmpty());
		// started (and, once its half second is over, completed and released)
		assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED,
				ShadowMediaPlayer.State.END).contains(sounds.get(0).getState()));
	}

	private void waitForJacks(String first, String second) throws Exception {
		// The socket record is fetched once and re-read on each pass, so the loop sees the changes
		// the cloud makes to that same object.
		JSONObject socket = stand.cloud.getData().devices.get(SOCKET);
		long end = System.currentTimeMillis() + 20000;
		while (!(first.equals(jack(socket, 0)) && second.equals(jack(socket, 1))) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(first, jack(socket, 0));
		assertEquals(second, jack(socket, 1));
		// Lets the list redraw after the cloud's change before jack colours are read.
		StartApp.settle(main);
	}

	private static String jack(JSONObject socket, int i) {
		// Reads the state of jack i in the socket's jacks array; index 0 and 1 are the two jacks
		// waitForJacks checks.
		return socket.getJSONArray("jacks").getJSONObject(i).getString("state");
	}

	private int grey() {
		return main.getResources().getColor(R.color.item_bg_grey);
	}

	/** The colour of the jack's name on its row (grey when the jack is off). */
	private int jackColour(String name) throws Exception {
		// Finds the text view carrying the name inside the row of that same name.
		return StartApp.find(row(main, name), name).getCurrentTextColor();
	}
}
