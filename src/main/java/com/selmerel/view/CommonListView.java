package com.selmerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that is as tall as all its rows, for use inside a scrolling page: the page scrolls, not
 * the list.
 */
public class CommonListView extends ListView {

	public CommonListView(Context context) {
		super(context);
	}

	public CommonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the list measure every row. The shift keeps the
		// value clear of the two mode bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
