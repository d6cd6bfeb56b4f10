package com.selmerel.adapter.lamp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The breathing modes of a lamp as an endless row of pictures: position p shows mode
 * p modulo the number of modes, so the gallery can be turned either way without end.
 */
@SuppressWarnings("deprecation")
public class LampRespireGalleryAdapter extends BaseAdapter {

	private Context mContext;
	private Integer[] mImageIds;

	public LampRespireGalleryAdapter(Context context, Integer[] imageIds) {
		mContext = context;
		mImageIds = imageIds;
	}

	@Override
	public int getCount() {
		// Effectively endless: positions run up to Integer.MAX_VALUE - 1 and wrap by modulo, so
		// with 4 modes position 9 shows mode 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// An empty image array throws ArithmeticException here, from modulo by zero.
		return mImageIds[position % mImageIds.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the given view only when it is an ImageView.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		imageView.setImageResource(mImageIds[position % mImageIds.length]);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
				Gallery.LayoutParams.WRAP_CONTENT));
		return imageView;
	}
}
