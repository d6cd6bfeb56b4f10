package com.selmerel.easmartpower.mding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.suspend.device.MSuspendDeviceActivity;
import com.selmerel.easmartpower.mding.suspend.main.SuspendMainActivity;
import com.selmerel.easmartpower.phone.voice.VoiceAssistant;
import com.selmerel.easmartpower.phone.voice.VoiceAssistantSuspandActivitiy;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;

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
		MdingSteps.runStartedServices();

		// two presses: the box's switch floats over the screen
		MdingSteps.pressHeadsetButton(2);
		Activity floating = MdingSteps.startedByApp();
		assertEquals(MSuspendDeviceActivity.class, floating.getClass());
		assertTrue(StartApp.text(floating.getWindow().getDecorView()).contains("Smart box"));
		floating.findViewById(R.id.suspend_top_returnButton).performClick();

		// one press: voice control
		MdingSteps.pressHeadsetButton(1);
		assertEquals(VoiceAssistantSuspandActivitiy.class, MdingSteps.startedByApp().getClass());
		// it hears nothing (no text set for the speech stand-in) and hands over to the assistant
		assertEquals(VoiceAssistant.class, MdingSteps.startedByApp().getClass());

		// held: the floating window with the entries
		MdingSteps.holdHeadsetButton();
		Activity window = MdingSteps.startedByApp();
		assertEquals(SuspendMainActivity.class, window.getClass());
		assertTrue(StartApp.text(window.getWindow().getDecorView()).contains("Smart box"));
	}

	/** A press pattern that no entry has opens nothing; plugging in asks what the jack holds. */
	@Test
	public void unknownPatternAndHeadsetPlug() throws Exception {
		StartApp.signIn(StartApp.toLogin(), USER, "pass1234");
		MdingSteps.runStartedServices();

		MdingSteps.pressHeadsetButton(3);
		assertNull(MdingSteps.startedByApp());

		Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
		plug.putExtra("state", 1);
		plug.putExtra("microphone", 1);
		RuntimeEnvironment.getApplication().sendBroadcast(plug);
		MdingSteps.idle();
		MdingSteps.runStartedServices();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("耳机口插入是否为“魔丁”?", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(2, new PreferenceUtil(RuntimeEnvironment.getApplication()).getIntegerValue("headSetConnectionState"));
	}
}
