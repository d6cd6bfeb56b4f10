// Stand-in for UnderstanderResult of the iFlytek MSC speech SDK: a JSON result of SpeechUnderstander.
package com.iflytek.cloud;

public class UnderstanderResult {
	private final String mResult;

	public UnderstanderResult(String result) {
		mResult = result;
	}

	public String getResultString() {
		return mResult;
	}
}
