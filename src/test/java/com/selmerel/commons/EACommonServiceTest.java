/*
 * Sends real ksoap2 calls through EACommonService to a StandInCloud started for each test, then
 * checks the ReturnObj that comes back. Setup points CommonService at that cloud, loads the tip
 * texts, and registers MOBILE, so each test starts with one known account. The tests then sign in
 * with the right password and with a wrong one, and compare the reply's fields and its error text.
 */
package com.selmerel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selmerel.easmartpower.R;
import com.selmerel.standin.cloud.StandInCloud;
import com.selmerel.standin.cloud.UserHandlers;
import com.velneria.service.CommonService;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.register.JsonRegistInfo;
import com.velneria.vo.asyncJson.user.JsonLoginInfo_v;
import com.velneria.vo.asyncJson.user.JsonLoginRetInfo_v;
import com.velneria.vo.info.WebServiceInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.io.File;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cloud call through ksoap2 (EACommonService) to the stand-in cloud and back. */
@RunWith(RobolectricTestRunner.class)
public class EACommonServiceTest {

	private static final String MOBILE = "13800000001";

	private StandInCloud cloud;

	@Before
	public void startCloudAndRegister() throws Exception {
		// The URL is read back from the running cloud on the next lines instead of being built
		// from a fixed port.
		cloud = new StandInCloud(0, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
		Context context = RuntimeEnvironment.getApplication();
		WebServiceInfo info = new WebServiceInfo();
		info.setUrl(cloud.getUrl());
		info.setNameSpace(context.getString(R.string.webservice_namespace));
		// This runs before the first cloud call, which is the registration below.
		CommonService.init(info);
		// Without the loaded tips, the text from getCompleteTipInfo could be empty, and the
		// wrong-password test rejects an empty tip.
		ResourcesUtil.loadTipCodeAndDescription(context);

		JsonRegistInfo reg = new JsonRegistInfo();
		reg.setMobile(MOBILE);
		// The password goes out as its MD5 hash, as login() does, so the hash stored here is the
		// one the sign-in is checked against.
		reg.setPasswd(MD5Util.encrypt("secret1"));
		reg.setName("张三");
		reg.setGender("no");
		reg.setMobileOS("02");
		// If the registration fails, setup fails and neither test runs its body.
		assertTrue(call(reg, WebServiceDescription.REGISTER).isSucc());
	}

	@After
	public void stopCloud() {
		// A new cloud is built from the seed file before the next test, so each test registers
		// against its own cloud.
		cloud.stop();
	}

	@Test
	public void registeredUserSignsIn() throws Exception {
		ReturnObj ret = call(login("secret1"), WebServiceDescription.LOGIN_METHOD);

		assertTrue(ret.isSucc());
		JsonLoginRetInfo_v retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonLoginRetInfo_v.class);
		assertEquals(MOBILE, retInfo.getMobile());
		assertEquals("张三", retInfo.getTitle());
		assertEquals("02", retInfo.getDevice());
		// The session id is expected to be exactly 32 characters long.
		assertEquals(32, retInfo.getSessionId().length());
		// net_time: the Date header of the reply
		assertTrue(Math.abs(((Date) ret.getExtraValue()).getTime() - System.currentTimeMillis()) < 60000);
	}

	@Test
	public void wrongPasswordComesBackAsTheErrorTip() throws Exception {
		ReturnObj ret = call(login("secret2"), WebServiceDescription.LOGIN_METHOD);

		assertFalse(ret.isSucc());
		// On a failed sign-in the flag is 0 and msg holds the whole tip text rather than a code.
		assertEquals(0, ret.getFlag());
		String tip = ReturnObjUtil.getCompleteTipInfo(UserHandlers.ERR_LOGIN);
		assertFalse(tip.isEmpty());
		assertEquals(tip, ret.getMsg());
	}

	private static JsonLoginInfo_v login(String password) {
		JsonLoginInfo_v login = new JsonLoginInfo_v();
		login.setUsername(MOBILE);
		login.setPasswd(MD5Util.encrypt(password));
		login.setMobileOS("02");
		return login;
	}

	/** As BaseAsyncTask calls the cloud. */
	private static ReturnObj call(Object jsonInfo, String method) throws Exception {
		// Serializes the request VO to JSON, as the screens do, and casts what parseResult returns
		// to ReturnObj.
		return (ReturnObj) new EACommonService(method, JsonUtil.writeObjectToJson(jsonInfo)).parseResult();
	}
}
