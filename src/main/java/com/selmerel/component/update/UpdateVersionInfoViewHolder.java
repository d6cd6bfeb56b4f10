/*
 * Shows the update details section found inside a given parent view. It binds a confirm button, a
 * title and a scrollable body, and setContent fills the text. Clicks on the button are passed to
 * whichever OnUpdateConfirmListener was last registered.
 */
package com.selmerel.component.update;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

public class UpdateVersionInfoViewHolder {

    private View mContentView;

    private Button confirmBtn;

    private TextView titleTv;

    private TextView contentTv;

    /**
     * Only an update_content view under the parent gets its children bound; setContent and
     * setVisibility need that view to have been found.
     */
    public UpdateVersionInfoViewHolder(View parent) {
        mContentView = parent.findViewById(R.id.update_content);
        if (mContentView != null) {
            initView();
        }
    }

    private void initView() {
        confirmBtn = (Button) mContentView.findViewById(R.id.update_button);
        titleTv = (TextView) mContentView.findViewById(R.id.update_title_tv);
        contentTv = (TextView) mContentView.findViewById(R.id.update_content_tv);
        confirmBtn.setOnClickListener(onClickListener);
        // The scrolling movement method lets body text longer than the view be scrolled inside the
        // TextView.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setContent(String title, String content) {
        // Every "%%" in the localized title template is replaced by the title argument. For
        // example, a template holding "%%" once, with title "2.1", yields the template with "2.1"
        // in that spot.
        String _title = ResourcesUtil.getString(mContentView.getContext(), R.string.update_tip_title).replace("%%", title);
        titleTv.setText(_title);
        contentTv.setText(content);
    }

    /**
     * Only the update_button id triggers the callback, and nothing happens if no listener is set
     * yet.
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

    /**
     * Holds the listener from the most recent setOnUpdateConfirmListener call; it may be null.
     */
    private OnUpdateConfirmListener onUpdateConfirmListener;

    public void setOnUpdateConfirmListener(OnUpdateConfirmListener onUpdateConfirmListener) {
        this.onUpdateConfirmListener = onUpdateConfirmListener;
    }

    public void setVisibility(int visibility) {
        mContentView.setVisibility(visibility);
    }

    public interface OnUpdateConfirmListener {
        void onConfirm();
    }
}
