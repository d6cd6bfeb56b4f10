/*
 * Wraps a study-progress panel found inside the given view, with setters for its image, progress
 * image and text, and a show/dismiss pair that toggles the panel's visibility and starts or clears
 * a loading animation on the progress image. If the panel id is not found, initView is skipped and
 * every child field stays null, so the other methods depend on the panel being present in the
 * layout.
 */
package com.selmerel.component.attach;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class AttachControllerStudyLoadingViewHoder {

	private int state;
	
	private View contentView;
	
	private ImageView loading_img,loading_progress;
	
	private TextView loading_txt;
	
	
	public AttachControllerStudyLoadingViewHoder(View contentView) {
		this.contentView = contentView.findViewById(R.id.attach_control_study_progress);
		if(this.contentView!=null){
			initView();
		}
	}
	
	private void initView(){
		loading_img = (ImageView) contentView.findViewById(R.id.attach_control_pro_img);
		loading_progress = (ImageView) contentView.findViewById(R.id.attach_control_pro_loading);
		loading_txt = (TextView) contentView.findViewById(R.id.attach_control_pro_txt);
	}
	
	public void setvisibility(int visibility){
		contentView.setVisibility(visibility);
	}
	
	public void setLoadingImg(Bitmap bitmap){
		loading_img.setImageBitmap(bitmap);
	}
	
	public void setLoadingProgress(Bitmap bitmap){
		loading_progress.setImageBitmap(bitmap);
	}
	
	
	public void setLoadingText(String text){
		loading_txt.setText(text);
	}
	
	public void showStudyLoading(){
		setvisibility(View.VISIBLE);
		// The animation is loaded fresh on each show, using the context of the image view, and is
		// run on the progress image rather than on the main image.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(loading_img.getContext(), R.anim.load_animation);
		loading_progress.startAnimation(hyperspaceJumpAnimation);
	}
	
	public void dimissStudyLoading(){
		setvisibility(View.GONE);
		// Stops the animation started in showStudyLoading; hiding the panel alone does not stop
		// it.
		loading_progress.clearAnimation();
	}
}
