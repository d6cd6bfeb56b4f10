/*
 * Shows an array of option strings with a tick beside the one equal to the selected value. setData
 * changes that value, and the caller then refreshes the list to move the tick.
 */
package com.selmerel.adapter.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

/**
 * The choices of one camera setting (quality, environment, motion detection, recording); the
 * chosen one is ticked.
 */
public class CameraQualityAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] mList;
	/**
	 * Compared with equals against each option; null or a value not in the array leaves every row
	 * unticked.
	 */
	private String selectValue;

	public CameraQualityAdapter(Context context, String[] list, String selectValue) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		this.selectValue = selectValue;
	}

	/**
	 * Only changes the choice; the list redraws after notifyDataSetChanged.
	 */
	public void setData(String selectValue) {
		this.selectValue = selectValue;
	}

	@Override
	public int getCount() {
		// The array's length is the row count, so the array must not be null.
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.camera_quality_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.camera_quality_item_name)).setText(mList[position]);
		// Each bind sets the tick's visibility both ways, so a recycled row never keeps the tick
		// of the option it showed before.
		convertView.findViewById(R.id.camera_quality_item_selected).setVisibility(
				mList[position].equals(selectValue) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
