/*
 * Feeds a list view with alarm entries, one row per LampAlarmInfo, each drawn by a
 * LampAlarmItemHolder that also receives the shared LampInfoVO. Rows alternate between two sides
 * chosen by position parity. Holder click events pass through one shared relay to whichever
 * OnLampAdapterListener was set last.
 */
package com.selmerel.adapter.lamp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.component.lamp.LampAlarmItemHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.lamp.LampAlarmInfo;
import com.velneria.vo.lamp.LampInfoVO;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 
 * 闹钟
 * 
 */
public class LampAlarmTreeListAdapter extends BaseAdapter {

	/**
	 * Callbacks a host registers through setOnAdapterListener; each receives the row position
	 * reported by the holder.
	 */
	public interface OnLampAdapterListener {
		void onAlarmInfoClicked(int position);

		void onAlarmInfoLongClicked(int position);

		void onAlarmColorClicked(int position);
	}

	private OnLampAdapterListener onLampAdapterClickedListener;

	/**
	 * Held weakly and dereferenced on every getView call, so the inflater must still be reachable
	 * while rows are drawn.
	 */
	private WeakReference<LayoutInflater> mInflater;

	private List<LampAlarmInfo> mData;

	private LampInfoVO lampInfoVo;

	/**
	 * One relay shared by every row. It reads the host listener when an event fires, so a listener
	 * set after rows exist still gets their clicks, and events are dropped while none is set.
	 */
	private LampAlarmItemHolder.OnLampItemComponentClickedListener clickedListener = new LampAlarmItemHolder.OnLampItemComponentClickedListener() {

		@Override
		public void onClicked(int position) {
			if (onLampAdapterClickedListener != null) {
				onLampAdapterClickedListener.onAlarmInfoClicked(position);
			}
		}

		@Override
		public void onLongClicked(int position) {
			if (onLampAdapterClickedListener != null) {
				onLampAdapterClickedListener.onAlarmInfoLongClicked(position);
			}
		}

		@Override
		public void onColorClicked(int position) {
			if (onLampAdapterClickedListener != null) {
				onLampAdapterClickedListener.onAlarmColorClicked(position);
			}
		}
	};

	public LampAlarmTreeListAdapter(Context context, List<LampAlarmInfo> data,LampInfoVO lampInfoVo) {
		mInflater = new WeakReference<LayoutInflater>(LayoutInflater.from(context));
		mData = data;
		this.lampInfoVo = lampInfoVo;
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
		LampAlarmItemHolder itemHolder = null;
		int orientation = getOrientation(position);

		// A new row inflates the layout and builds a holder for its side. A recycled row keeps its
		// holder and is given the new orientation and position, because it may have served a row
		// of the other parity.
		if (convertView == null) {
			convertView = mInflater.get().inflate(R.layout.alarm_tree_list_item, parent, false);

			itemHolder = new LampAlarmItemHolder((ViewGroup) convertView, mInflater.get(), orientation, position);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (LampAlarmItemHolder) convertView.getTag();
			itemHolder.reloadView(orientation, position);
		}

		itemHolder.setOnLampItemClickedListener(clickedListener);

		LampAlarmInfo alarmInfo = mData.get(position);

		itemHolder.refreshUI(alarmInfo, lampInfoVo);

		return convertView;
	}

	// 根据节点在父节点中的位置确定其显示位置(简单的左右分布)
	private int getOrientation(int position) {
		// Even positions give 0 and odd positions give 1, so rows alternate sides: position 4
		// yields 0 and position 5 yields 1.
		int orientation = 0;
		if (position % 2 != 0) {
			orientation = 1;
		}
		return orientation;
	}

	public void setOnAdapterListener(OnLampAdapterListener onAdapterClickedListener) {
		this.onLampAdapterClickedListener = onAdapterClickedListener;
	}
}
