package com.selmerel.easmartpower.phone.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.config.client.android.camera.CameraManager;
import com.selmerel.easmartpower.phone.device.DeviceEditActivity;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.lamp.LampEditActivity;
import com.selmerel.easmartpower.phone.socket.SocketEditActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.device.StandInDevices;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Adding a Wi-Fi device (J08) from the start: the Wi-Fi password typed on the set-up screen reaches the
 * device stand-in through the mode's set-up channel, the seed's device that is not set up yet joins the
 * network, discovery finds it and the cloud binds it to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWifiDeviceTest {

	/** The seed's box that is not set up yet. */
	private static final String SPARE_BOX = "ACCF23A10004";
	private static final String SPARE_LAMP = "ACCF23A10006";
	private static final String SPARE_MANGO = "ACCF23A10007";
	private static final String SPARE_SOCKET = "ACCF23A10008";

	private StandInCloud cloud;
	private StandInDevices devices;

	@Before
	public void start() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
		devices = StartApp.startDevices(cloud);
	}

	@After
	public void stop() {
		devices.stop();
		cloud.stop();
	}

	@Test
	public void addAWifiDevice() throws Exception {
		// Goes through the mode's guide when there is one, and returns once the screen shows the
		// home Wi-Fi name.
		Activity configure = toConfigure(R.id.mohe);
		// The button picks the set-up mode; this one sends the typed password over the plain
		// set-up channel.
		typePassword(configure, R.id.config_body_configBtn);
		Activity edit = found(StartApp.next(configure), SPARE_BOX);
		assertEquals(DeviceEditActivity.class, edit.getClass());
		// The edit screen shows the found device's mac in lower case, as the loading screen does.
		SetupSteps.waitFor(edit, SPARE_BOX.toLowerCase());
		((EditText) edit.findViewById(R.id.device_config_nameEdt)).setText("Porch box");
		((EditText) edit.findViewById(R.id.device_config_remarkEdt)).setText("by the door");
		// Saving goes to the cloud asynchronously, and the screen finishes only after that, so the
		// cloud is read after the wait below.
		edit.findViewById(R.id.device_config_saveBtn).performClick();
		long end = System.currentTimeMillis() + 20000;
		while (!edit.isFinishing() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		// Checked on the cloud's own data, not on what the app shows, so a locally kept name
		// cannot pass the test.
		assertEquals("Porch box", cloud.getData().device(SPARE_BOX).getString("name"));
		// the list shows the row by its remark
		StartApp.showRow(SetupSteps.restart(), "by the door");
	}

	/** With a wrong Wi-Fi password the device does not join: nothing is found and the failure page shows. */
	@Test
	public void aWrongPasswordFindsNoDevice() throws Exception {
		Activity configure = toConfigure(R.id.mohe);
		((EditText) configure.findViewById(R.id.config_body_pwdEdit)).setText("not-the-password");
		configure.findViewById(R.id.config_body_configBtn).performClick();
		Activity loading = StartApp.next(configure);
		// the set-up runs for its minute
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		// After the jump in time the failure page may still need some idle turns of the app to
		// show.
		long end = System.currentTimeMillis() + 20000;
		while (!loading.findViewById(R.id.device_config_fail_content).isShown() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(loading.findViewById(R.id.device_config_fail_content).isShown());
		// Neither binding nor joining happened: the spare box has no owner and no network name on
		// the cloud.
		assertFalse(cloud.getData().device(SPARE_BOX).containsKey("owner"));
		assertFalse(cloud.getData().device(SPARE_BOX).containsKey("ssid"));
	}

	@Test
	public void addAWifiLamp() throws Exception {
		Activity configure = toConfigure(R.id.lamp);
		typePassword(configure, R.id.config_body_configBtn);
		assertEquals(LampEditActivity.class, found(StartApp.next(configure), SPARE_LAMP).getClass());
	}

	@Test
	public void addAMangoDeviceBySmartConnection() throws Exception {
		Activity configure = toConfigure(R.id.mango);
		typePassword(configure, R.id.config_mango_configBtn);
		assertEquals(DeviceEditActivity.class, found(StartApp.next(configure), SPARE_MANGO).getClass());
	}

	@Test
	public void addABoxBySonar() throws Exception {
		Activity configure = toConfigure(R.id.internet);
		typePassword(configure, R.id.config_sonar_configBtn);
		// Sonar and smartlink start only after their guide hands its result back to the set-up
		// screen.
		assertEquals(DeviceEditActivity.class, found(throughGuide(configure), SPARE_BOX).getClass());
	}

	@Test
	public void addABoxBySmartlink() throws Exception {
		Activity configure = toConfigure(R.id.internet);
		typePassword(configure, R.id.config_smart_link_configBtn);
		assertEquals(DeviceEditActivity.class, found(throughGuide(configure), SPARE_BOX).getClass());
	}

	/** A socket takes no Wi-Fi from the phone (the set-up sends only discovery): this one is on the network already. */
	@Test
	public void addASocket() throws Exception {
		// Set up before the set-up starts, because discovery can find the socket only if it is
		// already on the home network.
		devices.change(SPARE_SOCKET, "ssid", StandInDevices.WIFI);
		Activity choose = SetupSteps.toChooseType();
		SetupSteps.joinHomeWifi();
		choose.findViewById(R.id.socket).performClick();
		assertEquals(SocketEditActivity.class, found(StartApp.next(choose), SPARE_SOCKET).getClass());
	}

	/**
	 * Signing in with no device opens the type chooser; leaving it shows the empty device list, whose
	 * add opens the chooser again (More's add device is the path of the tests above). Off Wi-Fi, the
	 * set-up screen asks for it.
	 */
	@Test
	public void addEntriesOpenTheTypeChooser() throws Exception {
		JSONObject user = new JSONObject();
		user.put("mobile", "13900000009");
		// Copies the seed user's stored password so that signing in with SetupSteps.PASSWORD works
		// for the new user too.
		user.put("passwd", cloud.getData().users.get(SetupSteps.USER).getString("passwd"));
		user.put("name", "New user");
		// Keyed by the mobile number, the same one the user signs in with.
		cloud.getData().users.put("13900000009", user);
		// a new process of the app, which holds no screens of the tests before
		ActivityContainer.setInstance(null);
		Activity choose = StartApp.signIn(StartApp.toLogin(), "13900000009", SetupSteps.PASSWORD);
		// A user with no devices lands on the chooser, not on the device list.
		assertEquals(ConfigureChooseTypeActivity.class, choose.getClass());
		choose.findViewById(R.id.common_top_leftTextBtn).performClick();
		Activity main = StartApp.next(choose);
		assertEquals(DeviceTreeListActivity.class, main.getClass());
		// The empty list's add button shows only after the list has loaded and found nothing.
		SetupSteps.waitForShown(main.findViewById(R.id.device_tree_list_empty_addBtn));
		main.findViewById(R.id.device_tree_list_empty_addBtn).performClick();
		choose = StartApp.next(main);
		assertEquals(ConfigureChooseTypeActivity.class, choose.getClass());
		choose.findViewById(R.id.mohe).performClick();
		Activity configure = StartApp.next(choose);
		// No home Wi-Fi was joined in this test, so the set-up screen shows its Wi-Fi tip.
		SetupSteps.waitFor(configure, "请先连接Wi-Fi");
		// Only a visible rect proves the tip is on screen rather than merely in the view tree.
		assertTrue(configure.findViewById(R.id.config_empty_tipTv).getGlobalVisibleRect(new Rect()));
	}

	/**
	 * The scan: the camera's preview frame holds a QR code of an address, which the screen offers and
	 * opens; then a device's code leads to that device's set-up.
	 */
	@Test
	public void scanAQrCode() throws Exception {
		Activity choose = SetupSteps.toChooseType();
		choose.findViewById(R.id.scan).performClick();
		Activity scan = StartApp.next(choose);
		assertEquals(MoSaoActivity.class, scan.getClass());
		// the system creates the preview surface: the camera opens on it and the preview runs
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) scan.findViewById(R.id.zxing_preview_view))
				.getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that adds or removes callbacks while it runs does
		// not upset the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(surface.getCallbacks())) {
			callback.surfaceCreated(surface);
		}
		showCode("http://www.example.com/manual");
		long end = System.currentTimeMillis() + 20000;
		PopupWindow shown;
		while (((shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) == null || !shown.isShowing())
				&& System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		// Both the confirm and the cancel button live in this content view.
		View popup = shown.getContentView();
		assertTrue(popup.findViewById(R.id.tv_zxing_dialog_confirm).isShown());
		assertEquals("http://www.example.com/manual", ((TextView) popup.findViewById(R.id.tv_zxing_dialog_content)).getText().toString());
		popup.findViewById(R.id.tv_zxing_dialog_confirm).performClick();
		Intent opened = shadowOf(scan).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://www.example.com/manual", opened.getDataString());

		// The first code's offer is closed before the device's code is shown.
		popup.findViewById(R.id.tv_zxing_dialog_cancel).performClick();
		// A device's code makes the scan screen finish with a result instead of offering an
		// address.
		showCode("http://box.vendor.example/");
		end = System.currentTimeMillis() + 20000;
		while (!scan.isFinishing() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		// The chooser gets the scan's result and opens the set-up screen for that device.
		SetupSteps.returnResult(scan, choose);
		assertEquals(ConfigureActivity.class, StartApp.next(choose).getClass());
	}

	/** Hands the scan's camera a preview frame (NV21, as the camera gives it) with the QR code of text in its middle. */
	private static void showCode(String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A square half the preview's height on each side, so it fits the frame in either
		// orientation.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
		// NV21 is a full luma plane of width*height bytes followed by interleaved chroma at a
		// quarter of that for each of V and U, so half as much again; 640x480 gives 307200 +
		// 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// All bytes are set to 0xFF, so the luma plane reads as white around the code.
		Arrays.fill(frame, (byte) 0xFF);
		int left = (size.width - code.getWidth()) / 2;
		int top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				// Only the luma plane is written, and that is the plane the decoder reads: dark
				// modules become 0, light ones 0xFF.
				frame[(top + y) * size.width + left + x] = code.get(x, y) ? 0 : (byte) 0xFF;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}

	private static void typePassword(Activity configure, int button) {
		((EditText) configure.findViewById(R.id.config_body_pwdEdit)).setText(StandInDevices.WIFI_PASSWORD);
		configure.findViewById(button).performClick();
	}

	/** The guide of sonar or smartlink: search leads back to the set-up screen, which starts that mode. */
	private static Activity throughGuide(Activity configure) throws Exception {
		Activity guide = StartApp.next(configure);
		guide.findViewById(R.id.search).performClick();
		SetupSteps.returnResult(guide, configure);
		return StartApp.next(configure);
	}

	/** The set-up finds the device, the cloud binds it to the user, and "go" opens the screen that names it. */
	private Activity found(Activity loading, String mac) throws Exception {
		assertEquals(ConfigureLoadingActivity.class, loading.getClass());
		// The found text is the string followed by the mac in lower case.
		SetupSteps.waitFor(loading, loading.getString(R.string.config_find_device) + mac.toLowerCase());
		// By the time the device is reported found, the cloud has already bound it to the
		// signed-in user.
		assertEquals(SetupSteps.USER, cloud.getData().device(mac).getString("owner"));
		loading.findViewById(R.id.config_loading_goDeviceBtn).performClick();
		return StartApp.next(loading);
	}

	/**
	 * Signed in, on the home Wi-Fi: device list -> More -> add device -> the device type (Mango and internet
	 * devices through their guide): the Wi-Fi set-up screen.
	 */
	private static Activity toConfigure(int type) throws Exception {
		Activity choose = SetupSteps.toChooseType();
		SetupSteps.joinHomeWifi();
		choose.findViewById(type).performClick();
		Activity configure = StartApp.next(choose);
		// Mango and internet devices open a guide first, whose next leads to the set-up screen.
		if (configure.getClass() != ConfigureActivity.class) {
			configure.findViewById(R.id.next).performClick();
			configure = StartApp.next(configure);
		}
		assertEquals(ConfigureActivity.class, configure.getClass());
		// The set-up screen fills in the current network's name, so this also waits for it to have
		// read the joined Wi-Fi.
		SetupSteps.waitFor(configure, StandInDevices.WIFI);
		return configure;
	}
}
