// Stand-in for SpeechRecognizer (dictation) of the iFlytek MSC speech SDK. Hears no audio: what was "said" is
// the System property "iflytek.speech.text" (words separated by spaces), handed back when listening stops as
// JSON {"sn":1,"ls":true,"text":<the text>,"ws":[{"cw":[{"w":<word>}]},...]}; unset or empty, an error
// "nothing heard" comes instead. Callbacks come on the main thread. The parameters that the app gives a recognizer
// or understander (language, accent...) are kept: given(key) reads the last value.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private RecognizerListener mListener;
	private static final Map<String, String> GIVEN = new HashMap<String, String>();

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		ready(recognizer.mMain, listener);
		return recognizer;
	}

	static void ready(Handler main, final InitListener listener) {
		if (listener != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
	}

	/** the result JSON of the text of the setting, or null when nothing is set */
	static String heardResult() {
		String text = System.getProperty("iflytek.speech.text", "").trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			JSONArray ws = new JSONArray();
			for (String word : text.split("\\s+")) {
				ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
			}
			return new JSONObject().put("sn", 1).put("ls", true).put("text", text).put("ws", ws).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static SpeechError nothingHeard() {
		return new SpeechError(10118, "没有听到说话");
	}

	/** Nothing is recorded, so the parameters change nothing; they are kept for given. */
	public boolean setParameter(String key, String value) {
		give(key, value);
		return true;
	}

	static synchronized void give(String key, String value) {
		GIVEN.put(key, value);
	}

	/** the value that the app last gave the parameter key (SpeechConstant), or null */
	public static synchronized String given(String key) {
		return GIVEN.get(key);
	}

	/**
	 * No result comes until stopListening, and onVolumeChanged never comes. The SDK, by contrast,
	 * reports volume while it records and also stops by itself after the silence that vad_eos
	 * sets.
	 */
	public synchronized int startListening(final RecognizerListener listener) {
		mListener = listener;
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (isListening(listener)) {
					listener.onBeginOfSpeech();
				}
			}
		});
		return ErrorCode.SUCCESS;
	}

	private synchronized boolean isListening(RecognizerListener listener) {
		return mListener == listener;
	}

	/** Ends the dictation: the text heard comes as the last result. */
	public synchronized void stopListening() {
		final RecognizerListener listener = mListener;
		mListener = null;
		if (listener == null) {
			return;
		}
		mMain.post(new Runnable() {
			@Override
			public void run() {
				listener.onEndOfSpeech();
				String result = heardResult();
				if (result == null) {
					listener.onError(nothingHeard());
				} else {
					listener.onResult(new RecognizerResult(result), true);
				}
			}
		});
	}

	/** Drops the dictation without a result. */
	public synchronized void cancel() {
		mListener = null;
	}

	public void destroy() {
		cancel();
	}
}
