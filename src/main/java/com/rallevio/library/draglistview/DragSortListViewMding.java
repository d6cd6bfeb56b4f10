package com.rallevio.library.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The drag-sort list of the mding quick-launch list. It sorts like {@link DragSortListView}; its
 * controller is set by the screen (float view manager and touch listener). It holds one leading
 * row before the entries, so a row's list position is its entry's index plus one, as the mding
 * screens count (MCustomFragment).
 */
public class DragSortListViewMding extends DragSortListView {

	public DragSortListViewMding(Context context) {
		super(context);
		addHeaderView(new View(context), null, false);
	}

	public DragSortListViewMding(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(new View(context), null, false);
	}
}
