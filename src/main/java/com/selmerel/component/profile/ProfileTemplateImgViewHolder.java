/*
 * Shows six scene-template thumbnails and lets the user pick one. Each ImageView's tag names a PNG
 * inside templateFolder, and initView loads that file into the view. Selection is single-choice
 * through curSelectedView: clicks move the selected state, setTypeName preselects by type name,
 * and getSelectedType converts the selected tag back into a type name through ResourcesUtil.
 */
package com.selmerel.component.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProfileTemplateImgViewHolder implements View.OnClickListener {

	private View contentView;
	private List<WeakReference<ImageView>> viewList;

	private WeakReference<Context> mContext;

	private ImageView morning;
	private ImageView middlenoon;
	private ImageView evening;
	private ImageView weekend;
	private ImageView goHome;
	private ImageView awayHome;

	private ImageView curSelectedView;

	private String templateFolder;

	/**
	 * Looks up the container inside the activity. If it is missing, no views are wired, and later
	 * calls to setTypeName would fail on a null viewList.
	 */
	public ProfileTemplateImgViewHolder(Activity activity, String templateFolder) {
		contentView = activity.findViewById(R.id.device_config_template_imgContent);
		mContext = new WeakReference<Context>(activity);
		this.templateFolder = templateFolder;
		if (null != contentView) {
			initView();
		}
	}
	
	/**
	 * Uses the given view as the container and takes the context from it.
	 */
	public ProfileTemplateImgViewHolder(View view, String templateFolder) {
		contentView = view;
		mContext = new WeakReference<Context>(view.getContext());
		this.templateFolder = templateFolder;
		if (null != contentView) {
			initView();
		}
	}

	private void initView() {
		morning = (ImageView) contentView.findViewById(R.id.profile_template_morning);
		middlenoon = (ImageView) contentView.findViewById(R.id.profile_template_middlenoon);
		evening = (ImageView) contentView.findViewById(R.id.profile_template_evening);
		weekend = (ImageView) contentView.findViewById(R.id.profile_template_weekend);
		goHome = (ImageView) contentView.findViewById(R.id.profile_template_goHome);
		awayHome = (ImageView) contentView.findViewById(R.id.profile_template_awayHome);

		morning.setOnClickListener(this);
		middlenoon.setOnClickListener(this);
		evening.setOnClickListener(this);
		weekend.setOnClickListener(this);
		goHome.setOnClickListener(this);
		awayHome.setOnClickListener(this);

		// Keeps the six views in a fixed order, which is also the order in which setTypeName
		// searches them.
		viewList = new ArrayList<WeakReference<ImageView>>();
		viewList.add(new WeakReference<ImageView>(morning));
		viewList.add(new WeakReference<ImageView>(middlenoon));
		viewList.add(new WeakReference<ImageView>(evening));
		viewList.add(new WeakReference<ImageView>(weekend));
		viewList.add(new WeakReference<ImageView>(goHome));
		viewList.add(new WeakReference<ImageView>(awayHome));

		for (WeakReference<ImageView> wk : viewList) {
			showImg(wk.get());
		}
	}

	// 从模板目录加载以控件tag命名的图片
	private void showImg(ImageView img) {
		// Builds the path as folder, separator, tag and ".png". For example, a folder "/t" and a
		// tag "morning" give "/t/morning.png".
		String photoPath = new StringBuilder(String.valueOf(templateFolder)).append(File.separator)
				.append(img.getTag().toString()).append(".png").toString();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This requests full pixel decoding rather than a size-only probe. decodeFile returns null
		// for an unreadable file, so the view is then left without a bitmap.
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(photoPath, options);
		img.setImageBitmap(bmp);
	}

	/**
	 * 设置名称对应编号
	 * 
	 * @param typeName
	 */
	public void setTypeName(String typeName) {

		// Selects the first view whose tag equals the image name mapped from typeName. It does not
		// deselect an earlier selection.
		for (WeakReference<ImageView> view : viewList) {
			String flag = view.get().getTag().toString();
			if (ResourcesUtil.getProfileImgName(mContext.get(), typeName).equals(flag)) {
				curSelectedView = view.get();
				curSelectedView.setSelected(true);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clears the previous selection first, so at most one clicked thumbnail stays selected.
		if (null != curSelectedView) {
			curSelectedView.setSelected(false);
		}
		curSelectedView = (ImageView) v;
		curSelectedView.setSelected(true);
	}

	public String getSelectedType() {
		// Returns an empty string when nothing has been selected.
		String typeName = "";
		if (null != curSelectedView) {
			typeName = curSelectedView.getTag().toString();
			typeName = ResourcesUtil.getProfileTypeName(mContext.get(), typeName);
		}
		return typeName;
	}

}
