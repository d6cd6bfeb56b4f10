package com.selmerel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling chart of temperature (or formaldehyde) readings; each scroll is
 * reported so the screen can load the readings of the days coming into view.
 */
public class TemperatureHorizontalScrollView extends HorizontalScrollView {

	public interface OnScrollChangedListener {
		public void onScrollChanged();
	}

	private OnScrollChangedListener mListener;

	public TemperatureHorizontalScrollView(Context context) {
		super(context);
	}

	public TemperatureHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Runs for every scroll step, including flings and scrolls set in code. The listener gets no
	 * offsets and has to read the scroll position itself.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged();
		}
	}
}
