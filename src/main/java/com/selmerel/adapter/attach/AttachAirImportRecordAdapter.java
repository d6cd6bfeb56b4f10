/*
 * Lists key strings in the order of the given list, one row per key, showing the key's text and an
 * edit button. Pressing the button passes that row's key to the registered OnItemClickedListener.
 */
package com.selmerel.adapter.attach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

import java.util.List;

/**
 * The keys of an air conditioner learned so far, newest first; each can be learned again with
 * its edit button.
 */
public class AttachAirImportRecordAdapter extends BaseAdapter {

	/**
	 * Callback for a row's edit button; it receives the key string shown in that row.
	 */
	public interface OnItemClickedListener {
		public void onEdit(String key);
	}

	private LayoutInflater mInflater;
	private List<String> mData;
	private OnItemClickedListener mListener;

	public AttachAirImportRecordAdapter(Context context, List<String> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	/**
	 * Can be set or replaced at any time: each click reads this field when it happens, so a new or
	 * null listener takes effect without rebinding rows.
	 */
	public void setOnItemClickedListener(OnItemClickedListener listener) {
		mListener = listener;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.attach_controller_air_import_record_item, parent, false);
		}
		// Final so the click handler captures this row's key; a recycled row gets a new handler on
		// every bind, replacing the one for the key it showed before.
		final String key = mData.get(position);
		((TextView) convertView.findViewById(R.id.attach_imp_record_item_name)).setText(key);
		convertView.findViewById(R.id.attach_imp_record_item_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onEdit(key);
				}
			}
		});
		return convertView;
	}
}
