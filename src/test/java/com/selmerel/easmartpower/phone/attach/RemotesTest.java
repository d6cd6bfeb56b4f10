package com.selmerel.easmartpower.phone.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceListSteps;

import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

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

/** J22 and J23: the IR remotes of the seed user, reached from the remote attachment of a box. */
@RunWith(RobolectricTestRunner.class)
public class RemotesTest {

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
	public void j22ManageRemotes() throws Exception {
		Activity list = AttachSteps.openAttachment(AttachSteps.signIn(), "Remote box");
		assertEquals(AttachControllerListActivity.class, list.getClass());
		List<String> text = AttachSteps.waitForText(list, "Living room TV");
		assertTrue(text.toString(), text.contains("Living room TV"));
		assertTrue(text.toString(), text.contains("Bedroom air"));
		assertTrue(text.toString(), text.contains("Fan"));

		// add a TV by brand and model of the code library
		View add = StartApp.find(list.getWindow().getDecorView(), list.getString(R.string.attach_control_list_add));
		while (add.findViewById(R.id.attach_control_image_bg) == null) {
			add = (View) add.getParent();
		}
		add.findViewById(R.id.attach_control_image_bg).performClick();
		Activity edit = StartApp.next(list);
		assertEquals(AttachControllerEditActivity.class, edit.getClass());
		edit.findViewById(R.id.attach_edit_firstClazzContent).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AttachSteps.tapRow((AdapterView<?>) types.getContentView().findViewById(R.id.attach_edit_typeList), edit.getString(R.string.TV));
		edit.findViewById(R.id.attach_edit_secondClazzContent).performClick();
		Activity brands = StartApp.next(edit);
		AttachSteps.tapRow((AdapterView<?>) brands.findViewById(R.id.attach_controller_brand_list), "Sony");
		AttachSteps.returnResult(brands, edit);
		edit.findViewById(R.id.attach_edit_thridClazzContent).performClick();
		Activity models = StartApp.next(edit);
		AttachSteps.tapRow((AdapterView<?>) models.findViewById(R.id.attach_controller_brand_list), "KDL-40");
		AttachSteps.returnResult(models, edit);
		((EditText) edit.findViewById(R.id.attach_edit_nameEdt)).setText("Bedroom TV");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		Activity remote = StartApp.next(edit);
		assertEquals(AttachControllerCommonActivity.class, remote.getClass());
		AttachSteps.returnResult(edit, list);
		AttachSteps.waitForText(list, "Bedroom TV");
		JSONObject added = remote("Bedroom TV");
		assertEquals("01", added.getString("code"));
		assertEquals("Sony", added.getString("text2"));
		assertEquals("00a1e0e01f", added.getJSONArray("keys").getJSONObject(0).getString("value"));
	}

	@Test
	public void j22EditDeleteAndShortcutOfARemote() throws Exception {
		Activity list = AttachSteps.openAttachment(AttachSteps.signIn(), "Remote box");
		AttachSteps.waitForText(list, "Living room TV");

		AttachSteps.tap(list.getWindow().getDecorView(), "Living room TV", true);
		menu().findViewById(R.id.attach_control_popmenu_editBtn).performClick();
		Activity edit = StartApp.next(list);
		assertEquals(AttachControllerEditActivity.class, edit.getClass());
		((EditText) edit.findViewById(R.id.attach_edit_nameEdt)).setText("Family TV");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		AttachSteps.returnResult(edit, list);
		assertTrue(AttachSteps.waitForText(list, "Family TV").contains("Family TV"));

		AttachSteps.tap(list.getWindow().getDecorView(), "Fan", true);
		menu().findViewById(R.id.attach_control_popmenu_deleteBtn).performClick();
		DeviceListSteps.confirm();
		long end = System.currentTimeMillis() + 10000;
		while (StartApp.text(list.getWindow().getDecorView()).contains("Fan") && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertFalse(StartApp.text(list.getWindow().getDecorView()).contains("Fan"));

		// the refresh button syncs both changes
		list.findViewById(R.id.common_top_rightImgBtn).performClick();
		assertEquals("r-tv-1", remote("Family TV").getString("flag"));
		end = System.currentTimeMillis() + 10000;
		while (cloud.getData().remotes.toString().contains("r-custom-1") && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertFalse(cloud.getData().remotes.toString().contains("r-custom-1"));

		// a home-screen shortcut that opens the remote
		AttachSteps.tap(list.getWindow().getDecorView(), "Bedroom air", true);
		menu().findViewById(R.id.attach_control_popmenu_shortcutBtn).performClick();
		Intent shortcut = null;
		end = System.currentTimeMillis() + 10000;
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
		Activity remote = Robolectric.buildActivity(AttachControllerCommonActivity.class, launch).setup().get();
		StartApp.settle(remote);
		assertTrue(StartApp.text(remote.getWindow().getDecorView()).toString(), StartApp.text(remote.getWindow().getDecorView()).contains("Bedroom air"));
	}

	/** A device with no remote attachment opens the attachment home, whose buttons lead to the shop guide. */
	@Test
	public void j22ADeviceWithoutRemoteShowsTheAttachmentHome() throws Exception {
		Activity home = AttachSteps.openAttachment(AttachSteps.signIn(), "Mango door");
		assertEquals(AttachMainActivity.class, home.getClass());
		home.findViewById(R.id.attach_top_remoteController).performClick();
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

	/** The pop-up menu of the remote list. */
	private static View menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The remote of that name that the cloud keeps; waits for the app to sync it (ten seconds at most). */
	private JSONObject remote(String name) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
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
