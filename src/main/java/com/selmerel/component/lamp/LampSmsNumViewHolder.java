/*
 * Wraps the count picker panel found under lamp_single_num_contentView together with its blank
 * background and its complete button. setData moves the picker, and showContent and dismissContent
 * toggle the panel's visibility. Tapping either the background or the complete button reports the
 * picker's current value to the listener.
 */
package com.selmerel.component.lamp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class LampSmsNumViewHolder {
	private ViewGroup mContentView;

	private OnLampNumCompleteListener onLampNumCompleteListener;

	private View emptyView;

	private LampSmsNumItemViewHolder mNumHolder;

	public LampSmsNumViewHolder(View contentView) {
		mContentView = (ViewGroup) contentView
				.findViewById(R.id.lamp_single_num_contentView);
		// Child views are built only when the container exists. If it does not, mNumHolder stays
		// null, so setData, the click handler and the visibility methods must not be used.
		if (mContentView != null) {
			intiView();
		}
	}

	private void intiView() {
		mNumHolder = new LampSmsNumItemViewHolder(
				mContentView.findViewById(R.id.p_methane_warn_value));
		emptyView = mContentView
				.findViewById(R.id.attach_control_popmenu_blankBg);
		emptyView.setOnClickListener(onClickListener);
		TextView complete = (TextView) mContentView
				.findViewById(R.id.complete);
		complete.setOnClickListener(onClickListener);
	}

	public void setData(float value) {
		mNumHolder.setValue(value);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The same handler serves both the blank area and the complete button, so closing by
			// tapping outside also reports a value. With no listener set, the tap does nothing.
			if (onLampNumCompleteListener != null) {
				onLampNumCompleteListener.onComplete(mNumHolder.getValue());
			}

		}
	};

	public void showContent() {
		mContentView.setVisibility(View.VISIBLE);
	}

	public void dismissContent() {
		mContentView.setVisibility(View.GONE);
	}

	public OnLampNumCompleteListener getOnLampNumCompleteListener() {
		return onLampNumCompleteListener;
	}

	public void setOnLampNumCompleteListener(
			OnLampNumCompleteListener onLampNumCompleteListener) {
		this.onLampNumCompleteListener = onLampNumCompleteListener;
	}

	public interface OnLampNumCompleteListener {
		void onComplete(int vaule);
	}

}
