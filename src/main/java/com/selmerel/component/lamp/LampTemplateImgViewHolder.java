/*
 * Manages four lamp template images under one container and keeps a single selection among them.
 * Each image's tag names a PNG file in templateFolder, which initView decodes and shows. A click,
 * or setTypeName with a matching tag, marks an image selected. getSelectedType turns the selected
 * tag into a display name through ResourcesUtil.getDeviceTypeName.
 */
package com.selmerel.component.lamp;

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

public class LampTemplateImgViewHolder implements View.OnClickListener {
	/**
	 * 上层view
	 * */
	private View contentView;
	/**
	 * The context is held weakly, so mContext.get() can return null once the activity is gone;
	 * getSelectedType passes that value on unchanged.
	 */
	private WeakReference<Context> mContext;
	private String templateFolder;

	/**
	 * 子view图片集合
	 * */
	private List<WeakReference<ImageView>> viewList;

	/**
	 * 当前被选中的view
	 * */
	private ImageView curSelectedView;

	private ImageView lamp_flat, lamp_shoot, lamp_downlight, lamp_ceiling;

	public LampTemplateImgViewHolder(Activity activity, String templateFolder) {
		contentView = activity
				.findViewById(R.id.lamp_config_template_imgContent);
		mContext = new WeakReference<Context>(activity);
		this.templateFolder = templateFolder;

		// Skipping initView leaves viewList null, so setTypeName would fail; both constructors
		// need the container to exist.
		if (contentView != null) {
			initView();
		}
	}

	public LampTemplateImgViewHolder(View view, String templateFolder) {
		contentView = view;
		mContext = new WeakReference<Context>(view.getContext());
		this.templateFolder = templateFolder;

		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		lamp_flat = (ImageView) contentView
				.findViewById(R.id.lamp_config_template_imgFlat);
		lamp_shoot = (ImageView) contentView
				.findViewById(R.id.lamp_config_template_imgShoot);
		lamp_downlight = (ImageView) contentView
				.findViewById(R.id.lamp_config_template_imgDownlight);
		lamp_ceiling = (ImageView) contentView
				.findViewById(R.id.lamp_config_template_imgCeiling);

		lamp_flat.setOnClickListener(this);
		lamp_shoot.setOnClickListener(this);
		lamp_downlight.setOnClickListener(this);
		lamp_ceiling.setOnClickListener(this);

		viewList = new ArrayList<WeakReference<ImageView>>();
		viewList.add(new WeakReference<ImageView>(lamp_flat));
		viewList.add(new WeakReference<ImageView>(lamp_shoot));
		viewList.add(new WeakReference<ImageView>(lamp_downlight));
		viewList.add(new WeakReference<ImageView>(lamp_ceiling));

		for (WeakReference<ImageView> wk : viewList) {
			showImg(wk.get());
		}
	}

	/**
	 * 图片填充
	 * */
	private void showImg(ImageView img) {
		// Every image must carry a non-null tag. For example, with tag "flat" the path is
		// templateFolder/flat.png. BitmapFactory.decodeFile returns null for a missing or
		// unreadable file, which leaves the image empty.
		String photoPath = templateFolder + File.separator
				+ img.getTag().toString() + ".png";
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(photoPath, options);
		img.setImageBitmap(bmp);
	}

	/**
	 * 设置类型
	 * */
	public void setTypeName(String typeName) {
		// Compares the raw tag, not the display name from getSelectedType. It stops at the first
		// match, and leaves the selection unchanged if no tag matches.
		for (WeakReference<ImageView> view : viewList) {
			String flag = view.get().getTag().toString();
			if (typeName.equals(flag)) {
				curSelectedView = view.get();
				curSelectedView.setSelected(true);
				break;
			}
		}
	}

	/**
	 * 点击事件响应
	 * */
	@Override
	public void onClick(View v) {
		// Clearing the previous selection first keeps at most one image selected through clicks.
		if (curSelectedView != null) {
			curSelectedView.setSelected(false);
		}
		curSelectedView = (ImageView) v;
		curSelectedView.setSelected(true);
	}

	/**
	 * 返回 选中的类型名
	 * */
	public String getSelectedType() {
		// Returns "" when nothing is selected.
		String typeName = "";
		if (curSelectedView != null) {
			typeName = curSelectedView.getTag().toString();
			typeName = ResourcesUtil
					.getDeviceTypeName(mContext.get(), typeName);
		}
		return typeName;
	}

}
