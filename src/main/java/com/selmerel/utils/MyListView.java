/*
 * Tracks one touch gesture at a time through startY, pullDistance and isRecored: a down or move at
 * the list's top records where the pull began, moves turn finger travel into header padding, and
 * an up either starts a refresh or hides the header again. While isRefreshing is set all pull
 * handling is skipped, so onRefreshComplete must be called before the next pull works.
 */
package com.selmerel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list with a pull-to-refresh header as its first row: once a refresh listener is set (or
 * refreshing is switched on), pulling the list down from its top past the header's height and
 * letting go shows "refreshing" and calls the listener, until {@link #onRefreshComplete()}.
 * The header row is always there, so data rows start at position 1.
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Finger travel is divided by this, so the header moves half as far as the finger.
	 */
	private static final int RATIO = 2;

	private LinearLayout headView;
	private TextView tipsTextview;
	private ProgressBar progressBar;
	private int headContentHeight;

	private boolean isRefreshable;
	private boolean isRefreshing;
	private boolean isRecored;
	private int startY;
	private int pullDistance;
	private OnRefreshListener refreshListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 50dp in pixels, e.g. 100 at density 2; both the header's full height and the pull needed
		// to refresh.
		headContentHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headView = new LinearLayout(context);
		headView.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headView.addView(progressBar);
		tipsTextview = new TextView(context);
		tipsTextview.setPadding(12, 0, 0, 0);
		tipsTextview.setGravity(Gravity.CENTER_VERTICAL);
		headView.addView(tipsTextview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, headContentHeight));
		// A negative top padding equal to the header's height hides it above the list.
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Not selectable, so tapping the header does nothing.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		isRefreshable = true;
	}

	public void setRefreshable(boolean refreshable) {
		isRefreshable = refreshable;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		progressBar.setVisibility(View.GONE);
		headView.setPadding(0, -headContentHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshable && !isRefreshing) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A pull can also begin mid-gesture, once scrolling brings the list to its top.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = (int) event.getY();
				}
				if (isRecored) {
					// Upward moves give 0. Example at density 2: a finger 250px below startY gives
					// 125, past the 100px header, so the text asks to let go.
					pullDistance = Math.max(0, ((int) event.getY() - startY) / RATIO);
					if (pullDistance > 0) {
						headView.setPadding(0, pullDistance - headContentHeight, 0, 0);
						tipsTextview.setText(pullDistance >= headContentHeight ? "松开刷新" : "下拉刷新");
						setSelection(0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel never refreshes; it only hides the header like a short pull.
				if (isRecored && pullDistance >= headContentHeight
						&& event.getAction() == MotionEvent.ACTION_UP) {
					isRefreshing = true;
					headView.setPadding(0, 0, 0, 0);
					tipsTextview.setText("正在刷新...");
					progressBar.setVisibility(View.VISIBLE);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (isRecored) {
					headView.setPadding(0, -headContentHeight, 0, 0);
				}
				isRecored = false;
				pullDistance = 0;
				break;
			default:
				break;
			}
		}
		// Every event still reaches ListView, so its own scrolling and clicks are kept.
		return super.onTouchEvent(event);
	}
}
