package com.selmerel.adapter.attach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachBrandItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Brands (or types) sorted by their initial letter; the first brand of each letter shows the
 * letter above it, as in a contacts list.
 */
public class AttachBrandSelectAdapter extends ArrayAdapter<AttachBrandItemInfo> {

	private static final String ALPHABET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private int mResource;
	private LayoutInflater mInflater;
	private List<String> mKeys = new ArrayList<String>();

	public AttachBrandSelectAdapter(Context context, int resource, List<AttachBrandItemInfo> items) {
		super(context, resource, items);
		mResource = resource;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The initial letter of each item, in item order.
	 */
	public void setKeys(List<String> keys) {
		mKeys = keys;
	}

	/**
	 * The section of a letter: its place in "#" and A to Z.
	 */
	public int getSectionForPosition(String key) {
		// Letters not in the alphabet fall into section 0 with "#": "C" gives 3, "?" gives 0.
		return Math.max(0, ALPHABET.indexOf(key));
	}

	/**
	 * The first item with this initial letter, or -1.
	 */
	public int getPositionForSection(String key) {
		for (int i = 0; i < getCount(); i++) {
			// Compares with the keys of the items themselves, not with the list given to setKeys;
			// a null key never matches.
			if (key != null && key.equals(getItem(i).getKey())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		TextView section = (TextView) convertView.findViewById(R.id.attach_controller_brand_item_section);
		TextView name = (TextView) convertView.findViewById(R.id.attach_controller_brand_item_name);
		AttachBrandItemInfo info = getItem(position);
		name.setText(info.getName());
		// The header shows only on the first row of its letter, so items of one letter must be
		// adjacent; a later group with the same letter shows no header.
		if (getPositionForSection(info.getKey()) == position) {
			section.setText(info.getKey());
			section.setVisibility(View.VISIBLE);
		} else {
			section.setVisibility(View.GONE);
		}
		return convertView;
	}
}
