package com.selmerel.easmartpower.phone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.base.EAApplication;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.UserSteps;
import com.selmerel.easmartpower.phone.lamp.LampEditActivity;
import com.selmerel.easmartpower.phone.lamp.LampTemplateActivity;
import com.selmerel.easmartpower.phone.socket.SocketEditActivity;
import com.selmerel.easmartpower.phone.socket.SocketJackEditActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15: a box's and a lamp's details from the list's long-press (configuration), a socket's from its row, a jack's from its page. */
@RunWith(RobolectricTestRunner.class)
public class EditDeviceTest {

	/**
	 * A fresh cloud for every test, always on DEFAULT_PORT; the stop in stopCloud frees that port
	 * so the next test's cloud can bind it.
	 */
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
	public void J15_renameAndTypeABoxAndASocket() throws Exception {
		// signIn returns only once the named row is listed, so the list has loaded before the
		// long-press below.
		Activity main = DeviceListSteps.signIn("Smart socket");

		Activity box = configure(main, "Smart box", DeviceEditActivity.class);
		// its type from the type list
		box.findViewById(R.id.device_config_typeEdt).performClick();
		Activity types = StartApp.next(box);
		assertEquals(DeviceTypeActivity.class, types.getClass());
		((ListView) types.findViewById(R.id.device_config_type_listContent)).performItemClick(null, 1, 1);
		StartApp.back(box, types);
		// a picked picture
		JSONObject stored = cloud.getData().devices.get("ACCF23A10001");
		photoMenu(box, R.id.device_config_img, R.id.common_pop_pickPhotoBtn);
		String picked = pick(box);
		// The upload's fileName must match before save, or the save could race the picture's
		// upload.
		waitFor(stored, "fileName", picked);
		save(main, box, "Hall box", "By the door");
		assertEquals("Hall box", stored.getString("name"));
		assertEquals("By the door", stored.getString("remark"));
		assertEquals("电饭煲", stored.getString("deviceType"));

		// A socket's edit screen opens from a plain tap on its name, not from the long-press menu
		// the box uses.
		DeviceListSteps.tapName(main, "Smart socket");
		Activity socket = StartApp.next(main);
		assertEquals(SocketEditActivity.class, socket.getClass());
		save(main, socket, "Desk socket", "Under the desk");
		assertEquals("Desk socket", cloud.getData().devices.get("ACCF23A10003").getString("name"));

		// a row shows the remark, where one is set
		DeviceListSteps.waitForRow(main, "By the door");
		DeviceListSteps.waitForRow(main, "Under the desk");
		ImageView photo = (ImageView) DeviceListSteps.row(main, "By the door").findViewById(R.id.device_tree_list_item_image);
		// 24 is the width of the bitmap pick() writes, so this proves the row shows the picked
		// picture rather than a default one.
		assertEquals(24, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void J15_anEmptyNameGivesTheTip() throws Exception {
		Activity main = DeviceListSteps.signIn("Smart box");
		Activity box = configure(main, "Smart box", DeviceEditActivity.class);

		((EditText) box.findViewById(R.id.device_config_nameEdt)).setText("");
		((EditText) box.findViewById(R.id.device_config_remarkEdt)).setText("By the door");
		box.findViewById(R.id.device_config_saveBtn).performClick();

		String tip = box.getString(R.string.device_config_name_empty);
		assertEquals(tip, DeviceListSteps.waitForToast(tip));
		// With an empty name, the tip shows, the screen stays open and the cloud keeps the old
		// name.
		assertFalse(box.isFinishing());
		assertEquals("Smart box", cloud.getData().devices.get("ACCF23A10001").getString("name"));
	}

	@Test
	public void J15_aLampsPhotoPlaceAndLock() throws Exception {
		Activity main = DeviceListSteps.signIn("Wi-Fi lamp");
		Activity edit = configure(main, "Wi-Fi lamp", LampEditActivity.class);
		JSONObject lamp = cloud.getData().devices.get("ACCF23A10002");

		// a photo from the templates: only its name goes up, the app holds the picture
		template(edit, R.id.lamp_edit_edit_img, LampTemplateActivity.class, R.id.lamp_config_template_imgCeiling, R.id.lamp_config_saveBtn);
		// A template sends only its file name; the photo field stays empty because no picture data
		// goes up.
		waitFor(lamp, "fileName", "ceiling.png");
		assertEquals("", lamp.getString("photo"));

		// a picked picture goes up with its data
		photoMenu(edit, R.id.lamp_edit_edit_img, R.id.common_pop_pickPhotoBtn);
		String picked = pick(edit);
		waitFor(lamp, "fileName", picked);
		assertTrue(lamp.getString("photo").length() > 0);

		// lock, then unlock, from the top bar
		edit.findViewById(R.id.common_top_rightImgBtn).performClick();
		// The lock button asks first; confirm taps the dialog's positive button.
		DeviceListSteps.confirm();
		waitFor(lamp, "state", "02,03");
		final EAApplication app = (EAApplication) edit.getApplication();
		// The second tap must find the lamp locked so that it unlocks it (state back to 02,04), so
		// the test waits until the app holds the cloud's answer.
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return app.getCurLampInfo().isLocked(); // the app has the cloud's answer
			}
		});
		edit.findViewById(R.id.common_top_rightImgBtn).performClick();
		DeviceListSteps.confirm();
		waitFor(lamp, "state", "02,04");

		// floor 3, the kitchen
		edit.findViewById(R.id.lamp_edit_positionEdt).performClick();
		Activity place = StartApp.next(edit);
		assertEquals(DeviceTypeActivity.class, place.getClass());
		// The top-right button opens the floor pop-up; text_f3 picks floor 3 before the place list
		// is used.
		place.findViewById(R.id.common_top_rightTextBtn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_f3).performClick();
		ListView places = (ListView) place.findViewById(R.id.device_config_type_listContent);
		places.performItemClick(null, 3, 3);
		StartApp.back(edit, place);
		assertEquals("F3厨房", ((EditText) edit.findViewById(R.id.lamp_edit_positionEdt)).getText().toString());
		edit.findViewById(R.id.lamp_edit_saveBtn).performClick();
		waitFor(lamp, "floor", "3");
		assertEquals("厨房", lamp.getString("place"));
		// Closes the edit screen so the list on main can be pulled.
		StartApp.close(main, edit);

		// after a refresh the lamp is listed under floor 3, with the picked picture
		DeviceListSteps.pull(main);
		DeviceListSteps.waitForRow(main, "F3");
		List<String> rows = DeviceListSteps.rows(main);
		// The row texts come in list order, so the lamp listed after the F3 header means it is
		// grouped under floor 3.
		assertTrue(rows.toString(), rows.indexOf("Wi-Fi lamp") > rows.indexOf("F3"));
		// The app's first lamp must carry the picked file's name as its image path after the
		// refresh.
		assertEquals(picked, ((EAApplication) main.getApplication()).getLampList().get(0).getImgPath());
		ImageView photo = (ImageView) DeviceListSteps.row(main, "Wi-Fi lamp").findViewById(R.id.device_tree_list_item_image);
		assertEquals(24, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void J15_aJacksNameAndPhoto() throws Exception {
		Activity main = DeviceListSteps.signIn("Kettle");
		Activity operate = DeviceSteps.open(main, "Kettle");
		DeviceSteps.currentPage(operate).findViewById(R.id.device_operate_edit).performClick();
		Activity edit = StartApp.next(operate);
		assertEquals(SocketJackEditActivity.class, edit.getClass());
		// Index 1 of the socket's jacks array is the jack the test edits through the Kettle page.
		JSONObject kettle = cloud.getData().devices.get("ACCF23A10003").getJSONArray("jacks").getJSONObject(1);

		template(edit, R.id.device_config_edit, DeviceTemplateActivity.class, R.id.device_config_template_imgEkettle, R.id.device_config_saveBtn);
		waitFor(kettle, "fileName", "ekettle.png");

		photoMenu(edit, R.id.device_config_edit, R.id.common_pop_pickPhotoBtn);
		String picked = pick(edit);
		waitFor(kettle, "fileName", picked);
		assertTrue(kettle.getString("photo").length() > 0);

		EditText name = (EditText) edit.findViewById(R.id.device_config_nameEdt);
		name.setText("");
		edit.findViewById(R.id.device_config_saveBtn).performClick();
		// Same empty-name rule as a box: the tip shows and the cloud keeps the old name until a
		// real name is saved.
		assertEquals(edit.getString(R.string.device_config_name_empty), DeviceListSteps.waitForToast(edit.getString(R.string.device_config_name_empty)));
		name.setText("Tea kettle");
		edit.findViewById(R.id.device_config_saveBtn).performClick();
		waitFor(kettle, "name", "Tea kettle");
		// Unwinds edit, then operate, so the pull below runs on the list screen.
		StartApp.close(operate, edit);
		operate.finish();
		StartApp.close(main, operate);

		DeviceListSteps.pull(main);
		DeviceListSteps.waitForRow(main, "Tea kettle");
		// the jack's own picture beside its name
		View item = StartApp.find(DeviceListSteps.row(main, "Tea kettle"), "Tea kettle");
		// The jack's own picture is not inside the name's view, so the loop climbs parents until
		// one holds the controller image.
		while (item.findViewById(R.id.device_tree_list_item_controller_image) == null) {
			item = (View) item.getParent();
		}
		ImageView photo = (ImageView) item.findViewById(R.id.device_tree_list_item_controller_image);
		assertEquals(24, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	/** Long-press on the device's row, "configuration": the edit screen, of that class. */
	private static Activity configure(Activity main, String name, Class<?> screen) throws Exception {
		// Choosing item 1 of the long-press dialog opens the edit screen; the class check catches
		// a different screen opening.
		DeviceListSteps.longPress(main, name);
		DeviceListSteps.chooseItem(1);
		Activity edit = StartApp.next(main);
		assertEquals(screen, edit.getClass());
		return edit;
	}

	/** Taps the picture of the edit screen, then that button of the pop-up. */
	private static void photoMenu(Activity edit, int picture, int button) throws Exception {
		edit.findViewById(picture).performClick();
		// The pop-up is a PopupWindow, not part of the activity's views, so its button is found
		// through the application shadow's latest pop-up.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		StartApp.idle();
	}

	/** From the picture's pop-up, the template screen (of that class): taps the template, then save. */
	private static void template(Activity edit, int picture, Class<?> screen, int template, int save) throws Exception {
		// The template screen opens from the same pop-up, then goes back to edit once the template
		// and save are tapped.
		photoMenu(edit, picture, R.id.common_pop_templateBtn);
		Activity templates = StartApp.next(edit);
		assertEquals(screen, templates.getClass());
		templates.findViewById(template).performClick();
		templates.findViewById(save).performClick();
		StartApp.back(edit, templates);
	}

	/** The system's picker: writes a picture where the app asked and hands back OK; returns the file's name. */
	private static String pick(Activity edit) throws Exception {
		// The app's pick request must be the next started activity and carry EXTRA_OUTPUT, where
		// this step writes the picture.
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		// A 24 by 24 red PNG; its width is what the list checks compare against.
		Bitmap picture = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// RESULT_OK with an empty intent, so the app must read the picture from the output path it
		// chose itself.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent());
		// The bare file name is what the cloud stores as fileName, so callers compare it with that
		// key.
		return new File(output.getPath()).getName();
	}

	private static void waitFor(JSONObject item, String key, String value) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Runs the loopers for up to 20 s until the key holds the value; the key is the
		// assertion's message so a failure names the field.
		while (!value.equals(item.getString(key)) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(key, value, item.getString(key));
	}

	/** Types the name and remark, taps save, and goes back to the list when the screen closes. */
	private static void save(Activity main, Activity edit, String name, String remark) throws Exception {
		((EditText) edit.findViewById(R.id.device_config_nameEdt)).setText(name);
		((EditText) edit.findViewById(R.id.device_config_remarkEdt)).setText(remark);
		edit.findViewById(R.id.device_config_saveBtn).performClick();
		long end = System.currentTimeMillis() + 20000;
		// A successful save finishes the screen; waiting for that, up to 20 s, before closing
		// keeps main in front for the next step.
		while (!edit.isFinishing() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(edit.isFinishing());
		StartApp.close(main, edit);
	}
}
