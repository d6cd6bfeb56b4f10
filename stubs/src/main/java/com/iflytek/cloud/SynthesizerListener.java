// Stand-in for SynthesizerListener of the iFlytek MSC speech SDK (older signatures, no onEvent).
package com.iflytek.cloud;

public interface SynthesizerListener {

	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakResumed();

	void onBufferProgress(int percent, int beginPos, int endPos, String info);

	void onSpeakProgress(int percent, int beginPos, int endPos);

	void onCompleted(SpeechError error);
}
