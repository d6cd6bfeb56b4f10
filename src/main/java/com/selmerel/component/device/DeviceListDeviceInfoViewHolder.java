/*
 * Binds the views of a device row in a list item: the inherited content, clickable-area and icon
 * fields, plus lock, state, status, arrow, new-item, title and alarm-info views.
 */
package com.selmerel.component.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class DeviceListDeviceInfoViewHolder extends BaseDeviceListViewHolder {

    public ImageView nextImg;

    public ImageView lockImg;

    public ImageView statusImg;

    public ImageView newImg;

    public ImageView stateImg;

    public TextView titleTv;

    public TextView alarmInfoTv;

    /**
     * Unlike the attach-info holder, each lookup here searches the whole passed view rather than
     * the content view.
     */
    public void init(View view) {
        contentView = view.findViewById(R.id.device_list_deviceInfoContent);
        itemClickContentView = view.findViewById(R.id.device_list_deviceItemContent);
        iconImg = (ImageView) view.findViewById(R.id.device_list_icon);
        lockImg = (ImageView) view.findViewById(R.id.device_list_lock);
        stateImg = (ImageView) view.findViewById(R.id.device_list_stateImg);
        statusImg = (ImageView) view.findViewById(R.id.device_list_status);
        nextImg = (ImageView) view.findViewById(R.id.device_list_nextImg);
        newImg = (ImageView) view.findViewById(R.id.device_list_item_new);
        titleTv = (TextView) view.findViewById(R.id.device_list_title);
        alarmInfoTv = (TextView) view.findViewById(R.id.device_list_alarmInfo);
    }
}
