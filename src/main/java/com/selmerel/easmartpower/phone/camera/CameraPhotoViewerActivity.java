/*
 * Shows a list of image paths in a ViewPager, one full-screen page each, and keeps the top bar
 * title at the current page number over the total. The paths and the start page come from the
 * intent extras. Each page decodes its file when the pager creates it, scaled down to about the
 * screen size, and drops the view when the pager destroys it.
 */
package com.selmerel.easmartpower.phone.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

import java.util.ArrayList;

/**
 * Shows the camera's snapshots one at a time, swiped left and right, starting with the one that
 * was tapped in the gallery ("filename": all paths, "position": the tapped one).
 */
public class CameraPhotoViewerActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener {

	/**
	 * Never null after onCreate; a missing extra gives an empty list.
	 */
	private ArrayList<String> mFiles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_photo_viewer);
		Bundle extras = getIntent().getExtras();
		mFiles = extras == null ? null : extras.getStringArrayList("filename");
		if (mFiles == null) {
			mFiles = new ArrayList<String>();
		}
		int position = extras == null ? 0 : extras.getInt("position", 0);

		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);

		ViewPager pager = (ViewPager) findViewById(R.id.camera_photo_viewer_pager);
		pager.setAdapter(new PhotoAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				showTitle(page);
			}
		});
		pager.setCurrentItem(position);
		// The title is also set directly, because the pager reports no selection when the start
		// page is its current page 0.
		showTitle(position);
	}

	private void showTitle(int page) {
		// Example: page 0 of 4 paths shows "1/4".
		topBarHodler.setTitleContent((page + 1) + "/" + mFiles.size());
	}

	/**
	 * Decodes a snapshot no larger than about the screen.
	 */
	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the size into outWidth and outHeight; no pixels are loaded.
		BitmapFactory.decodeFile(path, options);
		int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int sample = 1;
		// Doubles until the longer side fits. Example: a 4000x3000 file on a 1920x1080 screen;
		// 4000 and 2000 exceed 1920 but 1000 does not, so sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mFiles.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own ImageView, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(CameraPhotoViewerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageBitmap(decode(mFiles.get(position)));
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	protected void initMessageHandler() {
	}

	@Override
	public void onLeftImgBtnClicked() {
		// The top bar's back button closes the viewer.
		doFinish();
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}
}
