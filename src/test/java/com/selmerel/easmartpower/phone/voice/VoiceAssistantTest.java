package com.selmerel.easmartpower.phone.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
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
		// Cleared so that the next test's recognizer does not hear this test's last words.
		System.clearProperty("iflytek.speech.text");
		MdingSteps.stopServices();
		cloud.stop();
	}

	@Test
	public void J30_voiceAssistant() throws Exception {
		Activity voice = openAssistant();

		// a box by its name
		assertEquals("关闭-Smart box魔盒 操作完成~", last(say(voice, "关闭 Smart")));
		// The box's state after closing; opening turns it into "01,04" further down.
		assertEquals("02,04", device("ACCF23A10001").getString("state"));

		// a lamp's colour
		assertEquals("调到红色-Wi-Fi lamp 操作完成~", last(say(voice, "调 灯 红色")));
		JSONObject colour = device("ACCF23A10002").getJSONObject("color");
		assertEquals("01,04", device("ACCF23A10002").getString("state"));
		// Red leaves the green and blue channels at "00".
		assertEquals("00", colour.getString("gr"));
		assertEquals("00", colour.getString("bu"));

		// a remote's key, sent by the boxes that hold an IR remote
		assertTrue(last(say(voice, "打开 TV")).startsWith("开启-Living room TV遥控器 操作完成~"));
		// The IR code the box sent is recorded in its "ir" list.
		assertEquals("[\"00a1e0e01f\"]", device("ACCF23A10001").getString("ir"));

		// a key that the TV and the set-top box both have: a choice row each; the TV's sends its volume+
		List<String> rows = say(voice, "调大 声音");
		assertTrue(rows.toString(), rows.contains("调大声音-Living room STB遥控器"));
		StartApp.find(voice.findViewById(R.id.voice_content), "调大声音-Living room TV遥控器").performClick();
		MdingSteps.settle(voice);
		// Tapping the TV's row appends the second code to the list.
		assertEquals("[\"00a1e0e01f\",\"00a1e0ee11\"]", device("ACCF23A10001").getString("ir"));

		// a scene by its name (one word, as the recognizer hears names): it switches the box on
		cloud.getData().scenes.get("5002").put("sceneName", "Morning");
		// This reply starts with a space.
		assertEquals(" 执行-Morning模式 操作完成~", last(say(voice, "执行 Morning")));
		assertEquals("01,04", device("ACCF23A10001").getString("state"));

		// the English words (voice language English): Close switches the box off, Open on
		assertEquals("关闭-Smart box魔盒 操作完成~", last(say(voice, "Close Smart")));
		assertEquals("02,04", device("ACCF23A10001").getString("state"));
		assertEquals("开启-Smart box魔盒 操作完成~", last(say(voice, "Open Smart")));
		assertEquals("01,04", device("ACCF23A10001").getString("state"));
	}

	private JSONObject device(String mac) {
		return cloud.getData().devices.get(mac);
	}

	private static String last(List<String> said) {
		// The last line of the talk is the assistant's reply. An empty talk throws here.
		return said.get(said.size() - 1);
	}

	/** Words with no action in them get the assistant's reply that it can't do that. */
	@Test
	public void textThatMatchesNothing() throws Exception {
		Activity voice = openAssistant();
		List<String> said = say(voice, "你好");
		// The talk echoes the user's own words before the reply.
		assertTrue(said.toString(), said.contains("你好"));
		assertEquals("亲，我们办不到啊~", last(said));
	}

	/** Personal page -> settings -> voice language: the choice is kept and given to the recognizer. */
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
		// Position 1 of the list, with row id 0, is passed along with the row.
		list.performItemClick(MdingSteps.row(list, "粤语"), 1, 0);
		language.findViewById(R.id.common_top_rightTextBtn).performClick();
		assertEquals("cantonese", new PreferenceUtil(language).getStringValue("default_voiceLanguage"));

		MdingSteps.back(main);
		main.findViewById(R.id.device_list_voiceBtn).performClick();
		say(MdingSteps.next(main), "你好");
		// Cantonese is handed to the recognizer as language zh_cn with the accent cantonese.
		assertEquals("zh_cn", SpeechRecognizer.given(SpeechConstant.LANGUAGE));
		assertEquals("cantonese", SpeechRecognizer.given(SpeechConstant.ACCENT));
	}

	private static Activity openAssistant() throws Exception {
		Activity main = StartApp.signIn(StartApp.toLogin(), USER, "pass1234");
		main.findViewById(R.id.device_list_voiceBtn).performClick();
		Activity voice = MdingSteps.next(main);
		assertEquals(VoiceAssistant.class, voice.getClass());
		return voice;
	}

	/** The user taps the mic and says text; returns what the assistant's talk shows. */
	public static List<String> say(Activity voice, String text) throws Exception {
		// The recognizer hears whatever text this system property holds.
		System.setProperty("iflytek.speech.text", text);
		voice.findViewById(R.id.voice_mike).performClick();
		// Let the assistant's reply reach the talk before it is read.
		MdingSteps.settle(voice);
		return StartApp.text(voice.findViewById(R.id.voice_content));
	}
}
