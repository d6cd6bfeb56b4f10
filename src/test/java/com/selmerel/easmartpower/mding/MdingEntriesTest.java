/*
 * Drives the mding screens the way a user would, using MdingSteps against a StandInCloud on its
 * default port. Before each test, newProcess clears the static state left by the last test and a
 * cloud starts; after each test, the services are destroyed and the cloud stops. The tests check
 * both what the screens show and what the app stored, read back with MConfigDataController and
 * MAppDataController. They cover adding, reordering, persisting and deleting entries, taking a
 * gesture from another entry, and a sign-in from another phone.
 */
package com.selmerel.easmartpower.mding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.EACommonService;
import com.selmerel.commons.MD5Util;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.data.MConfigDataController;
import com.selmerel.easmartpower.mding.more.MHelpActivity;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.init.InitActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.velneria.vo.enums.mding.MdingPhoneFunc;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J31: the mding screen (More -> mding) and its entries: a device added with a press gesture,
 * kept in the app's database over a new start, the help, and deleting an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MdingEntriesTest {

	/**
	 * The account that every test signs in as. The stored entries are looked up under this value.
	 */
	private static final String USER = "13900000001";

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		// This comes before the cloud starts, so tasks the app starts from here on run through
		// MdingSteps' counting executor.
		MdingSteps.newProcess();
		// Nothing in this test points the app at a URL, unlike the ksoap test, so the cloud
		// listens on its default port.
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		// This also puts AsyncTask back on its serial executor before the cloud goes away.
		MdingSteps.stopServices();
		cloud.stop();
	}

	@Test
	public void J31_configureMdingEntries() throws Exception {
		Activity mding = MdingSteps.openMding(StartApp.signIn(StartApp.toLogin(), USER, "pass1234"));
		// voice control is there from the start, on one press
		assertEquals("[语音]", MdingSteps.entries(mding).toString());

		// Gesture 2 is two presses, because addEntry clicks grid item gesture - 1, which is 1.
		MdingSteps.addEntry(mding, "Smart box", 2);
		assertTrue(MdingSteps.entries(mding).toString(), MdingSteps.entries(mding).contains("Smart box"));
		View row = MdingSteps.row(list(mding), "Smart box");
		// The row shows the marker for its own press count, 2, and hides the marker for 3.
		assertEquals(View.VISIBLE, row.findViewById(R.id.config_content_listView_item_shortpress_2).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.config_content_listView_item_shortpress_3).getVisibility());
		// The entry is stored under the user and the press count, together with the box's MAC.
		MConfigInfoVO entry = new MConfigDataController(mding).queryConfigInfo(USER, 2);
		assertEquals("Smart box", entry.getTitle());
		assertEquals("ACCF23A10001", entry.getDeviceMac());

		// dragged by its handle above voice control
		assertEquals("[Smart box, 语音]", MdingSteps.entries(mding).toString());
		// Moving voice control's handle onto the Smart box row swaps the two rows.
		MdingSteps.drag(list(mding), "语音", "Smart box");
		assertEquals("[语音, Smart box]", MdingSteps.entries(mding).toString());

		// The top-right button opens the help screen.
		mding.findViewById(R.id.common_top_rightImgBtn).performClick();
		assertEquals(MHelpActivity.class, MdingSteps.next(mding).getClass());

		// a new start signs in on its own; the entries are still there
		Activity main = MdingSteps.next(MdingSteps.next(Robolectric.buildActivity(InitActivity.class).setup().get()));
		assertEquals(DeviceTreeListActivity.class, main.getClass());
		mding = MdingSteps.openMding(main);
		assertEquals("[语音, Smart box]", MdingSteps.entries(mding).toString());

		// a long press deletes it
		MdingSteps.longPress(MdingSteps.row(list(mding), "Smart box"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list changes in background tasks, so the screen text is waited on until it stops
		// changing.
		MdingSteps.settle(mding);
		assertFalse(MdingSteps.entries(mding).toString(), MdingSteps.entries(mding).contains("Smart box"));
		// The row is gone from the database as well as from the screen.
		assertNull(new MConfigDataController(mding).queryConfigInfo(USER, 2));
	}

	/**
	 * The gesture screen left without saving drops the entry that was added for it; a gesture
	 * that another entry has asks first, and the other entry gives it up.
	 */
	@Test
	public void gestureLeftUnsetOrTakenFromAnotherEntry() throws Exception {
		Activity mding = MdingSteps.openMding(StartApp.signIn(StartApp.toLogin(), USER, "pass1234"));
		// The add screen lists the boxes; the gesture button on a row adds that box and opens the
		// gesture chooser.
		mding.findViewById(R.id.config_top_addButton).performClick();
		Activity add = MdingSteps.next(mding);
		ListView boxes = (ListView) add.findViewById(R.id.mohe_main_listView);
		MdingSteps.row(boxes, "Smart box").findViewById(R.id.mohe_main_listView_item_gesture).performClick();
		Activity choose = MdingSteps.next(add);
		// Blank, not save: the chooser is left without a gesture, and the entry added for it is
		// dropped.
		choose.findViewById(R.id.blank).performClick();
		MdingSteps.returnResult(add, choose);
		MdingSteps.settle(add);
		assertFalse(MdingSteps.row(boxes, "Smart box").findViewById(R.id.mohe_main_listView_item_add).isSelected());
		// Nothing is stored for the box under 1 once the chooser is left unset.
		assertNull(new MAppDataController(add).queryMDeviceConfigInfo(USER, 1, "ACCF23A10001"));

		// one press is voice control's
		MdingSteps.row(boxes, "Smart box").findViewById(R.id.mohe_main_listView_item_gesture).performClick();
		choose = MdingSteps.next(add);
		GridView gestures = (GridView) choose.findViewById(R.id.gestures);
		// Item 0 is one press, the gesture voice control holds from the start.
		gestures.performItemClick(gestures.getChildAt(0), 0, 0);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("该手势已被“语音”设置，是否将其替换？", shadowOf(ask).getMessage().toString());
		// Confirming the replacement hands the gesture to Smart box.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MdingSteps.returnResult(add, choose);
		assertEquals("Smart box", new MConfigDataController(add).queryConfigInfo(USER, 1).getTitle());
		// Voice control is left with a gesture of -1 after giving up its gesture.
		assertEquals(-1, new MAppDataController(add).queryFunctionConfigInfos(USER, MdingPhoneFunc.vController.toString()).getGesture());
	}

	/** The account signs in on another phone: the add screen's refresh ends in the logout dialog. */
	@Test
	public void addScreenAfterASignInElsewhereGivesTheLogoutDialog() throws Exception {
		Activity mding = MdingSteps.openMding(StartApp.signIn(StartApp.toLogin(), USER, "pass1234"));
		// The same account signs in with a different ens value, straight through EACommonService
		// rather than the app's screens.
		JSONObject otherPhone = new JSONObject();
		otherPhone.put("username", USER);
		otherPhone.put("passwd", MD5Util.encrypt("pass1234"));
		otherPhone.put("ens", "another-phone");
		// The cloud accepts the second sign-in, after which the app's session gets the logout
		// dialog, as the assertions below check.
		assertTrue(new EACommonService("userLogin", otherPhone.toJSONString()).parseResult().isSucc());

		mding.findViewById(R.id.config_top_addButton).performClick();
		Activity add = MdingSteps.next(mding);
		// Opening the add screen refreshes from the cloud, and that ends in the logout dialog,
		// checked here by its title.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertEquals(add.getString(R.string.logout_title), shadowOf(dialog).getTitle().toString());
	}

	private static ListView list(Activity mding) {
		return (ListView) mding.findViewById(R.id.config_content_customPage_listView);
	}
}
