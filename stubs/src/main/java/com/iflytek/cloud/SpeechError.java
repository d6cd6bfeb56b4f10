// Stand-in for SpeechError of the iFlytek MSC speech SDK: why recognition failed.
package com.iflytek.cloud;

public class SpeechError {
	private final int mCode;
	private final String mDescription;

	public SpeechError(int code, String description) {
		mCode = code;
		mDescription = description;
	}

	public String getErrorDescription() {
		return mDescription;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? mDescription + "(" + mCode + ")" : mDescription;
	}
}
