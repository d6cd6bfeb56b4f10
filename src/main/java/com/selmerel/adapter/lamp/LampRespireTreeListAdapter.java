/*
 * Feeds a list view with breathing-light entries, one row per LampRespireInfoVO, each drawn by a
 * LampRespireItemHolder on the same row layout the alarm list uses. Rows alternate sides by
 * position parity, and the user name goes to each holder when it is built. Holder events reach the
 * host through one relay that forwards to the OnRespireAdapterListener set last.
 */
package com.selmerel.adapter.lamp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.component.lamp.LampRespireItemHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.lamp.LampRespireInfoVO;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 
 * 呼吸灯
 * 
 */
public class LampRespireTreeListAdapter extends BaseAdapter {
	/**
	 * Held weakly and dereferenced on each getView call, so the inflater must still be reachable
	 * while rows are drawn.
	 */
	private WeakReference<LayoutInflater> mInflater;

	private List<LampRespireInfoVO> mData;

	private String userName;

	/**
	 * Reads onAdapterClickedListener when an event fires. Clicks before setOnAdapterListener are
	 * dropped, and a later listener covers rows that already exist.
	 */
	private LampRespireItemHolder.OnRespireItemComponentClickedListener clickedListener = new LampRespireItemHolder.OnRespireItemComponentClickedListener() {

		@Override
		public void onClicked(int position) {
			if (onAdapterClickedListener != null) {
				onAdapterClickedListener.onRespireInfoClicked(position);
			}
		}

		@Override
		public void onLongClicked(int position) {
			if (onAdapterClickedListener != null) {
				onAdapterClickedListener.onRespireInfoLongClicked(position);
			}
		}

		@Override
		public void onImgClicked(int position) {
			if (onAdapterClickedListener != null) {
				onAdapterClickedListener.onRespireImgClicked(position);
			}
		}
	};

	public LampRespireTreeListAdapter(Context context, List<LampRespireInfoVO> data,
			String userName) {
		mInflater = new WeakReference<LayoutInflater>(LayoutInflater.from(context));
		mData = data;
		this.userName = userName;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LampRespireItemHolder itemHolder = null;
		int orientation = getOrientation(position);

		// userName is passed only when a holder is created. A recycled holder keeps its name and
		// is given only the new side and position.
		if (convertView == null) {
			convertView = mInflater.get().inflate(R.layout.alarm_tree_list_item, parent, false);

			itemHolder = new LampRespireItemHolder((ViewGroup) convertView, mInflater.get(),
					orientation, position, userName);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (LampRespireItemHolder) convertView.getTag();
			itemHolder.reloadView(orientation, position);
		}

		itemHolder.setOnItemClickedListener(clickedListener);

		LampRespireInfoVO respireInfo = mData.get(position);

		itemHolder.refreshUI(respireInfo);

		return convertView;
	}

	// 根据节点在父节点中的位置确定其显示位置(简单的左右分布)
	private int getOrientation(int position) {
		// Positions 0 and 2 give 0, and positions 1 and 3 give 1, so rows alternate sides.
		int orientation = 0;
		if (position % 2 != 0) {
			orientation = 1;
		}
		return orientation;
	}

	public interface OnRespireAdapterListener {
		void onRespireInfoClicked(int position);

		void onRespireInfoLongClicked(int position);

		void onRespireImgClicked(int position);
	}

	private OnRespireAdapterListener onAdapterClickedListener;

	public void setOnAdapterListener(OnRespireAdapterListener onAdapterClickedListener) {
		this.onAdapterClickedListener = onAdapterClickedListener;
	}
}
