/*
 * Lists infrared devices by did and marks which ones are selected, seeding the marks from the dids
 * passed in. isSelecteds runs parallel to curInfraredList, one flag per entry, and getView reads
 * it to choose the selected or add icon. A tap on the icon only reports its position to the
 * registered listener. The flag is left for the host to change through getSelectDids or setData.
 */
package com.selmerel.adapter.lamp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.velneria.vo.asyncJson.lamp.JsonLampInfrareListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 传递did新增联动时 存储did
 * 联动did运行页
 */
public class LampInfraredListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private List<JsonLampInfrareListInfo> curInfraredList;
	/**
	 * 新增联动时传递的did数组
	 */
	private String[] dids;
	/**
	 * 是否被选中
	 */
	private List<Boolean> isSelecteds;

	private OnLampInfraredAdapterListener infraredAdapterListener;

	public LampInfraredListAdapter(Context c, List<JsonLampInfrareListInfo> infraredList, String[] dids) {
		this.mInflater = LayoutInflater.from(c);
		curInfraredList = infraredList;
		this.dids = dids;
		isSelecteds = new ArrayList<Boolean>();
		// Must run after isSelecteds is created and the list is stored, because it fills one flag
		// per device from both.
		isContanct();

	}

	@Override
	public int getCount() {
		return curInfraredList.size();
	}

	@Override
	public Object getItem(int position) {
		return curInfraredList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lamp_body_list_item, null);
			holder = new ViewHolder();
			holder.addImg = (ImageView) convertView.findViewById(R.id.lamp_body_list_addImg);
			holder.macTxt = (TextView) convertView.findViewById(R.id.lamp_body_mac);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String did = curInfraredList.get(position).getDid();
		holder.macTxt.setText(did);

		// isSelecteds needs a flag at this position, so it must be at least as long as the device
		// list.
		if (isSelecteds.get(position)) {
			holder.addImg.setImageResource(R.drawable.lamp_body_list_selected);
			holder.addImg.setSelected(true);
		} else {
			holder.addImg.setImageResource(R.drawable.lamp_body_list_add);
			holder.addImg.setSelected(false);
		}
		// A new listener is set on each bind, so a recycled row reports its current position
		// rather than the one it was built for.
		holder.addImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (infraredAdapterListener != null) {
					infraredAdapterListener.onSelectInfraredClicked(position);

				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView addImg;
		TextView macTxt;
	}

	/**
	 * A device is selected when its did equals any entry of dids. With dids a and c and devices a,
	 * b, c, the flags are true, false, true. With null dids every flag starts false.
	 */
	private void isContanct() {
		if (dids != null) {
			for (int i = 0; i < curInfraredList.size(); i++) {
				String did = curInfraredList.get(i).getDid();
				boolean isSet = false;
				for (int j = 0; j < dids.length; j++) {
					String str = dids[j];
					if (str.equals(did)) {
						isSet = true;
						break;
					}
				}
				isSelecteds.add(isSet);
			}
		} else {
			for (int i = 0; i < curInfraredList.size(); i++) {
				isSelecteds.add(false);
			}
		}
	}

	/**
	 * Returns the live flag list, so changes made by the caller show on the next redraw.
	 */
	public List<Boolean> getSelectDids() {
		return isSelecteds;
	}

	/**
	 * Clears the list and then copies into it, keeping the same list object that getSelectDids
	 * handed out.
	 */
	public void setData(List<Boolean> date) {
		isSelecteds.clear();
		isSelecteds.addAll(date);
	}

	public interface OnLampInfraredAdapterListener {
		void onSelectInfraredClicked(int position);
	}

	public void setOnLampInfraredAdapterListener(OnLampInfraredAdapterListener listener) {
		this.infraredAdapterListener = listener;
	}
}
