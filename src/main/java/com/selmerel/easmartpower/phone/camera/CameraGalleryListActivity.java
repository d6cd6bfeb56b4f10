/*
 * Lists the current camera's snapshot files as an image grid grouped under date headers.
 * setImagesPath fills the shared path list and the per-key counts, removeCorruptImage then drops
 * files that do not decode, and only afterwards is the adapter built over that shared state. The
 * header counts must add up to the path list size, and the key order must match the file order,
 * because the grid splits the flat list by those counts. A tap opens the viewer with the whole
 * list and the tapped index. A long press asks for confirmation, deletes the file and updates the
 * counts.
 */
package com.selmerel.easmartpower.phone.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.camera.EACameraInfo;
import com.rallevio.library.strickgridview.StickyGridHeadersBaseAdapter;
import com.rallevio.library.strickgridview.StickyGridHeadersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CameraGalleryListActivity extends BaseActivity implements
		TopBarViewHolder.OnTopButtonClickedListener {


	/**
	 * Absolute image paths in display order. An item's index here is its grid position and the
	 * index handed to the viewer. DEFAULT_LIST_SIZE is a compile-time constant, so using it before
	 * its declaration is legal.
	 */
	final ArrayList<String> IMAGE_FILES = new ArrayList<String>(DEFAULT_LIST_SIZE);

	private static final int DEFAULT_LIST_SIZE = 20;

	private StickyGridHeadersGridView mGridView;

	private ImageAdapter mImageAdapter;
	private LayoutInflater mInflater;


	private EACameraInfo mCameraInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.camera_galleryview_list);
		initView();

	}

	/**
	 * Maps each date key to its image count. mGroupKeys holds the same keys in header order, and
	 * the adapter reads both.
	 */
	private HashMap<String, ImageGroupInfo> mGroupInfo = new HashMap<String, ImageGroupInfo>();
	private List<String> mGroupKeys = new ArrayList<String>();

	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.camera_gallerylist_title);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);
		mCameraInfo= eaApp.getCurCameraInfo();
		// Snapshots are kept in a separate folder for each camera, named by the camera's UUID.
		File folder = new File(eaApp.getImgDir() + "/Snapshot/"+mCameraInfo.getUUID());
		setImagesPath(folder.getAbsolutePath());
		// This must run after setImagesPath, because it removes entries from the lists and counts
		// that call has just built.
		removeCorruptImage();
		mInflater = LayoutInflater.from(this);
		mGridView = (StickyGridHeadersGridView) findViewById(R.id.camera_galleryview);
		mImageAdapter = new ImageAdapter(this);
		mGridView.setAdapter(mImageAdapter);
		mGridView.setHeadersIgnorePadding(true);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent innerIntent = new Intent(CameraGalleryListActivity.this, CameraPhotoViewerActivity.class);
				Bundle bd = new Bundle();
				bd.putStringArrayList("filename", IMAGE_FILES);
				bd.putInt("position", position);
				innerIntent.putExtras(bd);
				startActivity(innerIntent);
			}
		});

	}


	class ImageAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

		private View.OnClickListener itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getView stores the position as a string tag on each view, so the shared listener
				// can recover which item was tapped.
				int position = Integer.parseInt(v.getTag().toString());

				Intent innerIntent = new Intent(CameraGalleryListActivity.this, CameraPhotoViewerActivity.class);
				Bundle bd = new Bundle();
				bd.putStringArrayList("filename", IMAGE_FILES);
				bd.putInt("position", position);
				innerIntent.putExtras(bd);
				startActivity(innerIntent);
				overridePendingTransition(0, 0);

			}
		};

		private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				final int position = Integer.parseInt(v.getTag().toString());
				// 弹出系统提示框
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:

								// Deletion works on the position captured when the long press
								// happened.
								CameraGalleryListActivity.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										deleteImageAtPosition(position);
									}
								});

								break;
							default:
								break;
						}
					}
				};
				// 弹出系统提示框
				AlertDialog.Builder builder = new AlertDialog.Builder(CameraGalleryListActivity.this);
				// Both buttons share one listener; only BUTTON_POSITIVE deletes, and any other
				// choice just closes the dialog.
				builder.setMessage(
						getResources().getString(
								R.string.camera_gallery_delete_title))
						.setPositiveButton(
								getResources().getString(
										R.string.devicelist_dialog_sure),
								dialogClickListener)
						.setNegativeButton(
								getResources().getString(
										R.string.devicelist_dialog_cancel),
								dialogClickListener).show();
				// Returning true consumes the long press.
				return true;
			}
		};

		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}



		@Override
		public boolean isEmpty() {
			// The adapter always reports itself non-empty, even when the folder holds no images.
			return false;
		}

		@Override
		public boolean hasStableIds() {
			return false;

		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = (ImageView)mInflater.inflate(R.layout.camera_gallery_image_item, parent,false);
			} else {
				imageView = (ImageView) convertView;

			}
			// Each time a view is bound, the file is decoded and the image loaded again from its
			// path.
			Bitmap bitmap = BitmapFactory.decodeFile(IMAGE_FILES.get(position));
			if (bitmap == null) {
				// scan backwards for the last image that still decodes
				for (int temp = getCount() - 1; temp >= 0
						&& BitmapFactory.decodeFile(IMAGE_FILES.get(temp)) == null; temp--) {
				}

			}

			imageView.setImageURI(Uri.parse(IMAGE_FILES.get(position)));
			// Records the position for the click and long-click listeners, which are attached to
			// every view because isEnabled returns false for all items.
			imageView.setTag(String.valueOf(position));
			imageView.setOnClickListener(itemClickListener);
			imageView.setOnLongClickListener(longClickListener);
			return imageView;

		}

		@Override
		public int getItemViewType(int position) {

			return 0;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return IMAGE_FILES.size();
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getNumHeaders() {
			return mGroupKeys.size();
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderHolder headerHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.camera_gallery_head_item, parent, false);
				headerHolder = new HeaderHolder();
				headerHolder.mTitle = (TextView) convertView.findViewById(R.id.event_time);
				convertView.setTag(headerHolder);
			}else{
				headerHolder = (HeaderHolder) convertView.getTag();
			}

			headerHolder.mTitle.setText(mGroupKeys.get(position));
			return convertView;
		}

		@Override
		public int getCountForHeader(int header) {
			String timeStr = mGroupKeys.get(header);
			// The key is used to look up its count, so every key in mGroupKeys needs an entry in
			// mGroupInfo.
			return mGroupInfo.get(timeStr).size;

		}

		public final boolean deleteImageAtPosition(int position) {

			File image = new File(IMAGE_FILES.get(position));

			boolean isSucess = image.delete();
			// The path is removed from the list even if the file delete fails; the delete result
			// is only returned.
			IMAGE_FILES.remove(position);


			int groupEnd = 0;
			String groupKey = "";

			// Adds up group sizes in header order until the sum passes the position. For example,
			// with sizes 3 and 2, position 4 gives running sums 3 and then 5, so it falls in the
			// second group.
			for (String key : mGroupKeys) {

				groupEnd += mGroupInfo.get(key).size;

				if(position < groupEnd ){
					groupKey=key;
					break;

				}

			}

			mGroupInfo.get(groupKey).size -= 1;
			// A group that reaches zero loses both its count and its header, so no empty header is
			// shown.
			if(mGroupInfo.get(groupKey).size==0){
				mGroupInfo.remove(groupKey);
				mGroupKeys.remove(groupKey);

			}

			mImageAdapter.notifyDataSetChanged();



			return isSucess;
		}

		class HeaderHolder {
			TextView mTitle;
		}

	}



	/**
	 * Counts how many files share one date key; size is changed in place through the map.
	 */
	private class ImageGroupInfo {
		public String timeStr;
		public int size;
	}

	public final synchronized void setImagesPath(String path) {
		IMAGE_FILES.clear();
		File folder = new File(path);
		// list() returns null when the path is not a readable directory, and then the list simply
		// stays empty.
		String[] tmpImagePath = folder.list();
		if (null != tmpImagePath && tmpImagePath.length > 0) {
			// One buffer is reused for every file, and parseTimeInfo clears it on each call.
			StringBuffer sb = new StringBuffer("1");
			String timeStr = "";
			// Names are sorted ascending here, and the list is reversed at the end, so the last
			// name in sort order comes first in the grid.
			Arrays.sort(tmpImagePath);
			for (String file : tmpImagePath) {
				IMAGE_FILES.add(path + "/" + file);
				timeStr = parseTimeInfo(sb, file);
				if (!this.mGroupKeys.contains(timeStr)) {
					// A key is prepended when first seen, so header order runs opposite to sort
					// order, matching the reversed file list.
					this.mGroupKeys.add(0, timeStr);
				}
				ImageGroupInfo mImageGroupInfo;
				if (mGroupInfo.containsKey(timeStr)) {
					mImageGroupInfo = mGroupInfo.get(timeStr);

				} else {
					mImageGroupInfo = new ImageGroupInfo();
					mImageGroupInfo.timeStr = timeStr;
					mGroupInfo.put(timeStr, mImageGroupInfo);

				}
				mImageGroupInfo.size += 1;
			}
			Collections.reverse(IMAGE_FILES);
		}

	}

	private String parseTimeInfo(StringBuffer sb, String file) {
		sb.delete(0, sb.length());
		String timeStr = "";
		// Only names with exactly three underscore-separated parts are grouped by date: the first
		// eight characters of the middle part become the key, so "12345678" becomes "1234/56/78".
		// Any other name falls back to the same shared key.
		String[] mTmp = file.split("_");
		if (mTmp.length == 3) {

			timeStr = mTmp[1];
			sb.append(timeStr.substring(0, 4))
					.append("/")
					.append(timeStr.substring(4, 6))
					.append("/")
					.append((timeStr.substring(6, 8)));

			return sb.toString();
		}

		return timeStr;

	}

	/**
	 * remove the corrupt image
	 * 
	 */
	public final void removeCorruptImage() {
		Iterator<String> iterator = IMAGE_FILES.iterator();
		while (iterator.hasNext()) {
			String path = iterator.next();
			// Decodes each whole file just to test it; a null result means the file is treated as
			// corrupt.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				iterator.remove();
				// Rebuilds the key from the file name with the same parsing as setImagesPath, so
				// it finds the group that counted this file.
				String timeStr = parseTimeInfo(new StringBuffer(), new File(path).getName());
				ImageGroupInfo groupInfo = mGroupInfo.get(timeStr);
				groupInfo.size -= 1;
				if (groupInfo.size == 0) {
					mGroupInfo.remove(timeStr);
					mGroupKeys.remove(timeStr);
				}

			}
		}
	}

	@Override
	protected void initMessageHandler() {

	}


	@Override
	public void onLeftImgBtnClicked() {
		// Both left buttons close the screen; the right buttons do nothing.
		doFinish();
	}

	@Override
	public void onRightImgBtnClicked() {

	}

	@Override
	public void onLeftTextBtnClicked() {
		doFinish();
	}

	@Override
	public void onRightTextBtnClicked() {

	}
}
