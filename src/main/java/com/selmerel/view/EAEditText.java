package com.selmerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that, after its soft keyboard was opened for it (setIsNotification(true)), gives
 * up its cursor when the keyboard is closed with the back key.
 */
public class EAEditText extends EditText {

	private boolean isNotification;

	public EAEditText(Context context) {
		super(context);
	}

	public EAEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsNotification(boolean isNotification) {
		this.isNotification = isNotification;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The back key is seen here before the keyboard handles it. The flag makes this happen
		// once per opening.
		if (isNotification && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			isNotification = false;
			setCursorVisible(false);
			clearFocus();
		}
		// The key is passed on, so the keyboard still closes.
		return super.onKeyPreIme(keyCode, event);
	}
}
