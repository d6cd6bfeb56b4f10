/*
 * Covers the personal page reached from More. Each test signs in the seed's account, opens the
 * page, drives one of its edit screens, then checks the fastjson user record held by StandInCloud
 * and, in some tests, what a newly opened page shows. The user field is fetched once in
 * startCloud, and every assertion reads fields from that same object after the app has saved. The
 * helpers open the page from More, type into a row's edit screen and wait for it to close, or open
 * the avatar pop-up and tap one of its buttons.
 */
package com.selmerel.easmartpower.phone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.ReturnObjUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.AccountSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.cloud.UserHandlers;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J33: the personal page reached from More: profile, avatar, phone binding, my log. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

	private StandInCloud cloud;
	/**
	 * Fetched before any screen runs. Later checks read this object, so they see what the cloud
	 * put into this record.
	 */
	private JSONObject user;

	@Before
	public void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
		user = cloud.getData().findUser(AccountSteps.USER);
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	private static Activity personalPage(Activity more) throws Exception {
		// The More screen's homepage row opens the personal page. Calling this again from the same
		// More screen gives a new page, whose rows the first test checks for the saved values.
		return AccountSteps.tap(more, R.id.more_main_homepage);
	}

	/** Types into the edit screen of that row and taps save; returns when the screen has closed. */
	private static void edit(Activity page, int row, String text) throws Exception {
		// row is the id of the page row to tap. Both rows edited through this helper open a screen
		// with the same personal_modifyname field and top-right save button.
		Activity modify = AccountSteps.tap(page, row);
		((EditText) modify.findViewById(R.id.personal_modifyname)).setText(text);
		modify.findViewById(R.id.common_top_rightTextBtn).performClick();
		// The wait is on the screen finishing, not on the cloud, so the record is checked only
		// after the edit screen has closed.
		AccountSteps.waitFor(() -> modify.isFinishing());
	}

	@Test
	public void j33_nicknameSexAndEmailAreKeptAndShown() throws Exception {
		// more is kept so the personal page can be opened a second time from it after the edits.
		Activity more = AccountSteps.more(AccountSteps.signedIn());
		Activity page = personalPage(more);
		edit(page, R.id.personal_username, "Alice");
		edit(page, R.id.personal_useremail, "alice@example.com");
		// Sex has its own choice screen rather than a text field, so it is not set through edit.
		Activity sex = AccountSteps.tap(page, R.id.personal_usersex);
		sex.findViewById(R.id.personal_women).performClick();
		sex.findViewById(R.id.common_top_rightTextBtn).performClick();
		AccountSteps.waitFor(() -> sex.isFinishing());

		assertEquals("Alice", user.getString("name"));
		assertEquals("alice@example.com", user.getString("email"));
		// The cloud stores the gender as the Chinese word for woman, while the page shows the
		// women string resource.
		assertEquals("女", user.getString("gender"));
		Activity again = personalPage(more);
		assertEquals("Alice", ((TextView) again.findViewById(R.id.personal_name)).getText().toString());
		assertEquals("alice@example.com", ((TextView) again.findViewById(R.id.personal_email)).getText().toString());
		assertEquals(again.getString(R.string.personal_checkbox_womean),
				((TextView) again.findViewById(R.id.personal_sex)).getText().toString());
		// The QR code screen takes the saved nickname as its title.
		Activity qr = AccountSteps.tap(again, R.id.personal_ercode);
		assertEquals("Alice", ((TextView) qr.findViewById(R.id.personal_title)).getText().toString());
	}

	@Test
	public void j33_emptyNameOrWrongEmailGivesTheTip() throws Exception {
		Activity page = personalPage(AccountSteps.more(AccountSteps.signedIn()));
		Activity modify = AccountSteps.tap(page, R.id.personal_username);
		((EditText) modify.findViewById(R.id.personal_modifyname)).setText(" ");
		modify.findViewById(R.id.common_top_rightTextBtn).performClick();
		// The toast is read right after the click with no waiting.
		assertEquals(modify.getString(R.string.device_config_nameHint), ShadowToast.getTextOfLatestToast());

		Activity email = AccountSteps.tap(page, R.id.personal_useremail);
		((EditText) email.findViewById(R.id.personal_modifyname)).setText("alice-at-example");
		email.findViewById(R.id.common_top_rightTextBtn).performClick();
		assertEquals(email.getString(R.string.right_email), ShadowToast.getTextOfLatestToast());
		// Both fields keep their seed values, the name Demo user and an empty email, because
		// neither save reached the cloud.
		assertEquals("Demo user", user.getString("name"));
		assertEquals("", user.getString("email"));
	}

	/** Taps the avatar, then that button of the pop-up. */
	private static void avatarMenu(Activity page, int button) {
		// The pop-up is taken as the latest one the application shadow saw, so this must run right
		// after the avatar tap opens it.
		page.findViewById(R.id.personal_bg).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	@Test
	public void j33_templateHeadIsSentToTheCloud() throws Exception {
		Activity page = personalPage(AccountSteps.more(AccountSteps.signedIn()));
		avatarMenu(page, R.id.common_pop_templateBtn);
		Activity templates = StartApp.next(page);
		assertEquals(UserHeadTempletActivity.class, templates.getClass());
		templates.findViewById(R.id.head_cool).performClick();
		templates.findViewById(R.id.savehead).performClick();
		AccountSteps.waitFor(() -> templates.isFinishing());

		// The head file name is the tapped view's tag plus .png, which is what the cloud must keep
		// as photoName.
		String head = templates.findViewById(R.id.head_cool).getTag() + ".png";
		assertEquals(head, user.getString("photoName"));
		// The template screen closes with RESULT_OK for the page that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(templates).getResultCode());
	}

	@Test
	public void j33_pickedPictureIsUploadedAsTheAvatar() throws Exception {
		Activity page = personalPage(AccountSteps.more(AccountSteps.signedIn()));
		avatarMenu(page, R.id.common_pop_pickPhotoBtn);
		// The pick intent carries the output Uri the page wants the picture written to.
		Intent pick = AccountSteps.waitForStarted(page);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// the gallery writes the cropped picture where the app asked
		Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		// A blank 40 by 40 ARGB bitmap at quality 100 is written there. Its content does not
		// matter, only that a readable PNG exists at the path.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The returned intent carries no data, so the upload has to come from the file at the
		// output path.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent());
		// The toast text is the app's Chinese message for a successful save.
		AccountSteps.waitForToast("保存成功");
		assertFalse(user.getString("photo").isEmpty());
		assertTrue(user.getString("photoName").endsWith(".png"));
	}

	@Test
	public void j33_phoneIsBoundWithTheSmsCode() throws Exception {
		Activity more = AccountSteps.more(AccountSteps.signedIn());
		Activity bind = AccountSteps.tap(personalPage(more), R.id.personal_phone);
		((EditText) bind.findViewById(R.id.phone_number)).setText("13700000023");
		((EditText) bind.findViewById(R.id.password)).setText(AccountSteps.PASSWORD);
		bind.findViewById(R.id.security_code_abtain).performClick();
		// No real SMS is sent. The test reads the code the cloud recorded for the number once it
		// is there.
		AccountSteps.waitFor(() -> cloud.getData().smsCodes.containsKey("13700000023"));

		String code = cloud.getData().smsCodes.get("13700000023");
		((EditText) bind.findViewById(R.id.security_code_input)).setText(code.equals("999999") ? "999998" : "999999");
		bind.findViewById(R.id.complete).performClick();
		AccountSteps.waitForToast(ReturnObjUtil.getCompleteTipInfo(UserHandlers.ERR_CODE));
		// After the wrong code, the record's mobile is still the account's own number.
		assertEquals(AccountSteps.USER, user.getString("mobile"));

		((EditText) bind.findViewById(R.id.security_code_input)).setText(code);
		bind.findViewById(R.id.complete).performClick();
		AccountSteps.waitFor(() -> bind.isFinishing());
		assertEquals("13700000023", user.getString("mobile"));
		// The page masks the middle four digits, so 13700000023 shows as 137****0023.
		assertTrue(StartApp.text(personalPage(more).getWindow().getDecorView()).contains("137****0023"));
	}

	@Test
	public void j33_myLogListsWhatTheCloudRecorded() throws Exception {
		Activity page = personalPage(AccountSteps.more(AccountSteps.signedIn()));
		page.findViewById(R.id.operationlog).performClick();
		ListView log = (ListView) page.findViewById(R.id.personallog);
		// Waits for at least two log rows before looking for the userLogin entry left by the
		// sign-in.
		AccountSteps.waitFor(() -> log.getAdapter().getCount() > 1);
		// The list's full text is the failure message, so a miss shows what was listed.
		assertTrue(StartApp.text(log).toString(), StartApp.text(log).contains("userLogin"));
	}
}
