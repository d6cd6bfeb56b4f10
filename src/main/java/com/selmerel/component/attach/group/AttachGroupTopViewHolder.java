/*
 * Keeps the row of cells the user has already picked for a group. addView places an entry in the
 * first line holder with fewer than three cells. A click on a placed cell goes through
 * cellClickListener to removeView, which drops lines that become empty. Once the entry is no
 * longer shown, removeView clears its selected flag and calls the OnGroupTopChangedListener.
 * getButtonInfos gathers the entries of every non-empty line.
 */
package com.selmerel.component.attach.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经编辑好的cell部分的ui维护，内容变化的接口方法
 * 
 * 
 */
public class AttachGroupTopViewHolder {

	/* 最大显示行数 */
	private static final int MAX_LINE = 1;

	/* 行cell集合 */
	private List<AttachGroupLineViewHolder> mLines;
	/* 布局view */
	private ViewGroup mContentView;
	/* top部分的内容发生改变监听 */
	private OnGroupTopChangedListener onTopChangedListener;

	/**
	 * Shared by every placed cell, so a click on any of them removes that cell.
	 */
	private AttachGroupButtonViewHolder.OnGroupButtonClickedListener cellClickListener = new AttachGroupButtonViewHolder.OnGroupButtonClickedListener() {

		@Override
		public void onButtonClicked(AttachControllerKey2ValueVO key2Value,
				String Id) {
			removeView(key2Value, Id);//点击已选中的cell时将其移除
		}
	};

	public AttachGroupTopViewHolder(Activity parent) {
		mContentView = (ViewGroup) parent
				.findViewById(R.id.attach_control_group_topContent);
		if (mContentView != null) {
			initView();
		}
	}

	/**
	 * 变量初始化
	 */
	private void initView() {
		mLines = new ArrayList<AttachGroupLineViewHolder>();
	}

	/**
	 * 设置新的选中的实体，在调用点击选中状态的回调方法中使用
	 * 
	 * @param mKey2Value
	 */
	public void addView(AttachControllerKey2ValueVO mKey2Value) {
		int size = mLines.size();
		// With MAX_LINE at 1 there is at most one line of three cells. The first entry creates the
		// line and the next two join it. A fourth entry finds no line under 3, so size goes to 2,
		// fails the size <= MAX_LINE test, and the entry is not added.
		if (mLines.size() <= MAX_LINE) {
			if (size == 0) {//没有行时先新建一行
				AttachGroupLineViewHolder holder = new AttachGroupLineViewHolder(
						mContentView);
				mLines.add(holder);
				size++;
			}
			for (AttachGroupLineViewHolder holder : mLines) {
				if (holder.getSize() < 3) {
					holder.addView(mKey2Value, cellClickListener);
					return;
				}
			}
			size++;
			if (size <= MAX_LINE) {
				AttachGroupLineViewHolder holder = new AttachGroupLineViewHolder(
						mContentView);
				mLines.add(holder);
				holder.addView(mKey2Value, cellClickListener);
			}
		}
	}

	/**
	 * 移除对应的cell，实体不再显示时取消其选中状态并回调
	 * 
	 * @param mKey2Value
	 * @param Id
	 */
	public void removeView(AttachControllerKey2ValueVO mKey2Value,
			String Id) {
		// Stops at the first line whose removeView(Id) returns true. The break also ends the
		// for-each right after mLines.remove, so the iterator is not advanced over the changed
		// list.
		for (AttachGroupLineViewHolder holder : mLines) {
			if (holder.removeView(Id)) {
				if (holder.getSize() == 0) {
					mLines.remove(holder);
					mContentView.removeView(holder.getContentView());
				}
				break;
			}
		}
		// The flag is cleared and the listener called only if no line still holds the entry and a
		// listener is set; with no listener the selected flag stays as it was.
		if (!containsKey2ValueInfo(mKey2Value) && onTopChangedListener != null) {
			mKey2Value.setSelcted(false);
			onTopChangedListener.onTopChanged();
		}
	}

	/**
	 * 判断是否包含某个实体信息
	 * 
	 * @param mKey2Value
	 * @return
	 */
	private boolean containsKey2ValueInfo(AttachControllerKey2ValueVO mKey2Value) {
		boolean isContains = false;
		for (AttachGroupLineViewHolder holder : mLines) {
			if (holder.containsKey2ValueInfo(mKey2Value)) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}

	/**
	 * 获取cell的数据
	 * 
	 * @return
	 */
	public List<AttachControllerKey2ValueVO> getButtonInfos() {
		// Builds a new list on each call, in line order, skipping empty lines.
		List<AttachControllerKey2ValueVO> key2Values = new ArrayList<AttachControllerKey2ValueVO>();
		for (AttachGroupLineViewHolder holder : mLines) {
			if (holder.getSize() > 0) {
				key2Values.addAll(holder.getSelectedButtonInfos());
			}
		}
		return key2Values;
	}

	/**
	 * 设置top部分发生改变的回调方法
	 * 
	 * @param onTopChangedListener
	 */
	public void setOnTopChangedListener(
			OnGroupTopChangedListener onTopChangedListener) {
		this.onTopChangedListener = onTopChangedListener;
	}

	/**
	 * top部分发生改变的接口方法
	 * 
	 * 
	 */
	public interface OnGroupTopChangedListener {
		public void onTopChanged();
	}
}
