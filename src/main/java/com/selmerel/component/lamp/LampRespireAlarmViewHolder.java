/*
 * Wraps the respire alarm dialog's content view found inside a given parent, and forwards taps on
 * its stop and cancel buttons to one registered OnRespireAlarmListener. The listener can be set at
 * any time, because the shared click handler reads it on each tap and does nothing while it is
 * null.
 */
package com.selmerel.component.lamp;

import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

public class LampRespireAlarmViewHolder {

	private View mContentView;
	private Button confirmBtn;
	private Button cancelBtn;

	private OnRespireAlarmListener onRespireAlarmListener;

	public LampRespireAlarmViewHolder(View parent) {
		mContentView = parent.findViewById(R.id.respire_alarm_dialog_content);
		// The buttons are wired only when this parent holds the dialog content, but setVisibility
		// still dereferences mContentView, so callers need such a parent.
		if (mContentView != null) {
			initView();
		}
	}
	private void initView(){
		confirmBtn = (Button) mContentView.findViewById(R.id.respire_stop_button);
		cancelBtn = (Button) mContentView.findViewById(R.id.respire_cancel_button);
		confirmBtn.setOnClickListener(onClickListener);
		cancelBtn.setOnClickListener(onClickListener);
		
	}
	public interface OnRespireAlarmListener{
		public void onStop();
		public void onCancel();
	}
	public void setVisibility(int visibility){
		mContentView.setVisibility(visibility);
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId =v.getId();
			if(viewId==R.id.respire_stop_button){
				if(onRespireAlarmListener!=null){
					onRespireAlarmListener.onStop();
				}
			}else if(viewId==R.id.respire_cancel_button){
				if(onRespireAlarmListener!=null){
					onRespireAlarmListener.onCancel();
				}
			}
		}
	};
	public OnRespireAlarmListener getOnRespireAlarmListener() {
		return onRespireAlarmListener;
	}
	public void setOnRespireAlarmListener(
			OnRespireAlarmListener onRespireAlarmListener) {
		this.onRespireAlarmListener = onRespireAlarmListener;
	}

}
