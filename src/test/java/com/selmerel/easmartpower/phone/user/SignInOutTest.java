/*
 * Covers signing in as a visitor, through the three open sign-in buttons, and with an avatar saved
 * in the cloud. It also covers signing out by either of the More screen's buttons, and the dialog
 * shown when the account signs in from another phone. Before each test, the StandInCloud starts,
 * OpenApis.install runs, and the app's container of open screens is cleared. Checks read both the
 * running EAApplication (current user, stored tokens, login preferences) and the cloud's sessions
 * map, whose values are the user names of open sessions.
 */
package com.selmerel.easmartpower.phone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.EACommonService;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.controller.user.UserImageController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.AccountSteps;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.selmerel.example.StartApp;
import com.selmerel.easmartpower.wxapi.WXEntryActivity;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.web.OpenApis;
import com.selmerel.utils.AccessTokenKeeper;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.user.UserLoginPreferencesInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J02: signing in as a visitor or through QQ, WeChat or Weibo, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SignInOutTest {

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
		OpenApis.install();
		// a new process: no screens of an earlier test in the app's list of open ones
		ActivityContainer.setInstance(null);
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	/**
	 * Under this runner the Robolectric application is the app's own EAApplication, so the cast
	 * holds.
	 */
	private static EAApplication app() {
		return (EAApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void j02_visitorSignsInWithoutAnAccountAndIsAskedToSignInOnMore() throws Exception {
		// a visitor has no devices on this phone yet: the app offers to add one, or the list
		Activity choose = AccountSteps.tap(StartApp.toLogin(), R.id.visitorlogin);
		// A visitor's user name is the visitor role's value, and no session is opened in the
		// cloud.
		assertEquals(RoleEnum.visitor.getValue(), app().getCurUser().getUserName());
		assertTrue(cloud.getData().sessions.isEmpty());
		// The choose screen's top-left button goes to the device list instead of adding a device.
		Activity main = AccountSteps.tap(choose, R.id.common_top_leftTextBtn);
		assertEquals(DeviceTreeListActivity.class, main.getClass());

		Activity more = AccountSteps.more(main);
		// For a visitor, the More screen's top-right button reads as sign in.
		assertEquals(more.getString(R.string.user_login),
				((TextView) more.findViewById(R.id.common_top_rightTextBtn)).getText().toString());
		more.findViewById(R.id.more_main_homepage).performClick();
		// For a visitor, tapping the homepage row shows a login entry on the More screen.
		assertEquals(View.VISIBLE, more.findViewById(R.id.device_config_login).getVisibility());
		assertEquals(LoginActivity.class, AccountSteps.tap(more, R.id.device_config_login).getClass());
	}

	@Test
	public void j02_qqSignInLeadsToTheFriendsDevices() throws Exception {
		Activity main = AccountSteps.tap(StartApp.toLogin(), R.id.login_QQ);

		assertEquals(DeviceTreeListActivity.class, main.getClass());
		// All three open sign-ins end on the same cloud account, O0000000023, and each stores its
		// own token.
		assertEquals("stand-in-qq-openid", AccessTokenKeeper.readQQAccessToken(main).getOpenId());
		assertEquals("O0000000023", app().getCurUser().getUserName());
		assertTrue(cloud.getData().sessions.containsValue("O0000000023"));
	}

	@Test
	public void j02_weiboSignInLeadsToTheFriendsDevices() throws Exception {
		Activity main = AccountSteps.tap(StartApp.toLogin(), R.id.login_weiboBtn);

		assertEquals(DeviceTreeListActivity.class, main.getClass());
		assertEquals(OpenApis.WEIBO_UID, AccessTokenKeeper.readAccessToken(main).getUid());
		assertEquals("O0000000023", app().getCurUser().getUserName());
		assertEquals("Weibo user", app().getCurUser().getTitle());
	}

	@Test
	public void j02_wechatSignInLeadsToTheFriendsDevices() throws Exception {
		Activity login = StartApp.toLogin();
		Activity wechat = AccountSteps.tap(login, R.id.login_weixinBtn);
		assertEquals(WXEntryActivity.class, wechat.getClass());
		// The answer screen opened by the tap ends, and the device list is the next screen started
		// from login.
		Activity main = StartApp.next(login);

		assertEquals(DeviceTreeListActivity.class, main.getClass());
		assertEquals(OpenApis.WECHAT_OPENID, AccessTokenKeeper.readWeixinAccessToken(main).openid);
		assertEquals("O0000000023", app().getCurUser().getUserName());
		assertEquals("WeChat user", app().getCurUser().getTitle());
	}

	@Test
	public void j02_avatarComesFromTheCloud() throws Exception {
		// The photo name is set in the cloud before sign-in, so the app can only learn it from the
		// cloud.
		cloud.getData().findUser(AccountSteps.USER).put("photoName", "cool.png");
		Activity main = AccountSteps.signedIn();
		UserImageController images = new UserImageController(main);
		// The image path is saved some time after sign-in, so the test waits until a record
		// exists.
		AccountSteps.waitFor(() -> images.findUserImagepath(AccountSteps.USER) != null);
		assertEquals("cool.png", images.findUserImagepath(AccountSteps.USER).getUserImagepath());
	}

	@Test
	public void j02_logoutOnMoreLeadsToLoginAndClearsTheSavedSignIn() throws Exception {
		Activity more = AccountSteps.more(AccountSteps.signedIn());
		assertEquals(MoreActivity.class, more.getClass());

		Activity login = AccountSteps.tap(more, R.id.common_top_rightTextBtn);
		assertEquals(LoginActivity.class, login.getClass());
		// The saved sign-in is read on the login screen that the sign-out opened. An empty
		// password and session id leave the app nothing to sign in with by itself.
		UserLoginPreferencesInfo saved = new PreferenceUtil(login).getLoginInfo();
		assertFalse(saved.isAutoLogin());
		assertEquals("", saved.getPassword());
		assertEquals("", saved.getSessionId());

		// the bottom button 退出登录 signs out as well
		more = AccountSteps.more(StartApp.signIn(login, AccountSteps.USER, AccountSteps.PASSWORD));
		login = AccountSteps.tap(more, R.id.more_main_logoutBtn);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("", new PreferenceUtil(login).getLoginInfo().getSessionId());
	}

	/** The same account signs in on another phone: the cloud ends this phone's session. */
	@Test
	public void j02_sessionEndedElsewhereGivesTheLogoutDialog() throws Exception {
		Activity more = AccountSteps.more(AccountSteps.signedIn());
		// The second sign-in uses the same user name and the MD5 of the password, with another ens
		// value. It is sent through EACommonService directly, as another phone would send it.
		JSONObject otherPhone = new JSONObject();
		otherPhone.put("username", AccountSteps.USER);
		otherPhone.put("passwd", MD5Util.encrypt(AccountSteps.PASSWORD));
		otherPhone.put("ens", "another-phone");
		assertTrue(new EACommonService("userLogin", otherPhone.toJSONString()).parseResult().isSucc());

		// The personal page is opened after the other sign-in, and the test expects the logout
		// dialog on it.
		Activity page = AccountSteps.tap(more, R.id.more_main_homepage);
		AlertDialog dialog = AccountSteps.waitForDialog();
		// Confirming the dialog leads back to the login screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class, StartApp.next(page).getClass());
	}

	@Test
	public void j02_emptyUserNameOrPasswordGivesTheTip() throws Exception {
		Activity login = StartApp.toLogin();
		((EditText) login.findViewById(R.id.username)).setText("");
		((EditText) login.findViewById(R.id.password)).setText(AccountSteps.PASSWORD);
		login.findViewById(R.id.login).performClick();
		// Each missing field has its own tip: input_username here, input_password below.
		AccountSteps.waitForToast(login.getString(R.string.input_username));

		((EditText) login.findViewById(R.id.username)).setText(AccountSteps.USER);
		((EditText) login.findViewById(R.id.password)).setText("");
		login.findViewById(R.id.login).performClick();
		AccountSteps.waitForToast(login.getString(R.string.input_password));
		// Neither attempt opened a session in the cloud.
		assertTrue(cloud.getData().sessions.isEmpty());
	}
}
