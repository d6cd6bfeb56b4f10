package com.rallevio.library.draglistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drag-sort list of the mding quick-launch list. It sorts like {@link DragSortListView}; its
 * controller is set by the screen (float view manager and touch listener).
 */
public class DragSortListViewMding extends DragSortListView {

	public DragSortListViewMding(Context context) {
		super(context);
	}

	public DragSortListViewMding(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
