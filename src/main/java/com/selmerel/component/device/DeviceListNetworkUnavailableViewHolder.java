/*
 * Shows or hides the device list's network-error area and turns a tap anywhere on it into one
 * listener callback.
 */
package com.selmerel.component.device;

import android.app.Activity;
import android.view.View;

import com.selmerel.easmartpower.R;

/**
 * 设备列表的网络错误处理
 */
public class DeviceListNetworkUnavailableViewHolder {

    private View contentView;

    private OnNetworkButtonClickedListener onNetworkClickedListener;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (onNetworkClickedListener != null) {
                onNetworkClickedListener.onNetworkClicked();
            }
        }
    };

    /**
     * If the activity lacks common_networkerror_content, no click handler is set and
     * displayNetworkInfo has no view to change.
     */
    public DeviceListNetworkUnavailableViewHolder(Activity activity) {
        contentView = activity.findViewById(R.id.common_networkerror_content);
        if (contentView != null) {
            initView();
        }
    }

    private void initView() {
        contentView.setOnClickListener(onClickListener);
    }

    public void displayNetworkInfo(boolean isShown) {
        // Hiding uses GONE, so the area also gives up its layout space.
        int visibility = (isShown ? View.VISIBLE : View.GONE);
        contentView.setVisibility(visibility);
    }

    public void setOnNetworkClickedListener(OnNetworkButtonClickedListener listener) {
        onNetworkClickedListener = listener;
    }

    public interface OnNetworkButtonClickedListener {
        public void onNetworkClicked();
    }
}
