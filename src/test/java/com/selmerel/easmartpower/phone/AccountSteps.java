package com.selmerel.easmartpower.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the account and More-tab tests share: the seed user, waiting for the app, the More tab. */
public class AccountSteps {

	/** The seeded user (stubs/cloud-seed.json) and the password whose MD5 it holds. */
	public static final String USER = "13900000001";
	public static final String PASSWORD = "pass1234";

	/** Runs the app until the condition holds (twenty seconds at most), and asserts it. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, so a slow machine gets fewer idle rounds within the
		// same twenty seconds.
		long end = System.currentTimeMillis() + 20000;
		boolean holds;
		// The condition is checked before the app is run, so one that already holds returns
		// without idling at all.
		while (!(holds = condition.call()) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		// Asserts the result of the last check rather than calling the condition again, so it is
		// called no more times than the loop needed.
		assertTrue(holds);
	}

	/** Runs the app until that toast shows. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the app until an alert dialog shows, and returns it. */
	public static AlertDialog waitForDialog() throws Exception {
		// A dialog that was shown earlier and then dismissed is still the latest one, so isShowing
		// is also required.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs the app until the screen starts something (a screen or an outside app), and returns the intent. */
	public static Intent waitForStarted(Activity from) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		Intent[] started = new Intent[1];
		// Each call takes the next intent off the started queue, so the one found is kept here and
		// not asked for again.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** From the start, signs the seed user in and returns the device list. */
	public static Activity signedIn() throws Exception {
		return StartApp.signIn(StartApp.toLogin(), USER, PASSWORD);
	}

	/** The phone receives an SMS with that text (into the inbox that SmsContent reads). */
	public static void receiveSms(String body) {
		ContentValues sms = new ContentValues();
		sms.put("body", body);
		Robolectric.setupContentProvider(SmsInbox.class, "sms").insert(Uri.parse("content://sms/inbox"), sms);
	}

	/** Taps the More tab of the bottom bar and returns the More screen. */
	public static Activity more(Activity main) throws Exception {
		main.findViewById(R.id.common_bottom_moreBtn).performClick();
		return StartApp.next(main);
	}

	/** Taps the view and returns the screen it opens. */
	public static Activity tap(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return StartApp.next(from);
	}
}
