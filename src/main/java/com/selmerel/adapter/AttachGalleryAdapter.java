/*
 * Shows a list of bitmap drawables as image views in a Gallery. init must run first: getCount
 * reports zero until then, and the other methods read the list it sets.
 */
package com.selmerel.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * The pictures to choose from in the cover-flow gallery of the edit screens.
 */
@SuppressWarnings("deprecation")
public class AttachGalleryAdapter extends BaseAdapter {

	private List<BitmapDrawable> mDrawables;
	private Context mContext;

	public void init(List<BitmapDrawable> drawables, Context context) {
		mDrawables = drawables;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mDrawables == null ? 0 : mDrawables.size();
	}

	@Override
	public Object getItem(int position) {
		return mDrawables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled ImageView is reused; otherwise a new one is made from the context given to
		// init.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		imageView.setImageDrawable(mDrawables.get(position));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Gallery layout params because the views become Gallery children; each is sized to its
		// picture.
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
				Gallery.LayoutParams.WRAP_CONTENT));
		return imageView;
	}
}
