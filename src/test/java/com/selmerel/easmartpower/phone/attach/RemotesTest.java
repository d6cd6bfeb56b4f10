package com.selmerel.easmartpower.phone.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.base.EAApplication;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceListSteps;
import com.selmerel.easmartpower.phone.device.DeviceSteps;

import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J22 and J23: the IR remotes of the seed user, reached from the remote attachment of a box. */
@RunWith(RobolectricTestRunner.class)
public class RemotesTest {

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		// Each test starts a new cloud from the seed, so a rename or deletion in one test does not
		// carry into the next.
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		// The next test starts its cloud on the same fixed port, so this one has to stop first.
		cloud.stop();
	}

	@Test
	public void j22ManageRemotes() throws Exception {
		Activity list = AttachSteps.openAttachment(AttachSteps.signIn(), "Remote box");
		assertEquals(AttachControllerListActivity.class, list.getClass());
		List<String> text = AttachSteps.waitForText(list, "Living room TV");
		// The message shows every text on screen when an expected remote is missing.
		assertTrue(text.toString(), text.contains("Living room TV"));
		assertTrue(text.toString(), text.contains("Bedroom air"));
		assertTrue(text.toString(), text.contains("Fan"));

		// add a TV by brand and model of the code library
		Activity edit = addScreen(list, list.getString(R.string.TV));
		// The second field is the brand and the third is the model. Each one opens a picker and
		// hands its choice back to the edit screen.
		edit.findViewById(R.id.attach_edit_secondClazzContent).performClick();
		Activity brands = StartApp.next(edit);
		AttachSteps.tapRow((AdapterView<?>) brands.findViewById(R.id.attach_controller_brand_list), "Sony");
		AttachSteps.returnResult(brands, edit);
		edit.findViewById(R.id.attach_edit_thridClazzContent).performClick();
		Activity models = StartApp.next(edit);
		// The model picker uses the same list id as the brand picker.
		AttachSteps.tapRow((AdapterView<?>) models.findViewById(R.id.attach_controller_brand_list), "KDL-40");
		AttachSteps.returnResult(models, edit);
		((EditText) edit.findViewById(R.id.attach_edit_nameEdt)).setText("Bedroom TV");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		Activity remote = StartApp.next(edit);
		assertEquals(AttachControllerCommonActivity.class, remote.getClass());
		JSONObject added = saved(edit, list, "Bedroom TV");
		assertEquals("01", added.getString("code"));
		assertEquals("Sony", added.getString("text2"));
		// The first key takes its value from the chosen brand and model, not from anything typed.
		assertEquals("00a1e0e01f", added.getJSONArray("keys").getJSONObject(0).getString("value"));
	}

	@Test
	public void j22EditDeleteAndShortcutOfARemote() throws Exception {
		Activity main = AttachSteps.signIn();
		Activity list = AttachSteps.openAttachment(main, "Remote box");
		AttachSteps.waitForText(list, "Living room TV");

		Activity edit = AttachSteps.editRemote(list, "Living room TV");
		((EditText) edit.findViewById(R.id.attach_edit_nameEdt)).setText("Family TV");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		// The list only shows the new name once the edit screen has handed back its result.
		AttachSteps.returnResult(edit, list);
		assertTrue(AttachSteps.waitForText(list, "Family TV").contains("Family TV"));

		AttachSteps.tap(list.getWindow().getDecorView(), "Fan", true);
		menu().findViewById(R.id.attach_control_popmenu_deleteBtn).performClick();
		DeviceListSteps.confirm();
		long end = System.currentTimeMillis() + 10000;
		// StartApp.text gives whole entries, so "Family TV" does not count as "Fan". The wait ends
		// once no entry is exactly "Fan".
		while (StartApp.text(list.getWindow().getDecorView()).contains("Fan") && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertFalse(StartApp.text(list.getWindow().getDecorView()).contains("Fan"));

		// the refresh button syncs both changes
		list.findViewById(R.id.common_top_rightImgBtn).performClick();
		// The renamed remote keeps its flag, so the edit changed r-tv-1 rather than adding a new
		// remote.
		assertEquals("r-tv-1", remote("Family TV").getString("flag"));
		end = System.currentTimeMillis() + 10000;
		// The deleted "Fan" remote is r-custom-1. The wait ends once the cloud drops it after the
		// refresh.
		while (cloud.getData().remotes.toString().contains("r-custom-1") && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertFalse(cloud.getData().remotes.toString().contains("r-custom-1"));

		// a home-screen shortcut that opens the remote
		EAApplication app = (EAApplication) main.getApplication();
		// This is the device count before the shortcut screen runs. Leaving that screen has to
		// restore the same count.
		int devices = app.getDeviceList().size();
		AttachSteps.tap(list.getWindow().getDecorView(), "Bedroom air", true);
		menu().findViewById(R.id.attach_control_popmenu_shortcutBtn).performClick();
		Intent shortcut = null;
		end = System.currentTimeMillis() + 10000;
		// Broadcasts pile up, so each pass scans all of them for the launcher's install action.
		while (shortcut == null && System.currentTimeMillis() < end) {
			StartApp.idle();
			for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
					shortcut = sent;
				}
			}
		}
		assertEquals("Bedroom air", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The shortcut's intent starts a fresh screen, as the launcher would, instead of going
		// through the list.
		ActivityController<AttachControllerCommonActivity> shortcutScreen = Robolectric.buildActivity(AttachControllerCommonActivity.class, launch).setup();
		Activity remote = shortcutScreen.get();
		StartApp.settle(remote);
		assertTrue(StartApp.text(remote.getWindow().getDecorView()).toString(), StartApp.text(remote.getWindow().getDecorView()).contains("Bedroom air"));

		// leaving it (back; the system ends the screen) gives the app back all its devices: the box page opens
		remote.onBackPressed();
		// The device list is only checked after destroy, because the system ends the screen after
		// back.
		shortcutScreen.pause().stop().destroy();
		assertEquals(devices, app.getDeviceList().size());
		list.onBackPressed();
		StartApp.close(main, list);
		// If the main screen still has the box row and its page, the devices came back intact.
		StartApp.showRow(main, "Smart box");
		DeviceSteps.page(DeviceSteps.open(main, "Smart box"), "Smart box");
	}

	/** A socket's jack page, whose socket has no attachment, opens the attachment home. */
	@Test
	public void j22AJackPageWithoutAttachmentOpensTheAttachmentHome() throws Exception {
		Activity main = AttachSteps.signIn();
		((View) StartApp.find(DeviceListSteps.row(main, "Kettle"), "Kettle").getParent()).performClick();
		Activity operate = StartApp.next(main);
		DeviceSteps.currentPage(operate).findViewById(R.id.device_operate_attach).performClick();
		assertEquals(AttachMainActivity.class, StartApp.next(operate).getClass());
	}

	/** A custom remote added by the brand and model (its code) that another user has set up takes their keys. */
	@Test
	public void j22AddByCodeTakesTheKeysSetUpBefore() throws Exception {
		Activity list = AttachSteps.openAttachment(AttachSteps.signIn(), "Remote box");
		AttachSteps.waitForText(list, "Living room TV");
		Activity edit = addScreen(list, list.getString(R.string.attach_controller_tv_customer));
		((EditText) edit.findViewById(R.id.attach_edit_secondClazzEdt)).setText("Midea");
		((EditText) edit.findViewById(R.id.attach_edit_thridClazzEdt)).setText("FS40");
		((EditText) edit.findViewById(R.id.attach_edit_nameEdt)).setText("Study fan");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		// the app offers to reuse the keys
		long end = System.currentTimeMillis() + 10000;
		// The latest dialog may still be the progress dialog. Waiting for a showing dialog with a
		// labelled positive button skips past it.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// (after the progress dialog of the check)
		while ((offer == null || !offer.isShowing() || offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().length() == 0)
				&& System.currentTimeMillis() < end) {
			StartApp.idle();
			offer = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertTrue(StartApp.text(offer.getWindow().getDecorView()).contains("已有其他用户已配置该类型遥控器，无须再次学习按键，是否直接使用？"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity remote = StartApp.next(edit);
		assertEquals(AttachControllerCommonActivity.class, remote.getClass());
		assertTrue(AttachSteps.waitForText(remote, "Swing").contains("Swing"));
		JSONObject added = saved(edit, list, "Study fan");
		// A brand and model typed in by hand give code "99".
		assertEquals("99", added.getString("code"));
		// The key value comes from the remote another user set up with the same brand and model.
		assertEquals("00d4b44b02fd", added.getJSONArray("keys").getJSONObject(0).getString("value"));
	}

	/** A missing brand, model or name gives the app's tip; a code nobody has set up gives a remote to learn, with no keys. */
	@Test
	public void j22AddByCodeWithoutBrandModelOrNameOrWithAnUnknownCode() throws Exception {
		Activity list = AttachSteps.openAttachment(AttachSteps.signIn(), "Remote box");
		AttachSteps.waitForText(list, "Living room TV");
		Activity edit = addScreen(list, list.getString(R.string.attach_controller_tv_customer));
		// Each save reports only the first missing field, in this order: brand, then model, then
		// name.
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		assertEquals(edit.getString(R.string.attach_controller_edit_secondClazz_selected), ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.attach_edit_secondClazzEdt)).setText("Midea");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		assertEquals(edit.getString(R.string.attach_controller_edit_thridClazz_selected), ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.attach_edit_thridClazzEdt)).setText("FS41");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		assertEquals(edit.getString(R.string.attach_controller_edit_nameHint), ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.attach_edit_nameEdt)).setText("Hall fan");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		assertEquals(AttachControllerCommonActivity.class, StartApp.next(edit).getClass());
		// An unknown code saves a remote with an empty key list, ready for learning.
		assertTrue(saved(edit, list, "Hall fan").getJSONArray("keys").isEmpty());
	}

	/** A set-top box remote is paired with the box that sends its codes; the pairing is kept and shown when the list opens again. */
	@Test
	public void j22PairARemoteWithTheBoxThatSendsIt() throws Exception {
		Activity list = AttachSteps.openAttachment(AttachSteps.signIn(), "Remote box");
		AttachSteps.waitForText(list, "Living room STB");
		Activity edit = AttachSteps.editRemote(list, "Living room STB");
		Activity comb = pairingList(edit);
		List<String> text = StartApp.text(comb.getWindow().getDecorView());
		assertTrue(text.toString(), text.containsAll(java.util.Arrays.asList("Smart box", "Remote box")));
		AttachSteps.tap(comb, "Remote box");
		AttachSteps.returnResult(comb, edit);
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		AttachSteps.returnResult(edit, list);
		long end = System.currentTimeMillis() + 10000;
		// The pairing is read from the app's own store. The mac is the lower-case one of "Remote
		// box".
		while (!"accf23a20001".equals(stored(list, "r-stb-1").getCombDeviceMac()) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals("accf23a20001", stored(list, "r-stb-1").getCombDeviceMac());

		comb = pairingList(AttachSteps.editRemote(list, "Living room STB"));
		// Activated marks the paired device. Only the stored box carries it after the list
		// reopens.
		assertTrue(StartApp.find(comb.getWindow().getDecorView(), "Remote box").isActivated());
		assertFalse(StartApp.find(comb.getWindow().getDecorView(), "Smart box").isActivated());
	}

	/** The devices the remote on the edit screen can be paired with. */
	private static Activity pairingList(Activity edit) throws Exception {
		edit.findViewById(R.id.attach_edit_combDeviceContent).performClick();
		Activity comb = StartApp.next(edit);
		assertEquals(AttachControllerCombListActivity.class, comb.getClass());
		return comb;
	}

	/** The remote with that flag as the app keeps it. */
	private static AttachControllerSettingVO stored(Activity screen, String flag) {
		// This reads the app's store for the seed user, not the cloud.
		for (AttachControllerSettingVO remote : new AttachRemoteController(screen).querySettingInfo(DeviceListSteps.USER)) {
			if (flag.equals(remote.getId())) {
				return remote;
			}
		}
		// When the flag is missing this throws at once, so a wait built on it fails at once and
		// does not time out.
		throw new AssertionError("no remote " + flag);
	}

	/** A device with no remote attachment opens the attachment home, whose buttons lead to the shop guide. */
	@Test
	public void j22ADeviceWithoutRemoteShowsTheAttachmentHome() throws Exception {
		Activity home = AttachSteps.openAttachment(AttachSteps.signIn(), "Mango door");
		assertEquals(AttachMainActivity.class, home.getClass());
		// the cloud lists no attachment of the device: the remote, motion and gas buttons are off
		long end = System.currentTimeMillis() + 10000;
		// The buttons start enabled and only turn off once the cloud's empty attachment list
		// arrives.
		while (home.findViewById(R.id.attach_top_remoteController).isEnabled() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertFalse(home.findViewById(R.id.attach_top_remoteController).isEnabled());
		assertFalse(home.findViewById(R.id.attach_top_bodyInfrared).isEnabled());
		assertFalse(home.findViewById(R.id.attach_top_alarm).isEnabled());
		home.findViewById(R.id.attach_top_methane).performClick();
		Activity guide = StartApp.next(home);
		assertEquals(AttachGuideEmptyMainActivity.class, guide.getClass());
		// its confirm button opens the shop
		// the guide lays itself out a moment after it opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		guide.findViewById(R.id.attach_guide_start_confirm).performClick();
		Intent shop = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals(home.getString(R.string.more_about_shop_url), shop.getDataString());
	}

	/** Taps the list's add row and picks the type of remote on the add screen. */
	private static Activity addScreen(Activity list, String type) throws Exception {
		View add = StartApp.find(list.getWindow().getDecorView(), list.getString(R.string.attach_control_list_add));
		// The add label sits beside the row's image, so the loop climbs parents until one holds
		// the image and clicks that.
		while (add.findViewById(R.id.attach_control_image_bg) == null) {
			add = (View) add.getParent();
		}
		add.findViewById(R.id.attach_control_image_bg).performClick();
		Activity edit = StartApp.next(list);
		assertEquals(AttachControllerEditActivity.class, edit.getClass());
		edit.findViewById(R.id.attach_edit_firstClazzContent).performClick();
		// The type list is a popup window, not a new screen.
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AttachSteps.tapRow((AdapterView<?>) types.getContentView().findViewById(R.id.attach_edit_typeList), type);
		return edit;
	}

	/** The pop-up menu of the remote list. */
	private static View menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Back on the list after the add screen: the new remote shows and the cloud keeps it once the app has synced it. */
	private JSONObject saved(Activity edit, Activity list, String name) throws Exception {
		// The list only reloads after it gets the add screen's result.
		AttachSteps.returnResult(edit, list);
		AttachSteps.waitForText(list, name);
		return remote(name);
	}

	/** The remote of that name that the cloud keeps; waits for the app to sync it (ten seconds at most). */
	private JSONObject remote(String name) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// The cloud data is read again on every pass because the app's sync can add to it at
			// any time.
			for (int i = 0; i < cloud.getData().remotes.size(); i++) {
				if (name.equals(cloud.getData().remotes.getJSONObject(i).getString("name"))) {
					return cloud.getData().remotes.getJSONObject(i);
				}
			}
			StartApp.idle();
		}
		throw new AssertionError("no remote " + name + " in the cloud");
	}
}
