package com.rallevio.library.zxing;

/**
 * The text of a decoded code, as zxing core read it.
 */
public final class Result {

	private final String text;

	public Result(com.google.zxing.Result coreResult) {
		// Only the text is kept; the core result itself is not held.
		this.text = coreResult.getText();
	}

	public String getText() {
		return text;
	}
}
