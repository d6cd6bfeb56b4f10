package com.rallevio.library.zxing;

/**
 * The kinds of code the scanner looks for; each names its zxing core counterpart.
 */
public enum BarcodeFormat {
	QR_CODE(com.google.zxing.BarcodeFormat.QR_CODE);

	/**
	 * The zxing core value this format stands for, returned by toCore.
	 */
	private final com.google.zxing.BarcodeFormat coreFormat;

	BarcodeFormat(com.google.zxing.BarcodeFormat coreFormat) {
		this.coreFormat = coreFormat;
	}

	public com.google.zxing.BarcodeFormat toCore() {
		return coreFormat;
	}
}
