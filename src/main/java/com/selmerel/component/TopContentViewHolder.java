/*
 * Wraps a top content area: it finds a container and an image inside it, and sends clicks on
 * either one to a two-method callback. It also shows or hides the container and clears its
 * content.
 */
package com.selmerel.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selmerel.easmartpower.R;

public class TopContentViewHolder {
	private ViewGroup contentView;
	private ImageView contentImg;
	
	private OnTopContentImgClickListener imgClickListener;
	
	public interface OnTopContentImgClickListener{
		void onContentClicked();
		
		void onImageClicked();
	}

	/**
	 * If the layout has no top_content_contentView, initView is skipped and both view fields stay
	 * null.
	 */
	public TopContentViewHolder(Activity activity) {
		contentView = (ViewGroup) activity.findViewById(R.id.top_content_contentView);
		if (contentView!=null) {
			initView();
		}
	}

	private void initView() {
		contentImg = (ImageView) contentView.findViewById(R.id.top_content_contentImg);
		
		contentImg.setOnClickListener(listener);
		contentView.setOnClickListener(listener);
	}
	
	/**
	 * Picks the callback by view id: the image calls onImageClicked, and the container calls
	 * onContentClicked. Clicks are dropped while no listener is set.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id) {
			case R.id.top_content_contentImg:
				if (imgClickListener != null) {
					imgClickListener.onImageClicked();
				}
				break;
			case R.id.top_content_contentView:
				if (imgClickListener != null) {
					imgClickListener.onContentClicked();
				}
				break;
			}
		}
	};
	
	public void recyleBitmap(){
		contentImg.setImageDrawable(null);
		contentImg.setBackgroundDrawable(null);
		// This removes every child, contentImg included, although the field still points to it.
		contentView.removeAllViews();
	}

	public void setVisibility(boolean isComplete) {
		// The meaning is inverted: true (complete) hides the area with GONE, and false shows it.
		contentView.setVisibility(isComplete ? View.GONE : View.VISIBLE);
	}
	
	public int getVisibility(){
		return contentView.getVisibility();
	}

	public OnTopContentImgClickListener getImgClickListener() {
		return imgClickListener;
	}

	public void setImgClickListener(OnTopContentImgClickListener imgClickListener) {
		this.imgClickListener = imgClickListener;
	}

	
	
}
