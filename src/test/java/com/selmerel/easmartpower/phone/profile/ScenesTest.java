package com.selmerel.easmartpower.phone.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevio.library.linkpageview.EALinkPageView;
import com.rallevio.library.linkpageview.PointInfo;
import com.rallevio.library.viewpager.VerticalViewPager;
import com.selmerel.commons.ReturnObjUtil;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.UserSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Scenes (J26, J27): the grid of the user's scenes, running and deleting one, making and editing one. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

	/**
	 * A new cloud, built from the seed file, is made for each test, so what one test saves is not
	 * seen by the next.
	 */
	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		// Every test's cloud takes the same port; stopping it here lets the next test's cloud
		// start on that port.
		cloud.stop();
	}

	/** J26: the main list's top-right text opens the grid; All OFF / All ON switch the devices; a scene runs from its page; a long-press deletes one. */
	@Test
	public void j26ScenesListRunDelete() throws Exception {
		final Activity list = UserSteps.tapTopRightText(UserSteps.signIn(UserSteps.OWNER, "Smart box"));
		assertEquals(ProfileListActivity.class, list.getClass());
		UserSteps.waitForText(list, "Movie night");
		UserSteps.waitForText(list, "Wake up");

		// All OFF switches every device that is online
		UserSteps.viewWithText(list, "All OFF").performClick();
		// The first field of the box's state goes from 01 to 02 when the box is switched off; the
		// second field stays 04.
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "02,04".equals(cloud.getData().devices.get("ACCF23A10001").getString("state"));
			}
		});
		UserSteps.viewWithText(list, "All ON").performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "01,04".equals(cloud.getData().devices.get("ACCF23A10001").getString("state"));
			}
		});

		// Movie night switches the box off
		UserSteps.viewWithText(list, "Movie night").performClick();
		Activity scene = StartApp.next(list);
		assertEquals(ProfileMainActivity.class, scene.getClass());
		scene.findViewById(R.id.start).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "02,04".equals(cloud.getData().devices.get("ACCF23A10001").getString("state"));
			}
		});
		// The scene page is closed so the long press below is made on the list again.
		scene.finish();

		UserSteps.viewWithText(list, "Wake up").performLongClick();
		// The long press asks first; only the positive button deletes.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !StartApp.text(list.getWindow().getDecorView()).contains("Wake up");
			}
		});
		// Only the long-pressed scene goes: Wake up (5002) is removed and Movie night (5001) is
		// kept.
		assertNull(cloud.getData().scenes.get("5002"));
		assertTrue(cloud.getData().scenes.containsKey("5001"));
	}

	/** J27: a new scene: its name and picture, its devices and their states, saved to the cloud. */
	@Test
	public void j27ScenesCreate() throws Exception {
		Activity list = UserSteps.tapTopRightText(UserSteps.signIn(UserSteps.OWNER, "Smart box"));
		UserSteps.waitForText(list, "Wake up");
		GridView grid = (GridView) list.findViewById(R.id.p_main_list_gridView);
		// The grid's last cell makes a new scene: it opens the edit page with an empty name.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.p_main_list_item_imageBg).performClick();
		Activity edit = StartApp.next(list);
		assertEquals(ProfileInfoEditActivity.class, edit.getClass());
		((EditText) edit.findViewById(R.id.p_add_modelName_edit)).setText("Reading");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		Activity select = StartApp.next(edit);
		assertEquals(DeviceSelectActivity.class, select.getClass());
		UserSteps.tapRow((GridView) select.findViewById(R.id.alldevices), "Smart box");
		select.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity link = StartApp.next(select);
		assertEquals(ProfileLinkPageActivity.class, link.getClass());
		// the guide shows the first time; back closes it for good
		Activity guide = StartApp.next(link);
		assertEquals(ProfileGuideActivity.class, guide.getClass());
		// A full press is sent, down then up.
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(guide.isFinishing());
		saveFrom(link);
		UserSteps.backTo(list);
		assertTrue(StartApp.text(list.getWindow().getDecorView()).contains("Reading"));
		// If several scenes are named Reading, the last one found is checked; if none is, saved
		// stays null.
		JSONObject saved = null;
		for (JSONObject scene : cloud.getData().scenes.values()) {
			if ("Reading".equals(scene.getString("sceneName"))) {
				saved = scene;
			}
		}
		assertEquals("ACCF23A10001", saved.getJSONArray("sceneDevice").getJSONObject(0).getString("mac"));
		// 01 is the on state, the one a newly picked device is saved with.
		assertEquals("01", saved.getJSONArray("sceneDevice").getJSONObject(0).getString("doCode"));
	}

	/**
	 * J27: a scene linked to the gas sensor: "go home" takes the sensor, the box is picked and
	 * joined to the sensor on the link page with a finger, and the scene is saved with its trigger;
	 * its page loads it, its check is switched off and on and its hours changed. The link page's
	 * guide shows once.
	 */
	@Test
	@Config(qualifiers = "w360dp-h1500dp")
	public void j27LinkedScene() throws Exception {
		final Activity list = UserSteps.tapTopRightText(UserSteps.signIn(UserSteps.OWNER, "Smart box"));
		Activity link = goHomeLinkPage(list);

		// a finger from the sensor in the middle of the ring to the box
		EALinkPageView ring = (EALinkPageView) link.findViewById(R.id.sudoko);
		// The box is the only device picked, so it is the ring's first point.
		PointInfo box = ring.getPointInfos()[0];
		// The sensor sits in the middle of the ring, so the finger starts there.
		swipe(ring, ring.getWidth() / 2, ring.getHeight() / 2, box.getCenterX(), box.getCenterY());
		link.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity main = StartApp.next(link);
		assertEquals(ProfileMainActivity.class, main.getClass());

		// back on the link page: no guide the second time
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Closes the scene page and returns to the link page.
		StartApp.close(link, main);
		// The guide was closed once in goHomeLinkPage, so nothing is started this time.
		assertNull(shadowOf(link).getNextStartedActivity());
		// Gives the link page time to show its ring again before next is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		saveFrom(link);
		JSONObject saved = null;
		for (JSONObject scene : cloud.getData().scenes.values()) {
			// The linked scene is the one with sceneType 01; the last such scene found is kept.
			if ("01".equals(scene.getString("sceneType"))) {
				saved = scene;
			}
		}
		assertEquals("2", saved.getString("runType"));
		// the first gas sensor online: the kitchen box's
		assertEquals("A0201000001", saved.getJSONArray("sceneAppendix").getJSONObject(0).getString("fmac"));
		assertEquals("ACCF23A20002", saved.getJSONArray("sceneAppendix").getJSONObject(0).getString("mac"));
		assertEquals("ACCF23A10001", saved.getJSONArray("sceneDevice").getJSONObject(0).getString("mac"));
		final String id = saved.getString("sceneId");

		// its page loads the trigger scene from the cloud
		UserSteps.backTo(list);
		UserSteps.viewWithText(list, list.getString(R.string.p_model_goHome)).performClick();
		Activity scene = StartApp.next(list);
		// A new linked scene starts with both check hours at 00:00.
		UserSteps.waitForText(scene, "00:00 - 00:00");
		UserSteps.waitForText(scene, "Smart box");

		// Stop and start only flip sceneEnable: 0 after stop, 1 after start.
		scene.findViewById(R.id.stop).performClick();
		waitForScene(id, "sceneEnable", "0");
		scene.findViewById(R.id.start).performClick();
		waitForScene(id, "sceneEnable", "1");

		// checked from an hour later
		turnFirstHourOn(scene, R.id.gas_alarm_select_contentView);
		// The first hour wheel turned one hour on: 00:00 becomes 01:00, kept with seconds as
		// 01:00:00.
		waitForScene(id, "checkTimeBegin", "01:00:00");
		UserSteps.waitForText(scene, "01:00 - 00:00");

		// its picture: a template, then a photo from the gallery, which crops it into the app's file
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// tapPictureMenu returns the scene page, which is the page that started the template page.
		Activity template = StartApp.next(tapPictureMenu(scene, R.id.common_pop_templateBtn));
		assertEquals(ProfileTemplateActivity.class, template.getClass());
		template.findViewById(R.id.profile_template_weekend).performClick();
		template.findViewById(R.id.device_config_saveBtn).performClick();
		// Back from the template page to the scene page; the chosen template then reaches the
		// cloud as weekend.png.
		StartApp.back(scene, template);
		waitForScene(id, "fileName", "weekend.png");
		assertNotNull(((ImageView) scene.findViewById(R.id.image)).getDrawable());

		tapPictureMenu(scene, R.id.common_pop_pickPhotoBtn);
		// The gallery is not run. The test plays its part and writes the picture to the path the
		// pick intent's EXTRA_OUTPUT names.
		ShadowActivity.IntentForResult pick = shadowOf(scene).getNextStartedActivityForResult();
		assertEquals("android.intent.action.PICK", pick.intent.getAction());
		File photo = new File(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		// A 90 by 90 PNG; the quality of 100 has no effect because PNG is lossless.
		Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result carries no data, so the scene can only find the photo through the output
		// file.
		shadowOf(scene).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		waitForScene(id, "fileName", photo.getName());
		// The cloud keeps the photo itself, not only its file name.
		assertFalse(cloud.getData().scenes.get(id).getString("photo").isEmpty());

		// a phone without the photo (its file gone) gets it from the cloud with the list
		assertTrue(photo.delete());
		scene.finish();
		UserSteps.backTo(list);
		// Going back to the list fetches the photo again from the cloud and writes it to the same
		// file.
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return photo.exists();
			}
		});
		StartApp.settle(list);
	}

	/** Taps the scene's picture button and an entry of its menu; returns the scene. */
	private static Activity tapPictureMenu(Activity scene, int entry) {
		// The picture button opens a popup menu; its entries are looked up in the latest popup
		// window.
		scene.findViewById(R.id.edit).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		return scene;
	}

	/** J27: a linked scene with no device joined to its sensor is not saved: the app's tip. */
	@Test
	@Config(qualifiers = "w360dp-h1500dp")
	public void j27LinkedSceneWithoutDeviceGivesTheTip() throws Exception {
		Activity link = goHomeLinkPage(UserSteps.tapTopRightText(UserSteps.signIn(UserSteps.OWNER, "Smart box")));
		// Next is tapped with no device joined to the sensor.
		link.findViewById(R.id.common_top_rightTextBtn).performClick();
		// Runs pending work so that the toast has been shown.
		StartApp.idle();
		assertEquals(link.getString(R.string.p_attachDevice_empty_tip), ShadowToast.getTextOfLatestToast());
		// The tip is shown instead of the scene page.
		assertNull(shadowOf(link).getNextStartedActivity());
	}

	/**
	 * Taps "go home" on the scene grid, which takes the first gas sensor, picks the box and goes on
	 * to the link page; closes its guide and lets the ring show.
	 */
	private static Activity goHomeLinkPage(Activity list) throws Exception {
		// The grid fills only after the cloud answers, so go home is tapped once its text shows.
		UserSteps.waitForText(list, list.getString(R.string.p_model_goHome));
		UserSteps.viewWithText(list, list.getString(R.string.p_model_goHome)).performClick();
		Activity select = StartApp.next(list);
		assertEquals(DeviceSelectActivity.class, select.getClass());
		UserSteps.tapRow((GridView) select.findViewById(R.id.alldevices), "Smart box");
		select.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity link = StartApp.next(select);
		Activity guide = StartApp.next(link);
		assertEquals(ProfileGuideActivity.class, guide.getClass());
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Lets the link page show its ring after the guide has closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		return link;
	}

	/** Taps next on the link page and finish on the scene page it opens; waits until that has saved and closed. */
	private static void saveFrom(Activity link) throws Exception {
		link.findViewById(R.id.common_top_rightTextBtn).performClick();
		final Activity main = StartApp.next(link);
		assertEquals(ProfileMainActivity.class, main.getClass());
		// The scene page's finish is the same top-right button as next on the link page.
		main.findViewById(R.id.common_top_rightTextBtn).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main.isFinishing();
			}
		});
	}

	/** A finger put down at one point of the view, drawn to another and lifted. */
	private static void swipe(View view, float x, float y, float toX, float toY) {
		long down = SystemClock.uptimeMillis();
		// Twelve events: down at the start (i = 0), ten moves by tenths (i = 1 to 10), and up at
		// the end (i = 11, where step is capped at 1). Going from x 0 to 100, the moves fall at
		// 10, 20 … 100.
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float step = Math.min(i, 10) / 10f;
			// All events share the down time, so they form one gesture; the last argument is
			// metaState, set to none.
			MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + (toX - x) * step, y + (toY - y) * step, 0);
			view.dispatchTouchEvent(ev);
			// Returns the event to the pool; it is not used again.
			ev.recycle();
		}
	}

	/**
	 * J27: a scene's devices edited from its page: on the link page a tap on the box turns its
	 * state (off to on), and the scene is saved with it.
	 */
	@Test
	@Config(qualifiers = "w360dp-h1500dp")
	public void j27SceneDevicesEdited() throws Exception {
		Activity list = UserSteps.tapTopRightText(UserSteps.signIn(UserSteps.OWNER, "Smart box"));
		UserSteps.waitForText(list, "Movie night");
		UserSteps.viewWithText(list, "Movie night").performClick();
		final Activity scene = StartApp.next(list);
		UserSteps.waitForText(scene, "Smart box");
		scene.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity select = StartApp.next(scene);
		assertEquals(DeviceSelectActivity.class, select.getClass());
		select.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity link = StartApp.next(select);
		assertEquals(ProfileLinkPageActivity.class, link.getClass());
		// The guide opens here too, and it is closed without checking its class.
		StartApp.close(link, StartApp.next(link));
		EALinkPageView row = (EALinkPageView) link.findViewById(R.id.sudoko);
		PointInfo box = row.getPointInfos()[0];
		// a finger put down on the box and lifted: a tap
		swipe(row, box.getCenterX(), box.getCenterY(), box.getCenterX(), box.getCenterY());
		link.findViewById(R.id.common_top_rightTextBtn).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Movie night sets the box off (02,04 in j26), so 01 here shows the tap turned it
				// on.
				return "01".equals(cloud.getData().scenes.get("5001").getJSONArray("sceneDevice").getJSONObject(0).getString("doCode"));
			}
		});
		assertEquals("ACCF23A10001", cloud.getData().scenes.get("5001").getJSONArray("sceneDevice").getJSONObject(0).getString("mac"));
	}

	/** J27: a scene with no name is not saved: the app's tip. */
	@Test
	public void j27SceneWithoutNameGivesTheTip() throws Exception {
		Activity list = UserSteps.tapTopRightText(UserSteps.signIn(UserSteps.OWNER, "Smart box"));
		UserSteps.waitForText(list, "Wake up");
		GridView grid = (GridView) list.findViewById(R.id.p_main_list_gridView);
		// The same new-scene cell as in j27ScenesCreate; this time the name is left empty.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.p_main_list_item_imageBg).performClick();
		Activity edit = StartApp.next(list);
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		StartApp.idle();
		assertEquals(edit.getString(R.string.p_model_empty_tip), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	/**
	 * J27: switching on a timer that sets a device at the same time as another scene shows the
	 * conflict; a scene's timer switched off and moved, and the scene renamed, from its page.
	 */
	@Test
	public void j27ScenesEdit() throws Exception {
		final Activity list = UserSteps.tapTopRightText(UserSteps.signIn(UserSteps.OWNER, "Smart box"));
		UserSteps.waitForText(list, "Wake up");

		// Movie night's timer (07:00, off) would switch the box with Wake up's timer (07:00, on)
		UserSteps.viewWithText(list, "Movie night").performClick();
		Activity scene = StartApp.next(list);
		((CompoundButton) scene.findViewById(R.id.timer_switcher)).performClick();
		// Turning the timer on opens the conflict page instead of saving.
		Activity conflict = StartApp.next(scene);
		assertEquals(ProfileConflictActivity.class, conflict.getClass());
		List<String> text = StartApp.text(conflict.getWindow().getDecorView());
		assertTrue(text.toString(), text.contains("Smart box"));
		assertTrue(text.toString(), text.contains(ReturnObjUtil.getCompleteTipInfo("9970")));
		// Movie night's timer stays off (02) in the cloud, because the conflicting switch-on was
		// not saved.
		assertEquals("02", cloud.getData().scenes.get("5001").getString("alarmEnable"));
		// Complete closes the conflict page; the scene page is closed after it.
		conflict.findViewById(R.id.complete).performClick();
		scene.finish();

		UserSteps.viewWithText(list, "Wake up").performClick();
		scene = StartApp.next(list);
		assertEquals("07:00", ((TextView) scene.findViewById(R.id.time)).getText().toString());
		CompoundButton timer = (CompoundButton) scene.findViewById(R.id.timer_switcher);
		assertTrue(timer.isChecked());
		timer.performClick();
		// 02 is alarmEnable's off value.
		waitForScene("5002", "alarmEnable", "02");

		// its time one hour later, picked on the hour wheel
		turnFirstHourOn(scene, R.id.p_model_alarm_select_contentView);
		// Wake up's 07:00 moved one hour on, kept with seconds.
		waitForScene("5002", "alarmTime", "08:00:00");
		final TextView time = (TextView) scene.findViewById(R.id.time);
		// The page shows the new time only after the cloud has it, not at once.
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "08:00".equals(time.getText().toString());
			}
		});

		scene.findViewById(R.id.edit).performClick();
		Activity edit = StartApp.next(scene);
		assertEquals(ProfileInfoEditActivity.class, edit.getClass());
		((EditText) edit.findViewById(R.id.p_add_modelName_edit)).setText("Wake up early");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		waitForScene("5002", "sceneName", "Wake up early");
		scene.finish();
		UserSteps.backTo(list);
		assertTrue(StartApp.text(list.getWindow().getDecorView()).contains("Wake up early"));
	}

	/** Taps the scene's time, turns the picker's first hour wheel one hour on and taps complete. */
	private static void turnFirstHourOn(Activity scene, int picker) {
		scene.findViewById(R.id.time_layout).performClick();
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(picker);
		VerticalViewPager hours = (VerticalViewPager) content.findViewById(R.id.p_alarm_hour)
				.findViewById(R.id.common_verticalviewpager_pager);
		// One page on the wheel is one hour: 07 becomes 08, and 00 becomes 01.
		hours.setCurrentItem(hours.getCurrentItem() + 1);
		content.findViewById(R.id.complete).performClick();
	}

	/** Waits until the cloud's scene holds value under key (a time: ends with it). */
	private void waitForScene(final String id, final String key, final String value) throws Exception {
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				String kept = cloud.getData().scenes.get(id).getString(key);
				// A kept time may have more before it, split off by a space. For example, the
				// value 08:00:00 matches a kept value ending in " 08:00:00".
				return value.equals(kept) || kept.endsWith(" " + value);
			}
		});
	}
}
