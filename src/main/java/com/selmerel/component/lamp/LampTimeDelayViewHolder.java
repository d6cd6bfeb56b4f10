/*
 * Wraps the delay picker panel found under lamp_single_list_contentView with its blank background
 * and its complete button. setData positions the picker, and the show and dismiss methods toggle
 * visibility. A tap on the background or the complete button passes the picked delay to
 * OnLampDelayCompleteListener.
 */
package com.selmerel.component.lamp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class LampTimeDelayViewHolder {
	private ViewGroup mContentView;

	private OnLampDelayCompleteListener onLampDelayCompleteListener;

	private View emptyView;
	private LampTimeDelayItemViewHolder mDelayHolder;

	public LampTimeDelayViewHolder(View contentView) {
		mContentView = (ViewGroup) contentView
				.findViewById(R.id.lamp_single_list_contentView);
		// When the container is missing, mDelayHolder stays null and mContentView is null, so no
		// other method may then be called.
		if (mContentView != null) {
			intiView();
		}
	}

	private void intiView() {
		mDelayHolder = new LampTimeDelayItemViewHolder(
				mContentView.findViewById(R.id.p_methane_warn_value));
		emptyView = mContentView
				.findViewById(R.id.attach_control_popmenu_blankBg);
		emptyView.setOnClickListener(onClickListener);
		TextView complete = (TextView) mContentView
				.findViewById(R.id.complete);
		complete.setOnClickListener(onClickListener);
	}

	public void setData(float value) {
		mDelayHolder.setValue(value);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both the blank area and the complete button report the current value, so the
			// listener cannot tell which one was tapped.
			if (onLampDelayCompleteListener != null) {
				onLampDelayCompleteListener.onComplete(mDelayHolder.getValue());
			}

		}
	};

	public void showContent() {
		mContentView.setVisibility(View.VISIBLE);
	}

	public void dismissContent() {
		mContentView.setVisibility(View.GONE);
	}

	public OnLampDelayCompleteListener getOnLampDelayCompleteListener() {
		return onLampDelayCompleteListener;
	}

	public void setOnLampDelayCompleteListener(
			OnLampDelayCompleteListener onLampDelayCompleteListener) {
		this.onLampDelayCompleteListener = onLampDelayCompleteListener;
	}

	public interface OnLampDelayCompleteListener {
		/**
		 * Receives a multiple of 5 between 5 and 120, from LampTimeDelayItemViewHolder.getValue.
		 */
		void onComplete(int vaule);
	}

}
