// Stand-in for RecognizerResult of the iFlytek MSC speech SDK: a JSON result of SpeechRecognizer.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String mResult;

	public RecognizerResult(String result) {
		mResult = result;
	}

	public String getResultString() {
		return mResult;
	}
}
