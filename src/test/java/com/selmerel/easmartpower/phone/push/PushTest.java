package com.selmerel.easmartpower.phone.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.UserSteps;
import com.selmerel.easmartpower.service.AlarmPlayService;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Push notifications (J29): the gas alarm and its sound, and the texts of the other pushes. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The seeded box, named in every push built here.
	 */
	private static final String BOX = "ACCF23A10001";

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
		// the phone plays any sound for a second
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			// Every sound gets a length of 1000 ms and no preparing delay, so it ends by itself a
			// second after it starts.
			public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	/** J29: a gas alarm pushed in starts the alarm sound; opening it shows the alert and stops the sound. */
	@Test
	public void j29GasAlarm() throws Exception {
		UserSteps.signIn(UserSteps.OWNER, "Smart box");
		Bundle push = push("gas", "Gas alarm: Smart box");
		// The binder lets the test ask the service whether the sound is playing.
		AlarmPlayService.PlayerBinder player = alarm(push);
		assertTrue(player.isPlaying());

		open(push);
		assertTrue(popupText().toString(), popupText().contains("Gas alarm: Smart box"));
		// Opening the push stops the sound that the alarm started.
		assertFalse(player.isPlaying());
	}

	/** J29: the alarm sound ends on its own after it has played; the next gas alarm sounds again. */
	@Test
	public void j29NextGasAlarmSoundsAgain() throws Exception {
		UserSteps.signIn(UserSteps.OWNER, "Smart box");
		AlarmPlayService.PlayerBinder player = alarm(push("gas", "Gas alarm: Smart box"));
		assertTrue(player.isPlaying());
		// Two seconds is longer than the sound's 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(player.isPlaying());

		// The binder from the first alarm reports playing again, so a sound that has ended does
		// not keep the next one from starting.
		alarm(push("gas", "Gas alarm: Smart box"));
		assertTrue(player.isPlaying());
	}

	/** The push comes in: the app's receiver starts the alarm service, which the system runs; its binder. */
	private static AlarmPlayService.PlayerBinder alarm(Bundle push) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, push);
		StartApp.idle();
		Intent started;
		// The receiver may start other services first; they are skipped until AlarmPlayService is
		// found. If none remain, started is null and the loop throws.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started.getComponent() == null || !AlarmPlayService.class.getName().equals(started.getComponent().getClassName()));
		// Creates the service the intent names and binds it with that same intent.
		return (AlarmPlayService.PlayerBinder) StartApp.LegacyServiceIntents.start(started).onBind(started);
	}

	/** J29: gas cancelled, motion (PIR, a message with the app's own notification) and admin approved show their texts. */
	@Test
	public void j29OtherPushesShowTheirTexts() throws Exception {
		UserSteps.signIn(UserSteps.OWNER, "Smart box");
		open(push("gasCancel", "Gas back to normal: Smart box"));
		assertTrue(popupText().contains("Gas back to normal: Smart box"));

		// motion comes as a message: the app posts its own notification, which opens the detail
		Application app = RuntimeEnvironment.getApplication();
		// A message has no alert; its title and text travel in the message extras.
		Bundle motion = push("infrared", "");
		motion.putString(JPushInterface.EXTRA_TITLE, "PIR");
		motion.putString(JPushInterface.EXTRA_MESSAGE, "Motion at the door");
		JPushInterface.deliver(app, JPushInterface.ACTION_MESSAGE_RECEIVED, motion);
		StartApp.idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The app's notification for the first message; sending its intent starts the detail
		// screen.
		shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
		StartApp.idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The started activity is only recorded, so the test builds it from that intent.
		Robolectric.buildActivity(PushMessageReciverActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertTrue(popupText().contains("Motion at the door"));

		// a second message's notification opens its own text, not the first one's
		motion.putString(JPushInterface.EXTRA_MESSAGE, "Motion at the window");
		JPushInterface.deliver(app, JPushInterface.ACTION_MESSAGE_RECEIVED, motion);
		StartApp.idle();
		// The notification is picked by its ticker text, so the first message's notification is
		// not opened again.
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			if ("Motion at the window".equals(String.valueOf(n.tickerText))) {
				n.contentIntent.send();
			}
		}
		StartApp.idle();
		Robolectric.buildActivity(PushMessageReciverActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertTrue(popupText().toString(), popupText().contains("Motion at the window"));

		open(push("applyOK", "You are now an admin of Smart box"));
		assertTrue(popupText().contains("You are now an admin of Smart box"));
	}

	/**
	 * J28, J29: the second user, a guest of the box, taps a button it may not use and applies from
	 * the banner; signed in as the admin, the pushed application is approved and makes them an admin.
	 */
	@Test
	public void j29AdminApprovesAnApplication() throws Exception {
		Activity main = UserSteps.signIn(UserSteps.SECOND, "Smart box");
		View row = StartApp.showRow(main, "Smart box");
		// Climbs from the name text up to the list row, which holds the row's buttons.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.device_tree_list_attach_moreImg).performClick();
		StartApp.idle();
		// For a guest, the clock button is refused and the apply banner shows.
		row.findViewById(R.id.device_tree_list_attach_clockImg).performClick();
		StartApp.idle();
		assertTrue(main.findViewById(R.id.common_adduser_content).isShown());
		main.findViewById(R.id.common_adduser_content).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !cloud.getData().pushes.isEmpty();
			}
		});
		final JSONObject sent = cloud.getData().pushes.get(0);
		// The application is pushed to the owner.
		assertEquals(UserSteps.OWNER, sent.getString("alias"));

		main.findViewById(R.id.common_bottom_moreBtn).performClick();
		Activity more = StartApp.next(main);
		more.findViewById(R.id.common_top_rightTextBtn).performClick();
		StartApp.signIn(StartApp.next(more), UserSteps.OWNER, UserSteps.PASSWORD);

		// the push the cloud sent reaches the admin's phone, who opens it and approves
		Bundle push = new Bundle();
		// The push carries the same alert and extra that the cloud sent.
		push.putString(JPushInterface.EXTRA_ALERT, sent.getString("alert"));
		push.putString(JPushInterface.EXTRA_EXTRA, sent.getString("extra"));
		open(push);
		// The detail screen shows the alert followed by the push_apply_user_pass text.
		assertTrue(popupText().toString(), popupText().contains(sent.getString("alert")
				+ RuntimeEnvironment.getApplication().getString(R.string.push_apply_user_pass)));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.push_update_button).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Approval sets the role of the box's first user entry to 02.
				return "02".equals(cloud.getData().devices.get(BOX).getJSONArray("users").getJSONObject(0).getString("role"));
			}
		});
		// A second push goes to the applicant.
		assertEquals(UserSteps.SECOND, cloud.getData().pushes.get(1).getString("alias"));
	}

	/**
	 * Builds a push as it reaches the phone: op picks its kind, and the box and the owner's number
	 * ride in the extra as JSON.
	 */
	private static Bundle push(String op, String alert) {
		JSONObject extra = new JSONObject();
		extra.put("op", op);
		extra.put("mac", BOX);
		extra.put("mobile", UserSteps.OWNER);
		Bundle push = new Bundle();
		push.putString(JPushInterface.EXTRA_ALERT, alert);
		push.putString(JPushInterface.EXTRA_EXTRA, extra.toJSONString());
		return push;
	}

	/** The user opens the notification of the push: the app's receiver starts the detail screen. */
	static Activity open(Bundle push) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, push);
		StartApp.idle();
		// Takes the activity the receiver asked to start; the test builds it from this intent
		// below.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(PushMessageReciverActivity.class.getName(), intent.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(PushMessageReciverActivity.class, intent).setup().get();
		// the screen shows its message a moment after it opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		// Lets the detail screen finish its pending work before its popup is read.
		StartApp.settle(detail);
		return detail;
	}

	/**
	 * The text of the latest popup window, which is where the detail screen shows the message.
	 */
	static List<String> popupText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return StartApp.text(popup.getContentView());
	}
}
