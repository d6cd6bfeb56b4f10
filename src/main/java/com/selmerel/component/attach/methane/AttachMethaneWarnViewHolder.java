/*
 * Hosts the methane warning level picker in a panel that the caller shows and hides. setData moves
 * the picker to a level. Both the blank background and the complete button report the picker's
 * current level through OnMethaneWarnCompleteListener.
 */
package com.selmerel.component.attach.methane;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class AttachMethaneWarnViewHolder {

	public interface OnMethaneWarnCompleteListener {
		void onComplete(int value);
	}
	
	private ViewGroup mContentView;
	private View emptyView;
	private AttachMethaneWarnItemViewHolder mWarnHolder;
	
	private OnMethaneWarnCompleteListener onMethaneWarnCompleteListener;
	
	/**
	 * The child views are wired only when the panel container is found. The other methods assume
	 * it was.
	 */
	public AttachMethaneWarnViewHolder(View parentView) {
		mContentView = (ViewGroup) parentView.findViewById(R.id.common_single_list_contentView);
		if (mContentView != null) {
			intiView();
		}
	}
	
	private void intiView() {
		View content = mContentView.findViewById(R.id.p_methane_warn_value);
		mWarnHolder = new AttachMethaneWarnItemViewHolder(content);
		
		emptyView = mContentView.findViewById(R.id.attach_control_popmenu_blankBg);
		emptyView.setOnClickListener(onClickListener);
		
		TextView complete = (TextView) mContentView.findViewById(R.id.complete);
		complete.setOnClickListener(onClickListener);
	}
	
	/**
	 * Tapping the blank background also reports the current value, the same as pressing complete.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (onMethaneWarnCompleteListener != null) {
				onMethaneWarnCompleteListener.onComplete(mWarnHolder.getValue());
			}
		}
	};
	
	public void setData(float data) {
		mWarnHolder.setValue(data);
	}
	
	public void showContent() {
		mContentView.setVisibility(View.VISIBLE);
	}
	
	public void dismissContent() {
		mContentView.setVisibility(View.GONE);
	}

	public OnMethaneWarnCompleteListener getOnMethaneWarnCompleteListener() {
		return onMethaneWarnCompleteListener;
	}

	public void setOnMethaneWarnCompleteListener(OnMethaneWarnCompleteListener onMethaneWarnCompleteListener) {
		this.onMethaneWarnCompleteListener = onMethaneWarnCompleteListener;
	}
	

}
