/*
 * Binds a row of remote buttons and forwards taps to an OnControllerButtonClickListener. The more
 * button is recognised by its id and calls onMoreClicked. Any other tapped view calls
 * onButtonClicked with its tag as the sign, and is ignored when it has no tag. Only the tv row is
 * given a tag here, so the air and stb rows reach the listener only if they carry a tag from
 * elsewhere. showBtnByType hides or shows the tv row by main type code.
 */
package com.selmerel.component.attach;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class AttachControllerViewHolder {

	private View contentView,airContentView,tvContentView,stbContentView;
	
	private ImageView airBtn,tvBtn,stbBtn,addBtn;
	
	private TextView airTextView,tvTextView,stbTextView;
	
	private OnControllerButtonClickListener listener;
	
	
	/**
	 * Looks up the container inside the activity. If it is not found, initView is skipped and the
	 * child fields stay null.
	 */
	public AttachControllerViewHolder(Activity contentView) {
		this.contentView = contentView.findViewById(R.id.attach_remotecontent);
		if(this.contentView!=null){
			initView();
		}
	}
	/**
	 * Uses the given view itself as the container; a null view leaves the holder unbound.
	 */
	public AttachControllerViewHolder(View container){
		this.contentView = container;
		if(this.contentView!=null){
			initView();
		}
	}
	
	private void initView(){
		airContentView = contentView.findViewById(R.id.attach_remote_airContent);
		tvContentView = contentView.findViewById(R.id.attach_remote_tvContent);
		stbContentView = contentView.findViewById(R.id.attach_remote_stbContent);
		airBtn = (ImageView) contentView.findViewById(R.id.attach_remote_airBtn);
		tvBtn = (ImageView) contentView.findViewById(R.id.attach_remote_tvBtn);
		stbBtn = (ImageView) contentView.findViewById(R.id.attach_remote_stbBtn);
		addBtn = (ImageView) contentView.findViewById(R.id.attach_remote_moreBtn);
		airTextView = (TextView) contentView.findViewById(R.id.attach_remote_airTitle);
		tvTextView = (TextView) contentView.findViewById(R.id.attach_remote_tvTitle);
		stbTextView = (TextView) contentView.findViewById(R.id.attach_remote_stbTitle);
		
		airContentView.setOnClickListener(clickListener);
		tvContentView.setOnClickListener(clickListener);
		stbContentView.setOnClickListener(clickListener);
		addBtn.setOnClickListener(clickListener);
		// This tag is the sign that onButtonClicked receives when the tv row is tapped.
		tvContentView.setTag("010101");
	}
	
	
	/**
	 * 根据主类型动态刷新 tv 按钮的显示
	 * */
	public void showBtnByType(String code){
		// The tv row is shown only for code "01" and is gone for every other code, including null.
		if("01".equals(code)){
			tvContentView.setVisibility(View.VISIBLE);
		}else{
			tvContentView.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object value = v.getTag();
			
			// The id is checked before the tag, so the more button works whether or not it has a
			// tag.
			if(v.getId()==R.id.attach_remote_moreBtn){
				if(listener!=null){
					listener.onMoreClicked();
				}
			}else if(value!=null){
				String sign = value.toString();
				if(listener!=null){
					listener.onButtonClicked(sign);
				}
			}
		}
	};
	
	public void setOnControllerButtonClickListener(OnControllerButtonClickListener listener){
		this.listener = listener;
	}
	
	public interface OnControllerButtonClickListener{
		public void onButtonClicked(String sign);
		
		public void onMoreClicked();
	}
}
