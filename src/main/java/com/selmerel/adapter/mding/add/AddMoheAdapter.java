/*
 * Feeds a ListView of MoheAppInfo rows by inflating item_activity_add_mohe_lv and passing each
 * row's data, together with several per-category image loaders, to
 * MAddMoheListItemViewHolder.refreshUI. Callers build the adapter with the list, then call the
 * init*ImageLoader methods and setOnMoheItemClickedListener before the list first draws rows,
 * because getView reads those fields when it creates or binds a row. The adapter holds a reference
 * to the caller's list, not a copy, so changes the caller makes appear on the next layout pass.
 */
package com.selmerel.adapter.mding.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.CameraImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.commons.imageloader.JackImageLoader;
import com.selmerel.commons.imageloader.LampImageLoader;
import com.selmerel.commons.imageloader.MangoImageLoader;
import com.selmerel.commons.imageloader.SocketImageLoader;
import com.selmerel.component.mding.add.MAddMoheListItemViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.mding.add.MoheAppInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddMoheAdapter extends BaseAdapter {
	private List<MoheAppInfo> mData;
	private WeakReference<LayoutInflater> mInflater;
	private DeviceImageLoader imageLoader;
	private AttachImageLoader controller_ImageLoader;
	private CameraImageLoader cameraLoader;
	private SocketImageLoader socketLoader;
	private MangoImageLoader mangoLoader;
	private LampImageLoader lampImageLoader;
	private JackImageLoader jackLoader;
	private MAddMoheListItemViewHolder.OnMoheItemClickedListener onMoheItemClickedListener;

	public AddMoheAdapter(Context context, List<MoheAppInfo> data) {
		mData = data;
		mInflater = new WeakReference<LayoutInflater>(
				LayoutInflater.from(context));
	}

	/**
	 * Each init method builds one loader from the same five arguments. Any loader that getView
	 * forwards and that was never initialised is passed to the holder as null.
	 */
	public void initDeviceImageLoader(Context context,
			int imageClearId, String imageDirName, String prefix,
			String templetServerUrl) {
		imageLoader = new DeviceImageLoader(context, imageClearId,
				imageDirName, prefix, templetServerUrl);
	}

	public void initSettingImageLoader(Context context,
			int imageClearId, String imageDirName, String prefix,
			String templetServerUrl) {
		controller_ImageLoader = new AttachImageLoader(context,
				imageClearId, imageDirName, prefix, templetServerUrl);
	}

	public void initCameraImageLoader(Context contex, int imageClearId,
			String imageDirName, String prefix, String templetServerUrl) {
		cameraLoader = new CameraImageLoader(contex, imageClearId,
				imageDirName, prefix, templetServerUrl);
	}

	public void initMangoImageLoader(Context context, int imageClearId,
			String imageDirName, String prefix, String templetServerUrl) {
		mangoLoader = new MangoImageLoader(context, imageClearId,
				imageDirName, prefix, templetServerUrl);
	}

	public void initLampImageLoader(Context context, int imageClearId,
			String imageDirName, String prefix, String templetServerUrl) {
		lampImageLoader = new LampImageLoader(context, imageClearId,
				imageDirName, prefix, templetServerUrl);
	}

	public void initSocketImageLoader(Context context, int imageClearId,
			String imageDirName, String prefix, String templetServerUrl) {
		socketLoader = new SocketImageLoader(context, imageClearId,
				imageDirName, prefix, templetServerUrl);
	}

	public void initJackImageLoader(Context context, int imageClearId,
			String imageDirName, String prefix, String templetServerUrl) {
		jackLoader = new JackImageLoader(context, imageClearId, imageDirName,
				prefix, templetServerUrl);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MAddMoheListItemViewHolder holder;
		// A row is inflated only when no recycled view is offered. The holder is stored as the
		// view's tag so that recycled rows take the else branch and reuse it.
		if (convertView == null) {
			convertView = mInflater.get().inflate(
					R.layout.item_activity_add_mohe_lv, parent, false);
			holder = new MAddMoheListItemViewHolder(convertView);
			convertView.setTag(holder);
			convertView.setClickable(true);
			// The listener is bound only here, when the row is created. A listener set after rows
			// exist reaches only rows inflated later, and recycled rows keep the one they first
			// got.
			holder.setOnMoheItemClickedListener(onMoheItemClickedListener);
		} else {
			holder = (MAddMoheListItemViewHolder) convertView.getTag();
		}
		// Positions outside the current list are skipped, which leaves the recycled row's earlier
		// content in place instead of throwing.
		if (position >= 0 && position < mData.size()) {
			holder.refreshUI(position, mData.get(position), imageLoader,
					controller_ImageLoader, cameraLoader, socketLoader,
					lampImageLoader, mangoLoader);
		}

		return convertView;
	}

	public void setOnMoheItemClickedListener(
			MAddMoheListItemViewHolder.OnMoheItemClickedListener onMoheItemClickedListener) {
		this.onMoheItemClickedListener = onMoheItemClickedListener;
	}
}
