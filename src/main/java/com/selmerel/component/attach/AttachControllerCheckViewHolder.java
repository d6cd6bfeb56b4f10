/*
 * Wraps an existing panel of three buttons (group, single and cancel) found inside the given view.
 * Each tap is reported to a listener along with the position recorded by the last showContent
 * call. showContent makes the panel visible and stores that position, and dismissContent hides it
 * with GONE. The state field is only stored and returned here.
 */
package com.selmerel.component.attach;

import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

/**
 * 控制遥控器按键指令下达 viewholder
 */
public class AttachControllerCheckViewHolder implements View.OnClickListener {

    private View contentView;
    private OnButtonClickedListener buttonClickListener;
    /**
     * Position passed to every callback; it holds 0 until showContent is first called.
     */
    private int mPosition;
    private int state;
    private Button single_btn;
    private Button group_btn;
    private Button cancel_btn;

    /**
     * contentView stays null when the panel id is not found, so showContent and dismissContent
     * need a view that contains the panel.
     */
    public AttachControllerCheckViewHolder(View activity) {
        contentView = activity.findViewById(R.id.attach_control_study_check);
        if (contentView != null)
            initView();
    }

    private void initView() {
        group_btn = (Button) contentView.findViewById(R.id.attach_control_study_btn_group);
        single_btn = (Button) contentView.findViewById(R.id.attach_control_study_btn_single);
        cancel_btn = (Button) contentView.findViewById(R.id.attach_control_study_btn_cancel);
        group_btn.setOnClickListener(this);
        single_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
    }

    public void setOnImgButtonClickedListener(OnButtonClickedListener listener) {
        this.buttonClickListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void showContent(int position) {
        contentView.setVisibility(View.VISIBLE);
        this.mPosition = position;
    }

    public void dismissContent() {
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so this one object serves all three buttons; with no listener
        // set, taps do nothing.
        switch (v.getId()) {
            case R.id.attach_control_study_btn_group:
                if (buttonClickListener != null) {
                    buttonClickListener.onGroupStudy(mPosition);
                }
                break;
            case R.id.attach_control_study_btn_single:
                if (buttonClickListener != null) {
                    buttonClickListener.onSingleStudy(mPosition);
                }
                break;
            case R.id.attach_control_study_btn_cancel:
                if (buttonClickListener != null) {
                    buttonClickListener.onCancelStudy(mPosition);
                }
            default:
                break;
        }
    }

    public interface OnButtonClickedListener {

        void onSingleStudy(int position);

        void onGroupStudy(int position);

        void onCancelStudy(int position);
    }

}
