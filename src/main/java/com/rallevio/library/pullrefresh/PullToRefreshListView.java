package com.rallevio.library.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevio.library.draglistview.DragSortController;
import com.rallevio.library.draglistview.DragSortListView;

/**
 * Pull-to-refresh around a list whose rows can also be dragged to a new place: the wrapped list
 * is a {@link DragSortListView}. The list's first row is the refresh indicator: while a refresh
 * runs it scrolls with the list instead of holding the list down.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private LinearLayout mListLoadingView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		DragSortListView list = new DragSortListView(context);
		FrameLayout frame = new FrameLayout(context);
		mListLoadingView = createLoadingView(context);
		mListLoadingView.getChildAt(0).setVisibility(View.VISIBLE);
		((TextView) mListLoadingView.getChildAt(1)).setText("正在刷新...");
		mListLoadingView.setVisibility(View.GONE);
		frame.addView(mListLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (60 * context.getResources().getDisplayMetrics().density)));
		list.addHeaderView(frame, null, false);
		return list;
	}

	@Override
	protected void onRefreshing() {
		scrollTo(0, 0);
		mListLoadingView.setVisibility(View.VISIBLE);
		getRefreshableView().setSelection(0);
	}

	@Override
	protected void onReset() {
		mListLoadingView.setVisibility(View.GONE);
		scrollTo(0, 0);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * The controller decides when rows start to drag; it sees every touch of the list.
	 */
	public void setDragSortController(DragSortController controller) {
		DragSortListView list = (DragSortListView) getRefreshableView();
		list.setFloatViewManager(controller);
		list.setOnTouchListener(controller);
	}
}
