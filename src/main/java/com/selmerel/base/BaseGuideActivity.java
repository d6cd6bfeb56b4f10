/*
 * Activity base that lets a registered listener react to the back key; the listener runs before
 * the normal key handling, which still follows.
 */
package com.selmerel.base;

import android.view.KeyEvent;

public abstract class BaseGuideActivity extends BaseActivity {

	private OnGuideBackClicked onGuideBackClicked;

	public void setOnGuideBackClicked(OnGuideBackClicked onGuideBackClicked) {
		this.onGuideBackClicked = onGuideBackClicked;
	}

	public interface OnGuideBackClicked {
		public void onBackClicked();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (onGuideBackClicked != null)) {
			onGuideBackClicked.onBackClicked();
		}

		return super.onKeyDown(keyCode, event);
	}

}
