package com.selmerel.easmartpower.phone.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.init.InitActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.device.StandInDevices;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Steps that the set-up and camera tests share: from the start to their screens, and waiting for what they show. */
public class SetupSteps {

	public static final String USER = "13900000001";
	public static final String PASSWORD = "pass1234";

	/** Signs in as the seed user and returns the device list. */
	public static Activity toDeviceList() throws Exception {
		Activity main = StartApp.signIn(StartApp.toLogin(), USER, PASSWORD);
		assertEquals(DeviceTreeListActivity.class, main.getClass());
		return main;
	}

	/** A new start of the app, which signs in on its own, up to the device list. */
	public static Activity restart() throws Exception {
		Activity welcome = StartApp.next(Robolectric.buildActivity(InitActivity.class).setup().get());
		Activity main = StartApp.next(welcome);
		assertEquals(DeviceTreeListActivity.class, main.getClass());
		return main;
	}

	/** Scrolls the device list to the row that shows the text and taps it, as a user does. */
	public static void tapRow(Activity main, String text) throws Exception {
		View row = StartApp.showRow(main, text);
		// The row's text view may not take clicks itself, so the walk climbs to the first ancestor
		// that does.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
	}

	/** What the camera stand-in answers to a request of that type, asked over a connection of its own. */
	public static byte[] askCamera(String uid, int type) {
		// A one-slot array, so the anonymous listener can store the reply; it stays null if no
		// reply came before the disconnect.
		final byte[][] reply = new byte[1][];
		Camera camera = new Camera();
		camera.registerIOTCListener(new IRegisterIOTCListener() {
			public void receiveIOCtrlData(Camera c, int channel, int replyType, byte[] data) {
				reply[0] = data;
			}

			public void receiveFrameData(Camera c, int channel, Bitmap bmp) {
			}

			public void receiveFrameInfo(Camera c, int channel, long bitRate, int frameRate, int onlineNm, int frames, int incomplete) {
			}

			public void receiveSessionInfo(Camera c, int result) {
			}

			public void receiveChannelInfo(Camera c, int channel, int result) {
			}
		});
		camera.connect(uid);
		// The password can be set with the system property iotc.camera.password and defaults to
		// admin.
		camera.start(0, "admin", System.getProperty("iotc.camera.password", "admin"));
		// The request is sent with an 8-byte payload of zeros.
		camera.sendIOCtrl(0, type, new byte[8]);
		camera.disconnect();
		return reply[0];
	}

	/**
	 * The phone's media store as the platform this app targets (SDK 19) has it, where an app names the file
	 * of a picture it adds; Robolectric's own store (SDK 35) refuses that. Returns the rows added.
	 */
	public static List<ContentValues> legacyMediaStore() {
		final List<ContentValues> rows = new ArrayList<ContentValues>();
		// Replaces whatever provider is registered for the media authority, for every resolver of
		// the test.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Uri insert(Uri uri, ContentValues values) {
				rows.add(values);
				// Ids count up from 1 and stay unique because rows are only ever added, never
				// removed.
				return ContentUris.withAppendedId(uri, rows.size());
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// Queries find nothing, so code that reads back from the store gets a null cursor.
				return null;
			}

			public String getType(Uri uri) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		return rows;
	}

	/** Hands the result that a closed screen set to the screen that started it, as the platform does. */
	public static void returnResult(Activity closed, Activity opener) throws Exception {
		assertTrue(closed.isFinishing());
		ShadowActivity shadow = Shadows.shadowOf(closed);
		// The closed screen's own intent stands in as the request, with the result code and data
		// that screen set.
		Shadows.shadowOf(opener).receiveResult(closed.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		StartApp.idle();
	}

	/**
	 * Puts the phone on the devices' Wi-Fi as the system reports it: the network is the active one and
	 * its router (DHCP gateway) is this machine, where the device stand-in listens.
	 */
	public static void joinHomeWifi() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connectivity reports an active, connected Wi-Fi network, which is what the set-up
		// screens check before going on.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DhcpInfo dhcp = new DhcpInfo();
		// DhcpInfo keeps the address with its first octet in the lowest byte, so this value is the
		// loopback address of this machine.
		dhcp.gateway = 0x0100007f;
		Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		StartApp.joinWifi(StandInDevices.WIFI);
	}

	/** Device list -> More -> add device: the type chooser. */
	public static Activity toChooseType() throws Exception {
		Activity main = toDeviceList();
		main.findViewById(R.id.common_bottom_moreBtn).performClick();
		Activity more = StartApp.next(main);
		assertEquals(MoreActivity.class, more.getClass());
		more.findViewById(R.id.more_main_adddevice).performClick();
		Activity choose = StartApp.next(more);
		assertEquals(ConfigureChooseTypeActivity.class, choose.getClass());
		return choose;
	}

	public static Activity toCameraConfig() throws Exception {
		Activity choose = toChooseType();
		choose.findViewById(R.id.camera).performClick();
		Activity config = StartApp.next(choose);
		assertEquals(CameraConfigActivity.class, config.getClass());
		return config;
	}

	/** Lets the screen run until it shows the text (20 seconds at most). */
	public static void waitFor(Activity activity, String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!StartApp.text(activity.getWindow().getDecorView()).contains(text) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		// If the text never shows, the failure message carries all the text the screen does show.
		assertTrue(StartApp.text(activity.getWindow().getDecorView()).toString(),
				StartApp.text(activity.getWindow().getDecorView()).contains(text));
	}

	/** Lets the app run until the view is shown (20 seconds at most). */
	public static void waitForShown(View view) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!view.isShown() && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertTrue(view.isShown());
	}

	/** Waits for the list to show a row that reads text and taps it. */
	public static void tapListRow(Activity activity, int list, String text) throws Exception {
		ListView rows = (ListView) activity.findViewById(list);
		long end = System.currentTimeMillis() + 20000;
		while (StartApp.find(rows, text) == null && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		View row = StartApp.find(rows, text);
		int position = rows.getPositionForView(row);
		// Passes the position and id a real tap would give, so the list's item listener receives
		// the same values.
		rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
		StartApp.idle();
	}

	/** Waits for a list dialog and taps its item that reads text. */
	public static void pickFromDialog(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while ((ShadowAlertDialog.getLatestAlertDialog() == null || ShadowAlertDialog.getLatestAlertDialog().getListView() == null)
				&& System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		ShadowAlertDialog dialog = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The index comes from the dialog's items in their shown order.
		dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(text));
		StartApp.idle();
	}

	/** Lets the app run until the latest toast is the text (20 seconds at most). */
	public static void waitForToast(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
