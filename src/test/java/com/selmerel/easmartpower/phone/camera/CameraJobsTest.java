package com.selmerel.easmartpower.phone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.base.EAApplication;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.config.SetupSteps;
import com.selmerel.easmartpower.phone.device.DeviceTypeActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.device.StandInDevices;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.camera.EACameraInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Cameras (J09-J11) from the start: signed in as the seed user, through the app's screens, against the
 * stand-in cloud and the IOTC camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

	/** The seed's camera that no one has bound yet. */
	private static final String NEW_CAMERA = "EACAM0000000000000B2";

	/** The seed user's camera (stubs/cloud-seed.json). */
	private static final String DOOR_CAMERA = "EACAM0000000000000A1";

	/** A camera of the seed user that only the settings test changes. */
	private static final String PORCH_CAMERA = "EACAM0000000000000D4";

	/** A camera of the seed user whose password in the cloud is not the camera's. */
	private static final String ATTIC_CAMERA = "EACAM0000000000000E5";

	/** A camera that another account has bound. */
	private static final String BOUND_CAMERA = "EACAM0000000000000C3";

	/**
	 * Static and started once, so a record one test changes (a bound camera, a renamed porch
	 * camera, a new password) stays changed for the tests that run after it.
	 */
	private static StandInCloud cloud;

	@BeforeClass
	public static void startCloud() throws Exception {
		// Built from the default seed file; the records below go into its data before start, so
		// the first request already sees them.
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		JSONObject bound = new JSONObject();
		bound.put("mac", BOUND_CAMERA);
		bound.put("type", "13");
		// An owner other than SetupSteps.USER, which is what makes addingACameraGivesTheTips get
		// the refusal toast for this camera.
		bound.put("owner", "13800000002");
		cloud.getData().devices.put(BOUND_CAMERA, bound);
		JSONObject porch = new JSONObject();
		porch.put("mac", PORCH_CAMERA);
		porch.put("type", "13");
		porch.put("name", "Porch camera");
		porch.put("owner", SetupSteps.USER);
		porch.put("password", "admin");
		cloud.getData().devices.put(PORCH_CAMERA, porch);
		// The attic record starts from the porch record's fields, so it keeps the same type and
		// owner; only mac, name and password are replaced.
		JSONObject attic = porch.clone();
		attic.put("mac", ATTIC_CAMERA);
		attic.put("name", "Attic camera");
		attic.put("password", "not-its-password");
		cloud.getData().devices.put(ATTIC_CAMERA, attic);
		cloud.start();
		System.setProperty("iotc.camera.uids", NEW_CAMERA + "," + DOOR_CAMERA + "," + BOUND_CAMERA + "," + PORCH_CAMERA + "," + ATTIC_CAMERA);
	}

	@AfterClass
	public static void stopCloud() {
		// Cleared so that test classes run later in the same JVM do not inherit this class's
		// camera list.
		System.clearProperty("iotc.camera.uids");
		cloud.stop();
	}

	@Test
	public void addAnIpCamera() throws Exception {
		Activity config = SetupSteps.toCameraConfig();
		config.findViewById(R.id.search).performClick();
		// the search finds the new camera and the bound one, which this phone has not stored yet: pick the new one
		SetupSteps.pickFromDialog(NEW_CAMERA);
		// Picking from the search dialog fills the name field with the camera's UID.
		assertEquals(NEW_CAMERA, text(config, R.id.config_body_nameEdit));
		((EditText) config.findViewById(R.id.config_body_pwdEdit)).setText("admin");
		config.findViewById(R.id.config_body_configBtn).performClick();
		// Only after this toast does the test look at the cloud and the local database, since the
		// bind finishes asynchronously.
		SetupSteps.waitForToast(RuntimeEnvironment.getApplication().getString(R.string.camera_add_camera));

		assertTrue(config.isFinishing());
		JSONObject bound = cloud.getData().devices.get(NEW_CAMERA);
		assertEquals(SetupSteps.USER, bound.getString("owner"));
		assertEquals("admin", bound.getString("password"));
		// The bind is also stored in the phone's camera table under the signed-in user.
		assertTrue(new CameraController(config).queryCameraExist(NEW_CAMERA, SetupSteps.USER));
		// a new start lists it, named as the cloud holds it
		StartApp.showRow(SetupSteps.restart(), "New camera");
	}

	/** Live view, listen, talk, flip, a snapshot and the gallery of the seed user's camera. */
	@Test
	public void watchACamera() throws Exception {
		Activity camera = toCamera();
		SetupSteps.waitFor(camera, camera.getString(R.string.camera_connstus_connected));
		// Once the status reads connected, the offline panel must be gone.
		assertEquals(View.GONE, camera.findViewById(R.id.linear_no_online).getVisibility());

		camera.findViewById(R.id.btn_monitor).performClick();
		assertTrue(camera.findViewById(R.id.btn_monitor).isSelected());
		camera.findViewById(R.id.btn_intercom).performClick();
		// Talk turns listen off and leaves mute unselected; the next click then selects mute.
		assertFalse(camera.findViewById(R.id.btn_monitor).isSelected());
		assertFalse(camera.findViewById(R.id.btn_mute).isSelected());
		camera.findViewById(R.id.btn_mute).performClick();
		assertTrue(camera.findViewById(R.id.btn_mute).isSelected());

		// flip: the third item sets mode 1 on the camera
		camera.findViewById(R.id.btn_screen_adjust).performClick();
		camera.findViewById(R.id.camera_screen_menu3).performClick();
		assertEquals(1, SetupSteps.askCamera(DOOR_CAMERA, 882)[4]);

		// Taken before the capture; after it, the first entry must point at the single file the
		// snapshot wrote.
		List<ContentValues> media = SetupSteps.legacyMediaStore();
		camera.findViewById(R.id.btn_capture).performClick();
		// Snapshots go under the app's image dir in Snapshot/<camera UID>; exactly one file must
		// be there after one capture.
		File[] shots = new File(((EAApplication) camera.getApplication()).getImgDir() + "/Snapshot/" + DOOR_CAMERA).listFiles();
		assertEquals(1, shots.length);
		assertEquals(shots[0].getAbsolutePath(), media.get(0).getAsString(MediaStore.Images.Media.DATA));
		Bitmap shot = BitmapFactory.decodeFile(shots[0].getPath());
		assertEquals(640, shot.getWidth());

		camera.findViewById(R.id.btn_photo).performClick();
		Activity gallery = StartApp.next(camera);
		assertEquals(CameraGalleryListActivity.class, gallery.getClass());
		// Gallery items are tagged with their position as a string, so "0" is the first photo;
		// with only one photo the viewer shows 1/1.
		View item = gallery.findViewById(R.id.camera_galleryview).findViewWithTag("0");
		item.performClick();
		Activity viewer = StartApp.next(gallery);
		assertEquals(CameraPhotoViewerActivity.class, viewer.getClass());
		assertTrue(StartApp.text(viewer.getWindow().getDecorView()).contains("1/1"));

		// leaving keeps the last frame as the camera's picture in the database
		camera.findViewById(R.id.common_top_leftImgBtn).performClick();
		assertTrue(camera.isFinishing());
		for (EACameraInfo stored : new CameraController(camera).queryLocalCameraInfo(SetupSteps.USER)) {
			// Comparing the two booleans checks both ways: the door camera has a snapshot stored
			// and every other camera of the user has none.
			assertEquals(DOOR_CAMERA.equals(stored.getUUID()), stored.getSnapshot() != null);
		}
	}

	/** A camera whose view password is not the one kept shows so and offers no live view. */
	@Test
	public void watchingWithAWrongPasswordShowsIt() throws Exception {
		// The attic camera's cloud password differs from the one the camera accepts, so the
		// connection ends at the wrong-password state.
		Activity camera = toCamera("Attic camera");
		SetupSteps.waitFor(camera, camera.getString(R.string.camera_wrong_password));
		assertEquals(camera.getString(R.string.camera_connstus_wrong_password),
				((TextView) camera.findViewById(R.id.camera_operate_online_txt)).getText().toString());
		assertFalse(camera.findViewById(R.id.btn_capture).isEnabled());
	}

	/** The events the camera holds, unread until one is played back from its recording. */
	@Test
	public void cameraEventsAndPlayback() throws Exception {
		// An event one hour (3600000 ms) before now, so it is in the past when the list loads.
		long at = System.currentTimeMillis() - 3600000;
		Camera.addEvent(DOOR_CAMERA, at, 1);
		Activity camera = toCamera();
		SetupSteps.waitFor(camera, camera.getString(R.string.camera_connstus_connected));
		camera.findViewById(R.id.btn_event).performClick();
		Activity events = StartApp.next(camera);
		assertEquals(CameraEventListActivity.class, events.getClass());
		// The list prints event times with this pattern in the default time zone; the same string
		// is used to find the row and to check the playback screen.
		String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(at));
		SetupSteps.waitFor(events, time);
		assertTrue(StartApp.text(events.getWindow().getDecorView()).contains("未读"));

		ListView list = (ListView) events.findViewById(R.id.camera_event_list);
		View row = StartApp.find(list, time);
		int position = list.getPositionForView(row);
		// performItemClick needs the row's adapter position and id, both taken from the view that
		// shows the event's time.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Activity playback = StartApp.next(events);
		assertEquals(CameraPlaybackActivity.class, playback.getClass());
		SetupSteps.waitFor(playback, playback.getString(R.string.camera_playback_playing));
		assertTrue(StartApp.text(playback.getWindow().getDecorView()).contains(time));

		playback.findViewById(R.id.common_top_leftImgBtn).performClick();
		// Hands the playback screen's result back to the event list; only then does the row switch
		// to the read label.
		SetupSteps.returnResult(playback, events);
		SetupSteps.waitFor(events, "已读");
	}

	/** Video quality and environment kept on the camera, SD format, the view password (CAMERA_PWD) and the name (CAMERA_SETTING). */
	@Test
	public void cameraSettings() throws Exception {
		// The device list is kept so the renamed camera can be reopened from this same list near
		// the end.
		Activity main = SetupSteps.toDeviceList();
		Activity camera = toCamera(main, "Porch camera");
		SetupSteps.waitFor(camera, camera.getString(R.string.camera_connstus_connected));
		String[] quality = camera.getResources().getStringArray(R.array.camera_video_quality);
		String[] environment = camera.getResources().getStringArray(R.array.camera_environment_mode);
		Activity settings = toAdvancedSettings(camera);
		// quality[2] is what the screen shows before any change, as read from the camera.
		SetupSteps.waitFor(settings, quality[2]);
		pick(settings, R.id.linear_quality, quality[0]);
		SetupSteps.waitFor(settings, quality[0]);
		pick(settings, R.id.linear_enviromment, environment[3]);
		SetupSteps.waitFor(settings, environment[3]);
		// motion detection "low" is sensitivity 25 on the camera; recording all the time is mode 1
		String[] motion = camera.getResources().getStringArray(R.array.camera_motion_detection);
		String[] recording = camera.getResources().getStringArray(R.array.camera_recording_mode);
		pick(settings, R.id.linear_motion_detection, motion[1]);
		pick(settings, R.id.linear_video_mode, recording[1]);
		SetupSteps.waitFor(settings, recording[1]);
		// Reads a little-endian int at offset 4 of the camera's answer; the door camera's
		// unchanged 50 below shows the change reached only the porch camera.
		assertEquals(25, Packet.byteArrayToInt_Little(SetupSteps.askCamera(PORCH_CAMERA, 806), 4));
		assertEquals(1, Packet.byteArrayToInt_Little(SetupSteps.askCamera(PORCH_CAMERA, 786), 4));
		assertEquals(50, Packet.byteArrayToInt_Little(SetupSteps.askCamera(DOOR_CAMERA, 806), 4));

		// the camera moves to the home network: it is connected there when the screen asks again
		SetupSteps.waitFor(settings, "camera-ap");
		settings.findViewById(R.id.linear_wifi).performClick();
		Activity wifi = StartApp.next(settings);
		assertEquals(CameraWifiManagerActivity.class, wifi.getClass());
		ListView aps = (ListView) wifi.findViewById(R.id.wifi_listview);
		View ap = StartApp.find(aps, StandInDevices.WIFI);
		aps.performItemClick(ap, aps.getPositionForView(ap), 0);
		Dialog wifiDialog = ShadowDialog.getLatestDialog();
		((EditText) wifiDialog.findViewById(R.id.edtWiFiPassword)).setText(StandInDevices.WIFI_PASSWORD);
		wifiDialog.findViewById(R.id.btn_ok).performClick();
		SetupSteps.returnResult(wifi, settings);
		// Advances the main looper's clock by 31 seconds so the screen's delayed work runs before
		// the test waits for the home network's name.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		SetupSteps.waitFor(settings, StandInDevices.WIFI);
		assertEquals(settings.getString(R.string.camera_tips_wifi_connected),
				((TextView) settings.findViewById(R.id.txt_wifi_state)).getText().toString());

		settings.findViewById(R.id.linear_sdcard).performClick();
		// The format confirmation is a popup window, not a dialog, so it is taken from the
		// application's latest popup.
		View dialog = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		dialog.findViewById(R.id.btn_ok).performClick();
		SetupSteps.waitForToast(settings.getString(R.string.camera_tips_format_sdcard_success));

		settings.findViewById(R.id.linear_update_pwd).performClick();
		Activity password = StartApp.next(settings);
		((EditText) password.findViewById(R.id.findpwd_old_password)).setText("admin");
		((EditText) password.findViewById(R.id.findpwd_new_password)).setText("porch-9");
		((EditText) password.findViewById(R.id.findpwd_new_double_password)).setText("porch-9");
		password.findViewById(R.id.btn_ok).performClick();
		SetupSteps.returnResult(password, settings);
		SetupSteps.waitForToast(settings.getString(R.string.camera_pwd_succ));
		// A successful change also stores the new password in the cloud's record.
		assertEquals("porch-9", cloud.getData().devices.get(PORCH_CAMERA).getString("password"));
		settings.findViewById(R.id.common_top_leftImgBtn).performClick();

		// opened again, the screen shows what the camera keeps
		Activity again = toAdvancedSettings(camera);
		SetupSteps.waitFor(again, quality[0]);
		SetupSteps.waitFor(again, environment[3]);
		SetupSteps.waitFor(again, recording[1]);
		// Motion detection was never waited for after its pick, so its text is asserted directly
		// on the reopened screen.
		assertEquals(motion[1], ((TextView) again.findViewById(R.id.txt_motion_detection)).getText().toString());
		again.findViewById(R.id.common_top_leftImgBtn).performClick();

		camera.findViewById(R.id.btn_settings).performClick();
		Activity edit = StartApp.next(camera);
		assertEquals(CameraEditActivity.class, edit.getClass());
		// a photo picked from the gallery, which crops it into the file the screen names
		edit.findViewById(R.id.camera_edit_imgContent).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.common_pop_pickPhotoBtn).performClick();
		// The pick intent carries an output uri; the test writes a 96 by 96 green PNG to that path
		// as if the gallery had cropped into it, then returns RESULT_OK with an empty intent.
		Intent gallery = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Bitmap picked = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(((Uri) gallery.getParcelableExtra("output")).getPath());
		picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent());
		// This one deadline also bounds the save loop further down, so both waits together get 20
		// seconds.
		long end = System.currentTimeMillis() + 20000;
		// The cloud record gains a photo key once the upload is done.
		while (!cloud.getData().devices.get(PORCH_CAMERA).containsKey("photo") && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		StartApp.settle(edit);
		// the place and floor: second floor, the study
		edit.findViewById(R.id.camera_edit_positionEdt).performClick();
		Activity place = StartApp.next(edit);
		assertEquals(DeviceTypeActivity.class, place.getClass());
		// The right text button opens the floor popup; text_f2 picks the second floor before the
		// place row is tapped.
		place.findViewById(R.id.common_top_rightTextBtn).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.text_f2).performClick();
		SetupSteps.tapListRow(place, R.id.device_config_type_listContent, "书房");
		SetupSteps.returnResult(place, edit);
		// The field shows the floor enum's string directly followed by the place name.
		assertEquals(EAFloorEnum.F2 + "书房", text(edit, R.id.camera_edit_positionEdt));
		((EditText) edit.findViewById(R.id.camera_edit_nameEdt)).setText("Garden camera");
		edit.findViewById(R.id.camera_edit_saveBtn).performClick();
		while (!edit.isFinishing() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		JSONObject kept = cloud.getData().devices.get(PORCH_CAMERA);
		assertEquals("Garden camera", kept.getString("name"));
		// The floor is kept in the cloud as the string "2".
		assertEquals("2", kept.getString("floor"));
		assertEquals("书房", kept.getString("place"));

		// opened again from the list, the edit screen shows them (the photo's file as the phone's database keeps it)
		camera.findViewById(R.id.common_top_leftImgBtn).performClick();
		StartApp.close(main, camera);
		camera = toCamera(main, "Garden camera");
		SetupSteps.waitFor(camera, camera.getString(R.string.camera_connstus_connected));
		camera.findViewById(R.id.btn_settings).performClick();
		Activity shown = StartApp.next(camera);
		assertEquals("Garden camera", text(shown, R.id.camera_edit_nameEdt));
		assertEquals(EAFloorEnum.F2 + "书房", text(shown, R.id.camera_edit_positionEdt));
		Bitmap photo = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.camera_edit_img)).getDrawable()).getBitmap();
		// The centre pixel (48, 48) of the 96 by 96 picture must still be green, showing that the
		// screen loaded the picked file.
		assertEquals(Color.GREEN, photo.getPixel(48, 48));
		for (EACameraInfo stored : new CameraController(camera).queryLocalCameraInfo(SetupSteps.USER)) {
			// Only the porch camera's local image path matches the file name the cloud recorded;
			// the other cameras' paths must differ from it.
			assertEquals(PORCH_CAMERA.equals(stored.getUUID()), kept.getString("fileName").equals(stored.getImgPath()));
		}
		shown.findViewById(R.id.camera_edit_positionEdt).performClick();
		Activity placeAgain = StartApp.next(shown);
		// The place screen opens on the floor already saved, shown in its title.
		assertEquals(EAFloorEnum.F2.toString(), ((TextView) placeAgain.findViewById(R.id.common_top_titleTv)).getText().toString());
	}

	/** The password screen checks its fields, the edit screen the name: each gives the code's tip and changes nothing. */
	@Test
	public void cameraSettingsGiveTheTips() throws Exception {
		Activity camera = toCamera();
		SetupSteps.waitFor(camera, camera.getString(R.string.camera_connstus_connected));
		Activity settings = toAdvancedSettings(camera);
		settings.findViewById(R.id.linear_update_pwd).performClick();
		Activity password = StartApp.next(settings);
		// With all three fields empty, the empty-password tip comes first.
		password.findViewById(R.id.btn_ok).performClick();
		SetupSteps.waitForToast(password.getString(R.string.tip_register_pwd_empty));
		// Each row is old password, new password, repeated new password and the expected tip:
		// first a wrong old password, then two new passwords that differ.
		String[][] tips = { { "wrong", "new-1", "new-1", password.getString(R.string.camera_reset_pwd_old_valid) },
				{ "admin", "new-1", "new-2", password.getString(R.string.camera_reset_pwd_valid) } };
		for (String[] tip : tips) {
			((EditText) password.findViewById(R.id.findpwd_old_password)).setText(tip[0]);
			((EditText) password.findViewById(R.id.findpwd_new_password)).setText(tip[1]);
			((EditText) password.findViewById(R.id.findpwd_new_double_password)).setText(tip[2]);
			password.findViewById(R.id.btn_ok).performClick();
			SetupSteps.waitForToast(tip[3]);
		}
		// After every tip the screen stays open, so nothing was saved.
		assertFalse(password.isFinishing());
		password.findViewById(R.id.common_top_leftImgBtn).performClick();
		settings.findViewById(R.id.common_top_leftImgBtn).performClick();

		camera.findViewById(R.id.btn_settings).performClick();
		Activity edit = StartApp.next(camera);
		// An empty name and a one-letter name each give their own tip.
		for (String[] tip : new String[][] { { "", edit.getString(R.string.device_config_name_empty) },
				{ "D", edit.getString(R.string.device_config_name_length) } }) {
			((EditText) edit.findViewById(R.id.camera_edit_nameEdt)).setText(tip[0]);
			edit.findViewById(R.id.camera_edit_saveBtn).performClick();
			SetupSteps.waitForToast(tip[1]);
		}
		assertFalse(edit.isFinishing());
		// The cloud still holds the door camera's original password and name, so neither screen
		// saved anything.
		assertEquals("admin", cloud.getData().device(DOOR_CAMERA).getString("password"));
		assertEquals("Door camera", cloud.getData().device(DOOR_CAMERA).getString("name"));
	}

	private static Activity toAdvancedSettings(Activity camera) throws Exception {
		camera.findViewById(R.id.btn_advanced_settings).performClick();
		Activity settings = StartApp.next(camera);
		assertEquals(CameraAdvanceSettingActivity.class, settings.getClass());
		return settings;
	}

	/** Taps the setting's row, picks the item that reads value and goes back with it. */
	private static void pick(Activity settings, int row, String value) throws Exception {
		settings.findViewById(row).performClick();
		Activity list = StartApp.next(settings);
		// The same list screen serves the quality, environment, motion and recording rows.
		assertEquals(CameraQualityListActivity.class, list.getClass());
		SetupSteps.tapListRow(list, R.id.quality_listview, value);
		list.findViewById(R.id.common_top_leftImgBtn).performClick();
		// Back on the list, then its result is delivered to the settings screen, which shows the
		// chosen value.
		SetupSteps.returnResult(list, settings);
	}

	/** Device list -> tap the seed user's camera. */
	private static Activity toCamera() throws Exception {
		return toCamera("Door camera");
	}

	private static Activity toCamera(String name) throws Exception {
		// Each call opens a fresh device list through SetupSteps rather than reusing one.
		return toCamera(SetupSteps.toDeviceList(), name);
	}

	private static Activity toCamera(Activity main, String name) throws Exception {
		// Tapping the row by its shown name; the next started activity must be the camera screen.
		SetupSteps.tapRow(main, name);
		Activity camera = StartApp.next(main);
		assertEquals(CameraMainActivity.class, camera.getClass());
		return camera;
	}

	/** An empty field, a wrong password and a camera that has its admin already each give the code's tip. */
	@Test
	public void addingACameraGivesTheTips() throws Exception {
		Activity config = SetupSteps.toCameraConfig();
		// With both fields empty the check fails before any camera is contacted.
		config.findViewById(R.id.config_body_configBtn).performClick();
		SetupSteps.waitForToast(config.getString(R.string.camera_config_empty));

		((EditText) config.findViewById(R.id.config_body_nameEdit)).setText(NEW_CAMERA);
		((EditText) config.findViewById(R.id.config_body_pwdEdit)).setText("wrong");
		config.findViewById(R.id.config_body_configBtn).performClick();
		// A wrong password for an unbound camera leaves the screen open.
		SetupSteps.waitForToast(config.getString(R.string.camera_config_wrong_password));
		assertFalse(config.isFinishing());

		((EditText) config.findViewById(R.id.config_body_nameEdit)).setText(BOUND_CAMERA);
		((EditText) config.findViewById(R.id.config_body_pwdEdit)).setText("admin");
		config.findViewById(R.id.config_body_configBtn).performClick();
		// A correct password for a camera bound to another account gives this toast and also
		// leaves the screen open.
		SetupSteps.waitForToast("管理员已存在");
		assertFalse(config.isFinishing());
	}

	private static String text(Activity a, int id) {
		// Casts to EditText, so only ids of edit fields may be passed.
		return ((EditText) a.findViewById(id)).getText().toString();
	}
}
