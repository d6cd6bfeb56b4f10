/*
 * Binds a list of saved air conditioner setting records to rows. A row layout is inflated only
 * when no recycled view is offered, and an AttachAirRecordItemViewHolder kept in the row's tag is
 * refreshed with the record for each position.
 */
package com.selmerel.adapter.attach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.component.attach.air.AttachAirRecordItemViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerAirKey2ValueVO;

import java.util.List;

/**
 * The air conditioner settings saved for a controller: mode, temperature and wind of each.
 */
public class AttachAirRecordListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept by reference, so changes the owner makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<AttachControllerAirKey2ValueVO> mData;

	public AttachAirRecordListAdapter(Context context, List<AttachControllerAirKey2ValueVO> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttachAirRecordItemViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.attach_controller_air_record_item, parent, false);
			holder = new AttachAirRecordItemViewHolder(convertView);
			// The holder is stored in the tag so that a recycled row reuses the holder built with
			// it, in the else branch, rather than building another.
			convertView.setTag(holder);
		} else {
			holder = (AttachAirRecordItemViewHolder) convertView.getTag();
		}
		holder.refreshUI(mData.get(position));
		return convertView;
	}
}
