/*
 * Limits the drag-sort of the device tree: a drag may not start on a section row, and the floating
 * row is held between the section rows around the floor of the row being dragged.
 * startDragPosition records that row's adapter position, and onDragFloatView then uses it to find
 * the bounding sections.
 */
package com.selmerel.controller.device;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.rallevio.library.draglistview.DragSortController;
import com.rallevio.library.draglistview.DragSortListView;
import com.selmerel.adapter.device.DeviceTreeListAdapter;

/**
 * 设备树的拖动排序：楼层分隔行不能拖动，拖动的设备只能在自己所在的楼层内移动
 */
public class SectionController extends DragSortController {

	private DragSortListView mListView;
	private DeviceTreeListAdapter mAdapter;
	/** 正在拖动的行在适配器中的位置 */
	private int mDragPosition = -1;

	public SectionController(DragSortListView listView, DeviceTreeListAdapter adapter) {
		super(listView);
		mListView = listView;
		mAdapter = adapter;
	}

	@Override
	public int startDragPosition(MotionEvent ev) {
		int listPosition = super.startDragPosition(ev);
		if (listPosition < 0) {
			return listPosition;
		}
		// List positions count the header rows; for example, with 2 headers, list position 5 is
		// adapter position 3.
		int position = listPosition - mListView.getHeaderViewsCount();
		if (mAdapter.isSection(position)) {
			return -1;
		}
		mDragPosition = position;
		return listPosition;
	}

	/**
	 * 浮动行不越过所在楼层上下的分隔行（分隔行在屏幕上时）
	 */
	@Override
	public void onDragFloatView(View floatView, Point location, Point touch) {
		super.onDragFloatView(floatView, location, touch);
		DeviceTreeListAdapter.DivPoint divPoint = mAdapter.getSectionForPosition(mDragPosition);
		if (divPoint == null) {
			return;
		}
		View upper = getRowView(divPoint.getLeft_divPoint());
		if (upper != null && location.y < upper.getBottom()) {
			location.y = upper.getBottom();
		}
		View lower = getRowView(divPoint.getRightdivPoint());
		// Keeps the whole float view above the top of the lower section row.
		if (lower != null && location.y + floatView.getHeight() > lower.getTop()) {
			location.y = lower.getTop() - floatView.getHeight();
		}
	}

	/** 适配器位置对应的、正显示在屏幕上的行，不在屏幕上时为 null */
	private View getRowView(int position) {
		if (position < 0) {
			return null;
		}
		int listPosition = position + mListView.getHeaderViewsCount();
		// getChildAt indexes only the visible children and returns null out of range, so a row
		// that is off screen sets no bound.
		return mListView.getChildAt(listPosition - mListView.getFirstVisiblePosition());
	}
}
