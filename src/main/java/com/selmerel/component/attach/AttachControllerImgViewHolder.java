/*
 * Handles the image area of the custom-controller edit screen. It finds the pick-photo and
 * take-photo views inside the activity's image panel, gives both the red background colour, and
 * reports taps as onPick or onTake. setImageContent shows a picture decoded from a file path.
 * getEditImageContentView returns the inner image container to the caller.
 */
package com.selmerel.component.attach;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

import java.io.File;

/**
 * 自定义遥控器 图片编辑View
 *
 */
public class AttachControllerImgViewHolder {
	private View contentView;
	private OnImgButtonClickedListener imgBtnClickdedListener;
	private View pickPhoto;
	private View takePhoto;
	private View editImageContentView;
	private ImageView imageView;

	@SuppressLint("InflateParams")
	public AttachControllerImgViewHolder(Activity activity) {
		// When the panel is missing, nothing is wired and imageView stays null, so setImageContent
		// needs a layout that contains the panel.
		contentView = activity.findViewById(R.id.attach_edit_topImgContent);
		if (contentView != null) {
			initView();
		}

	}

	public void setOnImgButtonClickedListener(OnImgButtonClickedListener listener) {
		imgBtnClickdedListener = listener;
	}

	private void initView() {
		pickPhoto = contentView.findViewById(R.id.attach_edit_pickPhoto);
		takePhoto = contentView.findViewById(R.id.attach_edit_takePhoto);
		pickPhoto.setBackgroundColor(ResourcesUtil.getColor(contentView.getContext(), R.color.bg_color_red));
		takePhoto.setBackgroundColor(ResourcesUtil.getColor(contentView.getContext(), R.color.bg_color_red));
		editImageContentView = contentView.findViewById(R.id.attach_edit_imageContent);
		imageView = (ImageView) contentView.findViewById(R.id.attach_edit_imageDisplay);
		pickPhoto.setOnClickListener(listener);
		takePhoto.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// One listener serves both photo views by switching on the view id; any other id does
			// nothing.
			switch (id) {
			case R.id.attach_edit_pickPhoto:
				if (imgBtnClickdedListener != null) {
					imgBtnClickdedListener.onPick();
				}
				break;

			case R.id.attach_edit_takePhoto:
				if (imgBtnClickdedListener != null) {
					imgBtnClickdedListener.onTake();
				}
				break;
			}
		}
	};

	public interface OnImgButtonClickedListener {
		void onPick();

		void onTake();
	}

	@SuppressWarnings("deprecation")
	public void setImageContent(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds false, decodeFile returns the full bitmap rather than only its
		// size. No sample size is set, so the image is decoded at full resolution.
		options.inJustDecodeBounds = false;
		File file = new File(imagePath);
		// A path to a file that does not exist leaves the current image unchanged.
		if (file.exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
			imageView.setImageBitmap(bmp); // 将图片显示在image控件上

		}

	}

	public View getEditImageContentView() {
		return editImageContentView;
	}
}
