/*
 * Drives the register screen under Robolectric against a StandInCloud built for each test from the
 * default seed file on the default port, then checks both what the screen shows and what the cloud
 * stored. The first test fills in both passwords and tries a number the screen rejects without
 * asking the cloud. It then tries a valid number, polls the cloud until the user exists, and
 * follows the success pop-up to the next screen. The second test registers a number the seed
 * already holds and expects the user-exists tip.
 */
package com.selmerel.easmartpower.phone.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.config.ConfigureChooseTypeActivity;
import com.selmerel.commons.ReturnObjUtil;
import com.selmerel.easmartpower.phone.AccountSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.cloud.UserHandlers;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering an account by phone (J03) on the register screen, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * A new instance per test, built from the same seed file, so each test starts from the seed's
	 * users.
	 */
	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		// Stopped after each test because every test starts its own cloud on the same default
		// port.
		cloud.stop();
	}

	@Test
	public void registeringByPhoneChecksTheNumberThenSignsTheNewUserIn() throws Exception {
		Activity login = StartApp.toLogin();
		login.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity register = StartApp.next(login);
		assertEquals(ActivityRegist.class, register.getClass());
		((EditText) register.findViewById(R.id.et_reset_pwd)).setText("pass1234");
		((EditText) register.findViewById(R.id.et_register_pwd_again)).setText("pass1234");

		// 154 is no mobile prefix: the screen says so and asks the cloud nothing
		((EditText) register.findViewById(R.id.et_register_s1_phone_no)).setText("15412345678");
		register.findViewById(R.id.btn_register_s1_next).performClick();
		StartApp.idle();
		assertEquals(register.getString(R.string.tip_register_phoneno_error), ShadowToast.getTextOfLatestToast());
		// The rejected number never reached the cloud, so it holds no user by that number.
		assertNull(cloud.getData().findUser("15412345678"));

		((EditText) register.findViewById(R.id.et_register_s1_phone_no)).setText("13512345678");
		register.findViewById(R.id.btn_register_s1_next).performClick();
		// Registration is answered asynchronously, so the test idles in a loop until the cloud
		// holds the user, for at most 20000 ms from now. If time runs out, findUser below returns
		// null and the getString call throws instead of failing an assertion.
		long end = System.currentTimeMillis() + 20000;
		while (cloud.getData().findUser("13512345678") == null && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		// the cloud keeps the MD5 of the password, as sign-in sends it
		assertEquals("b472995180849656342a76115399d887", cloud.getData().findUser("13512345678").getString("passwd"));

		// The success pop-up can show after the user is stored, so the latest pop-up window is
		// read again on each pass until one is showing or 20 seconds have passed.
		PopupWindow done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		end = System.currentTimeMillis() + 20000;
		while ((done == null || !done.isShowing()) && System.currentTimeMillis() < end) {
			StartApp.idle();
			done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		assertTrue(done != null && done.isShowing());
		// The pop-up's sign-in entry starts the next screen from the register activity, which is
		// why StartApp.next is given register below.
		done.getContentView().findViewById(R.id.tv_register_sucess_login).performClick();
		// signed in with no device yet: on to adding one
		assertEquals(ConfigureChooseTypeActivity.class, StartApp.next(register).getClass());
	}

	@Test
	public void takenNumberGivesTheTip() throws Exception {
		// AccountSteps.tap taps the login screen's top-right button and returns the register
		// screen it opens.
		Activity register = AccountSteps.tap(StartApp.toLogin(), R.id.common_top_rightTextBtn);
		((EditText) register.findViewById(R.id.et_register_s1_phone_no)).setText("13900000001");
		((EditText) register.findViewById(R.id.et_reset_pwd)).setText("other123");
		((EditText) register.findViewById(R.id.et_register_pwd_again)).setText("other123");
		register.findViewById(R.id.btn_register_s1_next).performClick();
		// The expected text is what ReturnObjUtil builds for the cloud's user-exists error code,
		// so the test follows any change to that message.
		AccountSteps.waitForToast(ReturnObjUtil.getCompleteTipInfo(UserHandlers.ERR_USER_EXISTS));
		// The stored password hash is still the seed's value, so registering again with other123
		// did not overwrite the existing user.
		assertEquals("b472995180849656342a76115399d887", cloud.getData().findUser("13900000001").getString("passwd"));
	}
}
