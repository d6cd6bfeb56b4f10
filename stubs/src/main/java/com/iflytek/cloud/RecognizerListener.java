// Stand-in for RecognizerListener of the iFlytek MSC speech SDK (older signatures: onEvent ends in a String).
package com.iflytek.cloud;

public interface RecognizerListener {

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onResult(RecognizerResult results, boolean isLast);

	void onVolumeChanged(int volume);

	void onEvent(int eventType, int arg1, int arg2, String msg);
}
