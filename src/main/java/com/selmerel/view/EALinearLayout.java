/*
 * A LinearLayout that never intercepts touches, leaving every event to its children.
 */
package com.selmerel.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class EALinearLayout extends LinearLayout {

	public EALinearLayout(final Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		return false;
	}
}
