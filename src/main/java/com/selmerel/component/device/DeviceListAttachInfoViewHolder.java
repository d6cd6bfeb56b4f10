/*
 * Looks up the views of an attached-information row in a list item. It fills the content,
 * clickable-area and icon fields inherited from BaseDeviceListViewHolder, plus its own arrow,
 * title and push-time views.
 */
package com.selmerel.component.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class DeviceListAttachInfoViewHolder extends BaseDeviceListViewHolder {

    public ImageView nextImg;

    public TextView titleTv;

    public TextView pushInfoTv;

    /**
     * Every lookup after the first searches inside the found content view, so convertView must
     * contain device_list_attachInfoContent.
     */
    public void init(View convertView) {
        contentView = convertView.findViewById(R.id.device_list_attachInfoContent);
        itemClickContentView = contentView.findViewById(R.id.device_list_attachItemContent);
        iconImg = (ImageView) contentView.findViewById(R.id.device_list_attachImg);
        nextImg = (ImageView) contentView.findViewById(R.id.device_list_attachNextImg);
        titleTv = (TextView) contentView.findViewById(R.id.device_list_attachTitle);
        pushInfoTv = (TextView) contentView.findViewById(R.id.device_list_attachPushTime);
    }

}
