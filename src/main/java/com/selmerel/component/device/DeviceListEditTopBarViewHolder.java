/*
 * Wraps the edit-mode top bar of the device list, whose open-all and close-all views share one
 * click handler. That handler forwards each tap to a single registered listener. It can be built
 * from an Activity or from a view, and its visibility can be set or queried.
 */
package com.selmerel.component.device;

import android.app.Activity;
import android.view.View;

import com.selmerel.easmartpower.R;
import com.selmerel.utils.SingleButton;

public class DeviceListEditTopBarViewHolder {

    private View contentView;

    private View allOpenTv;

    private View allCloseTv;

    private OnEditTopBarClickListener listener;

    /**
     * Each click first goes to SingleButton.ondelay, then the view id picks the callback; with no
     * listener set the click only reaches ondelay.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            SingleButton.ondelay(v);
            switch (id) {
                case R.id.device_list_edit_openAllTv:
                    if (listener != null) {
                        listener.onAllOpenClicked();
                    }
                    break;
                case R.id.device_list_edit_closeAllTv:
                    if (listener != null) {
                        listener.onAllCloseClicked();
                    }
                    break;
            }
        }
    };

    /**
     * Searches the activity's layout for the bar; if it is not found, contentView stays null and
     * no click handlers are attached.
     */
    public DeviceListEditTopBarViewHolder(Activity activity) {
        contentView = activity.findViewById(R.id.device_list_edit_content);
        if (contentView != null) {
            initView();
        }
    }

    public DeviceListEditTopBarViewHolder(View view) {
        contentView = view;
        if (contentView != null) {
            initView();
        }
    }

    private void initView() {
        allOpenTv = contentView.findViewById(R.id.device_list_edit_openAllTv);
        allCloseTv = contentView.findViewById(R.id.device_list_edit_closeAllTv);

        allOpenTv.setOnClickListener(clickListener);
        allCloseTv.setOnClickListener(clickListener);
    }

    public void setOnEditTopBarClickListener(OnEditTopBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a non-null content view, as does isContentViewShown.
     */
    public void setContentVisibiliy(int visibility) {
        contentView.setVisibility(visibility);
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    public boolean isContentViewShown() {
        int visibility = contentView.getVisibility();
        return visibility == View.VISIBLE;
    }

    public interface OnEditTopBarClickListener {
        public void onAllOpenClicked();

        public void onAllCloseClicked();
    }
}
