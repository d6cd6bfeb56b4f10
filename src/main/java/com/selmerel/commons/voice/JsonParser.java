package com.selmerel.commons.voice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 解析语音识别/语义理解返回的 JSON
 * <p>
 * The result holds the recognised words in "ws" ([{"cw":[{"w":word},...]},...], the first
 * candidate of each is taken) and may hold the whole sentence in "text".
 */
public class JsonParser {

	/**
	 * 把识别出的词加到 keys 中，返回用户说的整句话（没有 "text" 时为各词连起来）；
	 * 不是 JSON 时返回空字符串
	 */
	public static String parseUnderstandResult(String json, ArrayList<String> keys) {
		StringBuilder words = new StringBuilder();
		try {
			JSONObject result = new JSONObject(json);
			JSONArray ws = result.optJSONArray("ws");
			if (ws != null) {
				for (int i = 0; i < ws.length(); i++) {
					JSONArray cw = ws.getJSONObject(i).optJSONArray("cw");
					if (cw == null || cw.length() == 0) {
						continue;
					}
					// Only the first candidate of each word is kept.
					String word = cw.getJSONObject(0).optString("w");
					if (word.length() > 0) {
						keys.add(word);
						words.append(word);
					}
				}
			}
			String text = result.optString("text");
			// A non-empty "text" wins over the joined words; optString gives an empty string when
			// it is missing.
			return text.length() > 0 ? text : words.toString();
		} catch (JSONException e) {
			// On a parse error the words read so far are returned, which for input that is not
			// JSON is empty.
			return words.toString();
		}
	}
}
