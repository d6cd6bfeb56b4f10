/*
 * Robolectric tests that drive the More tab's screens against a local cloud server, which is
 * created and started before each test and stopped after it. Each test signs in through
 * AccountSteps, taps its way to a screen, then checks what the app did: the intents it started,
 * its popups and toasts, the messages logged under a share tag, or what the cloud stored. Where
 * the app works on background threads, the tests poll with AccountSteps.waitFor instead of
 * asserting at once.
 */
package com.selmerel.easmartpower.phone.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.common.ErrorMainActivity;
import com.selmerel.easmartpower.common.ShareWeiboActivity;
import com.selmerel.easmartpower.phone.AccountSteps;
import com.selmerel.easmartpower.phone.config.ConfigureChooseTypeActivity;
import com.selmerel.easmartpower.phone.help.HelpMainActivity;
import com.selmerel.easmartpower.phone.user.ClauseActivity;
import com.selmerel.easmartpower.wxapi.WXEntryActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The screens of the More tab: help and FAQ (J35), about (J36), feedback and crash report (J37), share (J38). */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	/**
	 * One server per test; tests read its data (advices, program) to see what the app sent.
	 */
	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		// A fresh server from the default seed file gives each test the same starting data.
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		// Frees the default port so the next test's server can bind it again.
		cloud.stop();
	}

	/**
	 * Each test starts from the More tab of a signed-in account.
	 */
	private static Activity more() throws Exception {
		return AccountSteps.more(AccountSteps.signedIn());
	}

	/** What the share stand-ins (tag "Weibo" or "WeChat") were sent. */
	private static List<String> shared(String tag) {
		List<String> sent = new ArrayList<String>();
		// Messages are kept in the order they were logged; a tag that logged nothing gives an
		// empty list.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sent.add(item.msg);
		}
		return sent;
	}

	@Test
	public void j35_helpGuidePagesThroughAndFaqLoadsItsAddress() throws Exception {
		Activity more = more();
		Activity guide = AccountSteps.tap(more, R.id.more_main_helpBtn);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(7, pager.getAdapter().getCount());
		// Index 6 is the last of the seven pages; idling lets the pager settle before its position
		// is read.
		pager.setCurrentItem(6);
		StartApp.idle();
		assertEquals(6, pager.getCurrentItem());

		Activity faq = AccountSteps.tap(more, R.id.more_main_faqBtn);
		assertEquals("http://help-center.example/FAQ.html",
				shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void j35_deviceHelpPagesOpenFromTheSetUpScreen() throws Exception {
		Activity choose = AccountSteps.tap(more(), R.id.more_main_adddevice);
		assertEquals(ConfigureChooseTypeActivity.class, choose.getClass());
		Activity help = AccountSteps.tap(choose, R.id.common_top_rightTextBtn);
		assertEquals(HelpMainActivity.class, help.getClass());
		ListView pages = (ListView) help.findViewById(R.id.help_main_list);
		assertEquals(5, pages.getAdapter().getCount());
		List<String> opened = new ArrayList<String>();
		// Each of the five rows is opened in turn, and the simple names are kept in click order,
		// so the assertion below checks both which screen each row opens and the row order.
		for (int i = 0; i < 5; i++) {
			shadowOf(pages).performItemClick(i);
			opened.add(StartApp.next(help).getClass().getSimpleName());
		}
		assertEquals("[HelpMoheDetailActivity, HelpControllerDetailActivity, HelpInfraredDetailActivity, "
				+ "HelpGasDetailActivity, HelpMangoDetailActivity]", opened.toString());
	}

	@Test
	public void j36_aboutLinksOpenTheirTargets() throws Exception {
		Activity about = AccountSteps.tap(more(), R.id.more_main_aboutBtn);
		about.findViewById(R.id.more_about_shop).performClick();
		// waitForStarted returns the next intent the screen started; each link is matched by its
		// data string against its string resource.
		assertEquals(about.getString(R.string.more_about_shop_url), AccountSteps.waitForStarted(about).getDataString());
		about.findViewById(R.id.more_about_formu).performClick();
		assertEquals(about.getString(R.string.more_about_luntan_url), AccountSteps.waitForStarted(about).getDataString());
		about.findViewById(R.id.more_about_weibo).performClick();
		assertEquals(about.getString(R.string.more_about_weibo_url), AccountSteps.waitForStarted(about).getDataString());
		about.findViewById(R.id.more_about_email).performClick();
		// The email link starts a wrapping intent whose EXTRA_INTENT holds the actual email
		// intent.
		Intent email = AccountSteps.waitForStarted(about).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { about.getString(R.string.more_about_email_url) },
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		about.findViewById(R.id.more_about_tel).performClick();
		assertEquals("tel:" + about.getString(R.string.more_about_tel_number), AccountSteps.waitForStarted(about).getDataString());
		about.findViewById(R.id.more_about_score).performClick();
		assertEquals("market://details?id=com.selmerel.easmartpower", AccountSteps.waitForStarted(about).getDataString());
		assertEquals(VersionHistoryActivity.class, AccountSteps.tap(about, R.id.more_about_history).getClass());
		assertEquals(MoreWelcomActivity.class, AccountSteps.tap(about, R.id.more_about_welcome).getClass());
		assertEquals(ClauseActivity.class, AccountSteps.tap(about, R.id.rules).getClass());
	}

	@Test
	public void j36_manualUpdateCheckDownloadsTheNewerProgram() throws Exception {
		Activity about = AccountSteps.tap(more(), R.id.more_main_aboutBtn);
		about.findViewById(R.id.more_about_update).performClick();
		// The update check answers asynchronously, so the wait needs the popup to exist and be
		// showing.
		AccountSteps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// the cloud has nothing newer: the "latest" panel
		assertEquals(android.view.View.VISIBLE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.update_latest_content).getVisibility());
		// Dismissed so the wait below cannot pass on this old popup while the second check is
		// still running.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

		// installed 1.9: the cloud's 1.10 is newer
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "1.9";
		// These bytes are served as the download and compared byte for byte with the saved file at
		// the end.
		byte[] apk = "a newer program".getBytes("UTF-8");
		JSONObject program = new JSONObject();
		// The offer only appears if the app compares version parts as numbers: 10 > 9, while as
		// plain text "1.10" sorts before "1.9".
		program.put("version", "1.10");
		// This text must show in the offer panel, as checked after the popup appears.
		program.put("context", "Scenes");
		program.put("file", apk);
		cloud.getData().program = program;
		about.findViewById(R.id.more_about_update).performClick();
		AccountSteps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		android.view.View offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.update_content);
		assertTrue(StartApp.text(offer).toString(), StartApp.text(offer).contains("Scenes"));
		offer.findViewById(R.id.update_button).performClick();
		// Tapping the update button downloads the file, then starts an ACTION_VIEW intent on its
		// local path.
		Intent install = AccountSteps.waitForStarted(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// Equal bytes show the whole file was written before the install intent was sent.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void j37_feedbackIsKeptByTheCloud() throws Exception {
		Activity feedback = AccountSteps.tap(more(), R.id.more_main_adviceBackBtn);
		// Sending with an empty box only shows a toast; the cloud gets no advice.
		feedback.findViewById(R.id.more_advice_back_send).performClick();
		assertEquals("请输入反馈意见内容", ShadowToast.getTextOfLatestToast());
		assertTrue(cloud.getData().advices.isEmpty());

		((EditText) feedback.findViewById(R.id.more_advice_back_edit)).setText("The lamp is great");
		feedback.findViewById(R.id.more_advice_back_send).performClick();
		// The send runs in the background; once the cloud holds one advice, its message and user
		// name are checked against the signed-in account.
		AccountSteps.waitFor(() -> cloud.getData().advices.size() == 1);
		assertEquals("The lamp is great", cloud.getData().advices.get(0).getString("message"));
		assertEquals(AccountSteps.USER, cloud.getData().advices.get(0).getString("userName"));
		// The sent feedback also appears in the screen's own view.
		AccountSteps.waitFor(() -> StartApp.text(feedback.getWindow().getDecorView()).contains("The lamp is great"));
	}

	/** An uncaught exception, as the VM hands it to the app's default handler (which then ends the process). */
	@Test
	public void j37_crashSendsTheFirstLinesOfItsLog() throws Exception {
		AccountSteps.signedIn();
		// the host refuses the handler's System.exit (StartApp.keepHostRunning)
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("lamp colour out of range"));
		// The handler starts ErrorMainActivity; the intent is taken from the application's list of
		// started activities.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ErrorMainActivity.class.getName(), started.getComponent().getClassName());
		// Built from the handler's intent, so the screen sees what the handler put into it.
		Activity error = Robolectric.buildActivity(ErrorMainActivity.class, started).setup().get();
		error.findViewById(R.id.error_btn).performClick();
		// Tapping the button sends the log as an advice whose message includes the exception's
		// message; the screen then finishes itself.
		AccountSteps.waitFor(() -> cloud.getData().advices.size() == 1);
		assertTrue(cloud.getData().advices.get(0).getString("message").contains("lamp colour out of range"));
		AccountSteps.waitFor(() -> error.isFinishing());
	}

	@Test
	public void j38_shareByEmailSmsWeiboAndWechat() throws Exception {
		Activity scan = AccountSteps.tap(more(), R.id.more_main_scanBtn);
		// Email and SMS must both carry this template unchanged.
		String template = scan.getString(R.string.more_scan_template);
		scan.findViewById(R.id.more_scan_email_content).performClick();
		// As with the about screen, the email intent comes wrapped in EXTRA_INTENT.
		Intent email = AccountSteps.waitForStarted(scan).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(template, email.getStringExtra(Intent.EXTRA_TEXT));
		scan.findViewById(R.id.more_scan_sms_content).performClick();
		Intent sms = AccountSteps.waitForStarted(scan);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS text travels in the "sms_body" extra, not in EXTRA_TEXT.
		assertEquals(template, sms.getStringExtra("sms_body"));

		Activity weibo = AccountSteps.tap(scan, R.id.more_scan_blog_content);
		assertEquals(ShareWeiboActivity.class, weibo.getClass());
		// The Weibo entry is the template followed by a picture marker.
		assertTrue(shared("Weibo").toString(), shared("Weibo").contains("shared: " + template + " [picture]"));
		Activity wechat = AccountSteps.tap(scan, R.id.more_scan_micro_content);
		assertEquals(WXEntryActivity.class, wechat.getClass());
		// Exactly one WeChat entry is logged, and the entry screen finishes itself afterwards.
		assertEquals(1, shared("WeChat").size());
		assertTrue(wechat.isFinishing());
	}

	@Test
	public void j38_postFromAdviceReachesWeibo() throws Exception {
		Activity advice = AccountSteps.tap(more(), R.id.more_main_adviceBtn);
		advice.findViewById(R.id.common_top_rightTextBtn).performClick();
		// Empty content only shows a toast; nothing reaches Weibo.
		assertEquals("分享內容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) advice.findViewById(R.id.more_advice_contentEdt)).setText("My home is smart");
		Activity weibo = AccountSteps.tap(advice, R.id.common_top_rightTextBtn);
		assertEquals(ShareWeiboActivity.class, weibo.getClass());
		// The post is the typed text with the account suffix appended, and it is the only Weibo
		// entry.
		assertEquals("[shared: My home is smart@示例品牌账号]", shared("Weibo").toString());

		// Ticking the WeChat option makes the same send also post to WeChat.
		advice.findViewById(R.id.sharetowechat).performClick();
		Activity wechat = AccountSteps.tap(advice, R.id.common_top_rightTextBtn);
		assertEquals(WXEntryActivity.class, wechat.getClass());
		// The WeChat entry logs three fields: null first, then the typed text twice.
		assertEquals("[shared: null | My home is smart | My home is smart]", shared("WeChat").toString());
	}
}
