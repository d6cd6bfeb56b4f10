// Stand-in for SpeechUnderstander of the iFlytek MSC speech SDK. Hears no audio: each session hands back the
// text of the System property "iflytek.speech.text" in the JSON described in SpeechRecognizer (or the error
// "nothing heard"). Callbacks come on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUnderstander {
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private boolean mUnderstanding;
	private int mSession;

	private SpeechUnderstander() {
	}

	public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
		SpeechUnderstander understander = new SpeechUnderstander();
		SpeechRecognizer.ready(understander.mMain, listener);
		return understander;
	}

	/** Nothing is recorded, so the parameters change nothing; they are kept (SpeechRecognizer.given). */
	public boolean setParameter(String key, String value) {
		SpeechRecognizer.give(key, value);
		return true;
	}

	public synchronized boolean isUnderstanding() {
		return mUnderstanding;
	}

	public synchronized int startUnderstanding(final SpeechUnderstanderListener listener) {
		mUnderstanding = true;
		final int session = ++mSession;
		// The whole session answers on the next main-thread turn, even if stopUnderstanding is
		// never called. The SDK listens until the speech ends.
		mMain.post(new Runnable() {
			@Override
			public void run() {
				synchronized (SpeechUnderstander.this) {
					if (session != mSession) {
						return;
					}
					mUnderstanding = false;
				}
				listener.onBeginOfSpeech();
				listener.onEndOfSpeech();
				String result = SpeechRecognizer.heardResult();
				if (result == null) {
					listener.onError(SpeechRecognizer.nothingHeard());
				} else {
					listener.onResult(new UnderstanderResult(result));
				}
			}
		});
		return ErrorCode.SUCCESS;
	}

	/** Stops listening; what was heard still comes. */
	public void stopUnderstanding() {
	}

	/** Drops the session without a result. */
	public synchronized void cancel() {
		mSession++;
		mUnderstanding = false;
	}

	public void destroy() {
		cancel();
	}
}
