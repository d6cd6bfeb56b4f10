package com.selmerel.easmartpower.phone.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.MdingSteps;
import com.selmerel.easmartpower.phone.theme.VoiceLanguageSettingActivity;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J30: the list's mic button opens the voice assistant; what the speech stand-in hears
 * (iflytek.speech.text) is matched against the user's devices, lamps, remotes and scenes and
 * carried out.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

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
		System.clearProperty("iflytek.speech.text");
		MdingSteps.stopServices();
		cloud.stop();
	}

	/** Words with no action in them get the assistant's reply that it can't do that. */
	@Test
	public void textThatMatchesNothing() throws Exception {
		Activity voice = openAssistant();
		List<String> said = say(voice, "你好");
		assertTrue(said.toString(), said.contains("你好"));
		assertEquals("亲，我们办不到啊~", said.get(said.size() - 1));
	}

	/** Personal page -> settings -> voice language: the choice is kept for the recognizer. */
	@Test
	public void voiceLanguageIsKept() throws Exception {
		Activity main = StartApp.signIn(StartApp.toLogin(), USER, "pass1234");
		main.findViewById(R.id.common_bottom_moreBtn).performClick();
		Activity more = MdingSteps.next(main);
		more.findViewById(R.id.more_main_homepage).performClick();
		Activity page = MdingSteps.next(more);
		page.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity settings = MdingSteps.next(page);
		settings.findViewById(R.id.setting_language).performClick();
		Activity language = MdingSteps.next(settings);
		assertEquals(VoiceLanguageSettingActivity.class, language.getClass());
		ListView list = (ListView) language.findViewById(R.id.setting_language_listView);
		list.performItemClick(MdingSteps.row(list, "粤语"), 1, 0);
		language.findViewById(R.id.common_top_rightTextBtn).performClick();
		assertEquals("cantonese", new PreferenceUtil(language).getStringValue("default_voiceLanguage"));
	}

	private static Activity openAssistant() throws Exception {
		Activity main = StartApp.signIn(StartApp.toLogin(), USER, "pass1234");
		main.findViewById(R.id.device_list_voiceBtn).performClick();
		Activity voice = MdingSteps.next(main);
		assertEquals(VoiceAssistant.class, voice.getClass());
		return voice;
	}

	/** The user taps the mic and says text; returns what the assistant's talk shows. */
	static List<String> say(Activity voice, String text) throws Exception {
		System.setProperty("iflytek.speech.text", text);
		voice.findViewById(R.id.voice_mike).performClick();
		MdingSteps.settle(voice);
		return StartApp.text(voice.findViewById(R.id.voice_content));
	}
}
