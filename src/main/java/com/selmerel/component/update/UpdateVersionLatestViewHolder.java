/*
 * Shows the "already on latest version" section inside a given parent view. It binds one confirm
 * button, has no text to fill, and passes button clicks to the most recently registered
 * OnConfirmListener.
 */
package com.selmerel.component.update;

import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

public class UpdateVersionLatestViewHolder {

    private View mContentView;

    private Button confirmBtn;

    /**
     * The button is bound only if update_latest_content is found under the parent; setVisibility
     * also needs that view.
     */
    public UpdateVersionLatestViewHolder(View parent) {
        mContentView = parent.findViewById(R.id.update_latest_content);
        if (mContentView != null) {
            initView();
        }
    }

    private void initView() {
        confirmBtn = (Button) mContentView.findViewById(R.id.update_button);
        confirmBtn.setOnClickListener(onClickListener);
    }

    /**
     * A click on update_button calls onConfirm only when a listener has been set; other ids are
     * ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.update_button:
                    if (onUpdateConfirmListener != null) {
                        onUpdateConfirmListener.onConfirm();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private OnConfirmListener onUpdateConfirmListener;

    public void setOnUpdateConfirmListener(OnConfirmListener onUpdateConfirmListener) {
        this.onUpdateConfirmListener = onUpdateConfirmListener;
    }

    public void setVisibility(int visibility) {
        mContentView.setVisibility(visibility);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
