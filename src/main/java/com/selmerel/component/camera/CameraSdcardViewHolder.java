/*
 * Wraps the sdcard_content section found inside a given parent view and wires its OK and cancel
 * buttons to one shared click handler that forwards each press to an optional OnSdcardListener.
 * The listener is read at click time, so it may be set before or after construction. setVisibility
 * shows or hides the whole section at once.
 */
package com.selmerel.component.camera;

import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

/**
 * @moudle sdcard配置项
 */
public class CameraSdcardViewHolder {

	private View mContentView;
	
	private Button confirmBtn;//确认按钮
	private Button cancelBtn;//取消按钮
	
	private OnSdcardListener onSdcardListener;
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	// One handler serves both buttons, so the view id picks the callback. If no listener is set,
	// the click does nothing.
	int id = v.getId();
			
			if (id == R.id.btn_ok) {
				//ok
				if (onSdcardListener != null)
					onSdcardListener.onOk();
			} else if (id == R.id.btn_cancel) {
				//cancel
				if (onSdcardListener != null)
					onSdcardListener.onCancel();
			}
		}
	};
	
	public  interface OnSdcardListener{
		
		public void  onOk();
		
		public void  onCancel();
	}
	
	
	public CameraSdcardViewHolder(View parent){
		this.mContentView = parent.findViewById(R.id.sdcard_content);
		if(null != mContentView){
			initView();
		}
	}
	
	private void initView(){
		confirmBtn=(Button) mContentView.findViewById(R.id.btn_ok);
		cancelBtn=(Button) mContentView.findViewById(R.id.btn_cancel);
		
		confirmBtn.setOnClickListener(onClickListener);
		cancelBtn.setOnClickListener(onClickListener);
	}
	
	public void setVisibility(int visibility){
		mContentView.setVisibility(visibility);
	}

	/**
	 * @return the onSdcardListener
	 */
	public OnSdcardListener getOnSdcardListener() {
		return onSdcardListener;
	}

	/**
	 * @param onSdcardListener the onSdcardListener to set
	 */
	public void setOnSdcardListener(OnSdcardListener onSdcardListener) {
		this.onSdcardListener = onSdcardListener;
	}
	
	
}
