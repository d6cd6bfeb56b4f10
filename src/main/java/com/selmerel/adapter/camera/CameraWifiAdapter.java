/*
 * Builds one list row per Wi-Fi access point in the given SWifiAp list, showing its SSID, a
 * selection mark when that SSID equals the selected text, and one of three signal-strength icons.
 * Rows are recycled through a ViewHolder stored as the view's tag. setData only swaps the selected
 * text and does not refresh the list itself.
 */
package com.selmerel.adapter.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;

import java.util.List;

/**
 * 摄像头WIFI列表的Adapter
 */
public class CameraWifiAdapter extends BaseAdapter {

	private List<SWifiAp> mList = null;
	private LayoutInflater mInflater;
	private String selectTxt = null;

	public CameraWifiAdapter(Context context, List<SWifiAp> list,String selectTxt) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		this.selectTxt = selectTxt;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the SWifiAp at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.camera_wifi_manager_item,	null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_wifi_name);
			holder.wifi_select = (ImageView)convertView.findViewById(R.id.img_wifi_selected);
			holder.wifi_icon =  (ImageView)convertView.findViewById(R.id.img_wifi_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SWifiAp wifiInfo = mList.get(position);
		
		holder.txtName.setText(getString(wifiInfo.ssid));
		// Reset to hidden first, because a recycled row may still show the mark from an earlier
		// access point.
		holder.wifi_select.setVisibility(View.GONE);
		
		// The SSID is compared after trimming at its first zero byte, so selectTxt must hold the
		// plain name.
		if(getString(wifiInfo.ssid).equals(selectTxt)){
			holder.wifi_select.setVisibility(View.VISIBLE);
		}
		
		int sig = wifiInfo.signal;
		// Signal below 30 gets icon 1, 30 to 59 gets icon 2, and 60 or more gets icon 3; a signal
		// of 45 gets icon 2.
		if(sig < 30)
			holder.wifi_icon.setImageResource(R.drawable.camera_wifi_icon_1);
		else if(sig >= 30 && sig < 60)
			holder.wifi_icon.setImageResource(R.drawable.camera_wifi_icon_2);
		else
			holder.wifi_icon.setImageResource(R.drawable.camera_wifi_icon_3);

		return convertView;
	}
	
	/**
	 * Turns a zero-terminated byte array into text by casting each byte to a char up to the first
	 * zero byte; bytes 'A','B',0,'C' give "AB".
	 */
	private static String getString(byte[] str)
	{
		StringBuilder sBuilder = new StringBuilder();
	    for(int i=0; i<str.length; i++)
	    {
			if (str[i] != 0x00)
				sBuilder.append((char) str[i]);
			else
				break;
		}
	    return sBuilder.toString();
	}
	
	/**
	 * Rows pick up the new text only when they are next bound.
	 */
	public void setData(String txt){
		this.selectTxt = txt;
	}
	
	class ViewHolder {
		TextView txtName;
		ImageView wifi_select;
		ImageView wifi_icon;
	}
	

}
