package com.selmerel.easmartpower.mding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.UserSteps;
import com.selmerel.easmartpower.phone.device.DeviceSteps;
import com.selmerel.easmartpower.mding.suspend.device.MFullScreenActivity;
import com.selmerel.easmartpower.mding.suspend.device.MSuspendDeviceActivity;
import com.selmerel.easmartpower.mding.suspend.main.SuspendMainActivity;
import com.selmerel.easmartpower.phone.voice.VoiceAssistant;
import com.selmerel.easmartpower.phone.voice.VoiceAssistantSuspandActivitiy;
import com.selmerel.easmartpower.phone.voice.VoiceAssistantTest;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J32: the mding service that the app starts takes the headset button's presses (as the system
 * hands them to the app's media-button receiver) and runs the entry of the press pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class MdingTriggerTest {

	private static final String USER = "13900000001";

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		MdingSteps.newProcess();
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		MdingSteps.stopServices();
		cloud.stop();
	}

	@Test
	public void J32_triggerEntries() throws Exception {
		Activity mding = MdingSteps.openMding(StartApp.signIn(StartApp.toLogin(), USER, "pass1234"));
		MdingSteps.addEntry(mding, "Smart box", 2);
		MdingSteps.addEntry(mding, "Living room TV", 3);
		// Runs the service starts the app has queued so far, so the mding service is there to take
		// the presses.
		MdingSteps.runStartedServices();

		// two presses: the box's switch floats over the screen
		MdingSteps.pressHeadsetButton(2);
		// Read from the application, because a service starts this window outside any screen.
		Activity floating = MdingSteps.startedByApp();
		assertEquals(MSuspendDeviceActivity.class, floating.getClass());
		assertTrue(StartApp.text(floating.getWindow().getDecorView()).contains("Smart box"));
		// a tap switches the box (on in the seed) off
		floating.findViewById(R.id.device_operate_opbtn).performClick();
		// Waits on the state the cloud keeps for the box's MAC, not on what the screen shows.
		waitForBox("02,04");
		// The floating switch is closed before the next pattern.
		floating.findViewById(R.id.suspend_top_returnButton).performClick();

		// three presses: the TV's remote floats; a key sends its code through the box's IR
		// remote; it opens full screen
		MdingSteps.pressHeadsetButton(3);
		Activity remote = MdingSteps.startedByApp();
		assertEquals(MSuspendDeviceActivity.class, remote.getClass());
		remote.findViewById(R.id.attach_controller_tv_power).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Compares the cloud's stored ir value for the box with this JSON array, as exact
				// text.
				return "[\"00a1e0e01f\"]".equals(cloud.getData().devices.get("ACCF23A10001").getString("ir"));
			}
		});
		remote.findViewById(R.id.fullscreen_button).performClick();
		Activity full = MdingSteps.next(remote);
		assertEquals(MFullScreenActivity.class, full.getClass());
		assertTrue(StartApp.text(full.getWindow().getDecorView()).contains("Living room TV"));
		// Both the floating remote and the full screen are closed before the next press.
		remote.findViewById(R.id.suspend_top_returnButton).performClick();
		full.finish();

		// one press: voice control; what it hears goes to the assistant, which carries it out
		System.setProperty("iflytek.speech.text", "打开 Smart");
		try {
			MdingSteps.pressHeadsetButton(1);
			// Two activities start in turn: first the floating voice window, then the assistant.
			assertEquals(VoiceAssistantSuspandActivitiy.class, MdingSteps.startedByApp().getClass());
			assertEquals(VoiceAssistant.class, MdingSteps.startedByApp().getClass());
			waitForBox("01,04");
		} finally {
			System.clearProperty("iflytek.speech.text");
		}

		// held: the floating window; its mic opens the voice assistant
		MdingSteps.holdHeadsetButton();
		Activity window = MdingSteps.startedByApp();
		assertEquals(SuspendMainActivity.class, window.getClass());
		window.findViewById(R.id.suspend_top_voiceButton).performClick();
		Activity voice = MdingSteps.startedByApp();
		assertEquals(VoiceAssistant.class, voice.getClass());
		// Here the speech goes in through VoiceAssistantTest.say, not through the property above.
		VoiceAssistantTest.say(voice, "关闭 Smart");
		waitForBox("02,04");

		// held again: the floating window lists the entries; a tap on one opens it; its switch
		// turns the box on; opened again from the window, it shows on (the cloud's state), and a
		// tap turns the box off
		MdingSteps.holdHeadsetButton();
		window = MdingSteps.startedByApp();
		assertEquals(SuspendMainActivity.class, window.getClass());
		Activity opened = openEntry(window, "Smart box");
		opened.findViewById(R.id.device_operate_opbtn).performClick();
		waitForBox("01,04");
		opened.findViewById(R.id.suspend_top_returnButton).performClick();
		opened = openEntry(window, "Smart box");
		assertTrue(DeviceSteps.drawnOn(opened.getWindow().getDecorView()));
		opened.findViewById(R.id.device_operate_opbtn).performClick();
		waitForBox("02,04");
	}

	/** On the floating window that lists the entries, taps the one named title; returns what it opens. */
	private static Activity openEntry(Activity window, String title) throws Exception {
		ListView entries = (ListView) window.findViewById(R.id.config_content_customPage_listView);
		View row = MdingSteps.row(entries, title);
		// Clicks through the list with the row's own position, as a tap on the item would.
		entries.performItemClick(row, entries.getPositionForView(row), 0);
		Activity opened = MdingSteps.next(window);
		assertEquals(MSuspendDeviceActivity.class, opened.getClass());
		assertTrue(StartApp.text(opened.getWindow().getDecorView()).contains(title));
		return opened;
	}

	private void waitForBox(final String state) throws Exception {
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polled by waitUntil against the box's entry in the cloud's data.
				return state.equals(cloud.getData().devices.get("ACCF23A10001").getString("state"));
			}
		});
	}

	/** A press pattern that no entry has opens nothing; each plugging in asks what the jack holds, and the answer is kept. */
	@Test
	public void unknownPatternAndHeadsetPlug() throws Exception {
		StartApp.signIn(StartApp.toLogin(), USER, "pass1234");
		MdingSteps.runStartedServices();

		MdingSteps.pressHeadsetButton(3);
		// This test adds no entry, and three presses start no screen.
		assertNull(MdingSteps.startedByApp());

		AlertDialog ask = plug(1);
		assertEquals("耳机口插入是否为“魔丁”?", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MdingSteps.idle();
		PreferenceUtil prefs = new PreferenceUtil(RuntimeEnvironment.getApplication());
		// Yes stores 2 under headSetConnectionState, and no stores 3.
		assertEquals(2, prefs.getIntegerValue("headSetConnectionState"));

		// pulled out, music is asked to pause; plugged in again, it asks again: a headset
		plug(0);
		// Read with a default of true, so a missing key fails the check instead of passing it.
		assertFalse(prefs.getBooleanValue("headSetState", true));
		List<Intent> sent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The music pause command must be the last broadcast sent.
		assertEquals("com.android.music.musicservicecommand.pause", sent.get(sent.size() - 1).getAction());
		plug(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		MdingSteps.idle();
		assertEquals(3, prefs.getIntegerValue("headSetConnectionState"));
	}

	/** The system's HEADSET_PLUG broadcast (with a microphone); returns the dialog last shown. */
	private static AlertDialog plug(int state) throws Exception {
		Thread.sleep(150); // the receiver drops a plug within 100 ms of the last one
		Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
		plug.putExtra("state", state);
		// State 1 is plugged in and 0 is pulled out. Microphone 1 marks a headset with a mic.
		plug.putExtra("microphone", 1);
		RuntimeEnvironment.getApplication().sendBroadcast(plug);
		MdingSteps.idle();
		MdingSteps.runStartedServices();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}
}
