/*
 * Draws a gesture code as up to six short-press icons plus one long-press icon inside the
 * gesture-content container found under the given parent. A click anywhere on the container
 * reports the record and position from the latest refreshUIByGesture call, so binding must happen
 * before clicks mean anything.
 */
package com.selmerel.component.mding.gesture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.util.ArrayList;
import java.util.List;

public class MCommonGestureViewHolder extends BaseViewHolder implements View.OnClickListener {

	private ImageView mShortPress1, mShortPress2, mShortPress3, mShortPress4, mShortPress5, mShortPress6, mLongPress;
	private MConfigInfoVO mInfoVO;
	private OnGestureContentClickListener onGestureContentClickListener;
	/**
	 * The order of this list fixes which icons appear: a count of n shows the first n.
	 */
	private List<View> mShorePressList;
	private int mPosition;

	/**
	 * The container is looked up inside the parent, and views are wired only when it is found.
	 */
	public MCommonGestureViewHolder(View parent) {
		contentView = (ViewGroup) parent.findViewById(R.id.config_content_listView_itemGestureContent);
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		mShortPress1 = (ImageView) contentView.findViewById(R.id.config_content_listView_item_shortpress_1);
		mShortPress2 = (ImageView) contentView.findViewById(R.id.config_content_listView_item_shortpress_2);
		mShortPress3 = (ImageView) contentView.findViewById(R.id.config_content_listView_item_shortpress_3);
		mShortPress4 = (ImageView) contentView.findViewById(R.id.config_content_listView_item_shortpress_4);
		mShortPress5 = (ImageView) contentView.findViewById(R.id.config_content_listView_item_shortpress_5);
		mShortPress6 = (ImageView) contentView.findViewById(R.id.config_content_listView_item_shortpress_6);
		mLongPress = (ImageView) contentView.findViewById(R.id.config_content_listView_item_longpress);
		mShorePressList = new ArrayList<View>();
		mShorePressList.add(mShortPress1);
		mShorePressList.add(mShortPress2);
		mShorePressList.add(mShortPress3);
		mShorePressList.add(mShortPress4);
		mShorePressList.add(mShortPress5);
		mShorePressList.add(mShortPress6);
		// The whole container is one click target; the individual icons have no listeners.
		contentView.setOnClickListener(this);
	}

	public void refreshUIByGesture(int position, int gestureCode, MConfigInfoVO infoVO) {
		mPosition = position;
		this.mInfoVO = infoVO;
		// The last two decimal digits count short presses and the hundreds count long presses. For
		// example, 203 gives 3 short icons plus the long icon, and 5 gives 5 short icons and none
		// long. The short count must not exceed six, the size of the list.
		int short_num = gestureCode % 100;
		int long_num = gestureCode / 100;
		// Everything is hidden first because a reused holder may still show icons from a previous
		// binding.
		for (View shortView : mShorePressList) {
			shortView.setVisibility(View.GONE);
		}
		for (int index = 0; index < short_num; index++) {
			mShorePressList.get(index).setVisibility(View.VISIBLE);
		}
		// Any positive long count shows the single long-press icon; the count itself is not drawn.
		if (long_num > 0) {
			mLongPress.setVisibility(View.VISIBLE);
		} else {
			mLongPress.setVisibility(View.GONE);
		}
	}

	public void setVisibility(int visibility) {
		contentView.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Clicks with no listener set are ignored.
		if (onGestureContentClickListener != null) {
			onGestureContentClickListener.onGestureClicked(mInfoVO, mPosition);
		}
	}

	public void setOnGestureContentClickListener(OnGestureContentClickListener onGestureContentClickListener) {
		this.onGestureContentClickListener = onGestureContentClickListener;
	}

	public interface OnGestureContentClickListener {
		void onGestureClicked(MConfigInfoVO infoVO, int position);
	}
}
