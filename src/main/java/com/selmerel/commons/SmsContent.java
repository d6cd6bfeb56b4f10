/*
 * A content observer that, on each change it is notified of, reads the body of the newest message
 * in the SMS inbox. It takes the first stand-alone number of 4 to 6 digits and puts it into the
 * code field, with the cursor at its end.
 */
package com.selmerel.commons;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信：收到新短信时从内容中取出验证码填入输入框
 */
public class SmsContent extends ContentObserver {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/** 短信中 4 到 6 位的数字即验证码 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private Activity mActivity;
	private EditText mVerifyText;

	/**
	 * The handler decides the thread onChange runs on; because onChange sets the EditText text, it
	 * must be a handler on the UI thread.
	 */
	public SmsContent(Activity activity, Handler handler, EditText verifyText) {
		super(handler);
		mActivity = activity;
		mVerifyText = verifyText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// Ordered by date descending, so moveToFirst lands on the newest message.
			cursor = mActivity.getContentResolver().query(SMS_INBOX, new String[] { "body" }, null, null,
					"date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String code = getCode(cursor.getString(cursor.getColumnIndex("body")));
				if (code != null) {
					mVerifyText.setText(code);
					mVerifyText.setSelection(code.length());
				}
			}
		} catch (SecurityException e) {
			// no permission to read the messages: the code is typed by hand
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** 短信内容中的验证码，没有时返回 null */
	static String getCode(String body) {
		if (body == null) {
			return null;
		}
		Matcher m = CODE_PATTERN.matcher(body);
		return m.find() ? m.group() : null;
	}
}
