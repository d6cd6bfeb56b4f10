/*
 * Feeds a list of title maps to a list view, one row per map, and shows each map's "title" value.
 * When the source is "position", getView also compares each title with the application's selected
 * position. It paints the matching row blue and the others white. Rows are recycled through a
 * ViewHolder kept in the row tag.
 */
package com.selmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmerel.base.EAApplication;
import com.selmerel.easmartpower.R;

import java.util.List;
import java.util.Map;

public class DevicetpAdapter extends BaseAdapter{
	
	Context context;
	private LayoutInflater inflater ;
	private List<Map<String ,String>> data;
	private EAApplication eaApp;
	private String datasource;
	
	public DevicetpAdapter(Context context,List<Map<String ,String>> data,EAApplication eaApp,String datasource){
		this.context=context;
		this.data=data;
		this.eaApp=eaApp;
		this.datasource=datasource;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.device_config_type_item, parent,false);
			holder.text = (TextView) convertView.findViewById(R.id.device_config_type_itemTitle);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// datasource must be non-null. With any other value, or with no selection, the background
		// is not set here.
		if(datasource.equals("position")){
			if(eaApp.getSelectPosition()!=null){
				if(eaApp.getSelectPosition().equals(data.get(position).get("title"))){
					convertView.setBackgroundResource(R.color.blue);
				}else{
					convertView.setBackgroundResource(com.rallevio.library.R.color.white);
				}
			}
		}
		holder.text.setText(data.get(position).get("title"));
		return convertView;
	}
    public class ViewHolder {
    	 TextView text;
    }
}
