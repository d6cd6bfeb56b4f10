/*
 * Wraps a panel holding a name field and a confirm button. showContent makes the panel visible,
 * fills the field with the current key name and remembers the key's position. Confirming sends
 * that position and the field's current text to the listener. The state field is only stored and
 * returned here.
 */
package com.selmerel.component.attach;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selmerel.easmartpower.R;

/**
 * 控制遥控器按键指令输入 viewholder
 *
 */
public class AttachControllerInputViewHolder implements View.OnClickListener {

    private View contentView;
    private OnInputButtonClickedListener buttonClickListener;
    /**
     * Set only by showContent, and 0 before the first call; it is sent back unchanged with
     * onConfirm.
     */
    private int mPosition;
    private int state;
    private EditText edit_name;
    private Button confirm_btn;

    /**
     * When the panel id is not found, the field and button are never looked up, so every other
     * method needs a view that contains the panel.
     */
    public AttachControllerInputViewHolder(View activity) {
        contentView = activity.findViewById(R.id.attach_control_study_edit);
        if (contentView != null)
            initView();
    }

    private void initView() {
        edit_name = (EditText) contentView.findViewById(R.id.attach_control_study_edit_name);
        confirm_btn = (Button) contentView.findViewById(R.id.attach_control_study_edit_confirm);
        confirm_btn.setOnClickListener(this);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void showContent(int position, String keyName) {
        contentView.setVisibility(View.VISIBLE);
        edit_name.setText(keyName);
        this.mPosition = position;
    }

    public void dismissContent() {
        contentView.setVisibility(View.GONE);
    }

    public void setOnInputButtonClickedListener(OnInputButtonClickedListener listener) {
        this.buttonClickListener = listener;
    }

    public void setEditText(String name){
        edit_name.setText(name);
    }
    public String getEditText(){
        // Returns the text exactly as typed, without trimming, so the confirmed name can be an
        // empty string.
        String name = edit_name.getText().toString();
        return name;
    }
    @Override
    public void onClick(View v) {
        // Only the confirm button is registered, and with no listener set a tap does nothing.
        switch (v.getId()) {
            case R.id.attach_control_study_edit_confirm:
                if (buttonClickListener != null) {
                    buttonClickListener.onConfirm(mPosition,getEditText());
                }
                break;
            default:
                break;
        }
    }

    public interface OnInputButtonClickedListener {
        void onConfirm(int position,String name);
    }

}
