/*
 * Countdown timer that shows the remaining seconds on a Button or TextView and, in onFinish,
 * restores its label and makes it clickable. Each tick first reads the "verifing" preference
 * through SharedPre. Once that flag is false, the timer marks itself stopped and cancels, so
 * setVerifing(true) must be stored before the timer starts.
 */
package com.selmerel.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class TimeCounter extends CountDownTimer {
	private boolean stop = false;
	private View _view;
	private Context _context;

	public TimeCounter(final Context context, final View view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		_context = context;
		_view = view;
	}

	@Override
	public void onFinish() {
		if (_view instanceof Button) {
			((Button) _view).setText(R.string.register_s1_btn_verify_no);
			((Button) _view).setClickable(true);
		} else if (_view instanceof TextView) {
			((TextView) _view).setText(R.string.register_s1_btn_verify_no);
			((TextView) _view).setClickable(true);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (SharedPre.getVerifing(_context) && !stop) {
			if (_view instanceof Button)
				((Button) _view).setText(millisUntilFinished / 1000 + _context.getResources().getString(R.string.device_toast_second));
			else if (_view instanceof TextView) 
				((TextView) _view).setText(millisUntilFinished / 1000 + _context.getResources().getString(R.string.device_toast_second));
		} else {
			stop = true;
			cancel();
		}
	}

}
