/*
 * Walks the forgot-password path. From login, the same ActivityRegist screen used for registration
 * opens; the test types the account number and the picture code, asks for an SMS code, and waits
 * until StandInCloud has one for the number. One test feeds that code back as an incoming SMS,
 * which the screen types in by itself, then shows that the old password fails and the new one
 * signs in. The other test types a wrong code and checks that the stored hash is unchanged.
 */
package com.selmerel.easmartpower.phone.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.selmerel.commons.ReturnObjUtil;
import com.selmerel.commons.random.ImageCodeUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.AccountSteps;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.register.ActivityRegist;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.cloud.UserHandlers;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J04: "forgot password" on the login screen (the app runs in Chinese: the SMS check). */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	/**
	 * Typed on the reset screen by askForCode and used for the sign-in after the reset.
	 */
	private static final String NEW_PASSWORD = "newpass99";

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

	/** From the login screen: forgot password, the number and the picture's code, then "get code". */
	private Activity askForCode(Activity login) throws Exception {
		Activity reset = AccountSteps.tap(login, R.id.forgetpw);
		assertEquals(ActivityRegist.class, reset.getClass());
		((EditText) reset.findViewById(R.id.et_register_s1_phone_no)).setText(AccountSteps.USER);
		((EditText) reset.findViewById(R.id.et_register_verifyRandomCode_input)).setText(ImageCodeUtil.getInstance().getCode());
		reset.findViewById(R.id.btn_register_s1_verify_no).performClick();
		// The tests read the code from smsCodes, so this wait must end before they do.
		AccountSteps.waitFor(() -> cloud.getData().smsCodes.containsKey(AccountSteps.USER));
		((EditText) reset.findViewById(R.id.et_reset_pwd)).setText(NEW_PASSWORD);
		return reset;
	}

	@Test
	public void j04_newPasswordSignsInAndTheOldOneDoesNot() throws Exception {
		Activity reset = askForCode(StartApp.toLogin());
		// Only the SMS text is given. The screen has to take the code out of it, and the wait
		// below checks that the code field reaches six characters.
		AccountSteps.receiveSms("Your code is " + cloud.getData().smsCodes.get(AccountSteps.USER));
		AccountSteps.waitFor(() -> ((EditText) reset.findViewById(R.id.et_register_s1_verify_no)).getText().length() == 6);
		reset.findViewById(R.id.btn_register_s1_next).performClick();

		Activity login = StartApp.next(reset);
		assertEquals(LoginActivity.class, login.getClass());
		((EditText) login.findViewById(R.id.username)).setText(AccountSteps.USER);
		((EditText) login.findViewById(R.id.password)).setText(AccountSteps.PASSWORD);
		login.findViewById(R.id.login).performClick();
		// The old password now gets the cloud's login-error tip. signIn with the new password then
		// reaches the device list.
		AccountSteps.waitForToast(ReturnObjUtil.getCompleteTipInfo(UserHandlers.ERR_LOGIN));
		assertEquals(DeviceTreeListActivity.class, StartApp.signIn(login, AccountSteps.USER, NEW_PASSWORD).getClass());
	}

	@Test
	public void j04_wrongSmsCodeGivesTheTip() throws Exception {
		Activity reset = askForCode(StartApp.toLogin());
		String code = cloud.getData().smsCodes.get(AccountSteps.USER);
		((EditText) reset.findViewById(R.id.et_register_s1_verify_no)).setText(code.equals("999999") ? "999998" : "999999");
		reset.findViewById(R.id.btn_register_s1_next).performClick();
		AccountSteps.waitForToast(ReturnObjUtil.getCompleteTipInfo(UserHandlers.ERR_CODE));
		// The stored password hash is still the seed's, so the wrong code changed nothing.
		assertEquals("b472995180849656342a76115399d887", cloud.getData().findUser(AccountSteps.USER).getString("passwd"));
	}
}
