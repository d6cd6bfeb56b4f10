// Stand-in for SpeechUnderstanderListener of the iFlytek MSC speech SDK (older signatures: onEvent ends in a String).
package com.iflytek.cloud;

public interface SpeechUnderstanderListener {

	void onResult(UnderstanderResult result);

	void onVolumeChanged(int volume);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, String msg);
}
