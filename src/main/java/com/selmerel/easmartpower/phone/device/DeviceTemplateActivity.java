/*
 * Lets the user pick a device template type and hands it back to the calling screen. The incoming
 * TYPE extra is passed to the template image holder. The save button reads the holder's selection
 * back. A non-empty selection is returned under the same key with RESULT_OK, and the screen then
 * finishes. The back key and the top-left button finish without calling setResult, so the caller
 * gets Android's default RESULT_CANCELED.
 */
package com.selmerel.easmartpower.phone.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.component.TemplateImgViewHolder;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

/**
 *
 * <p/>
 * 设备类型
 */
public class DeviceTemplateActivity extends BaseActivity implements View.OnClickListener,
        TopBarViewHolder.OnTopButtonClickedListener {

    /**
     * The same key is used for the incoming type extra and for the returned result.
     */
    public static final String TYPE_NAME = "TYPE";

    private TopBarViewHolder topBarHolder;

    private String typeName;

    private Button saveBtn;
    private TemplateImgViewHolder templateHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_config_template);

        initView();
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {

        // This is null when the caller passed no extra, and it is handed to the holder unchanged.
        typeName = getIntent().getStringExtra(TYPE_NAME);

        topBarHolder = new TopBarViewHolder(this);
        topBarHolder.setRightBtnVisibility(View.GONE);
        topBarHolder.setTitleContent(R.string.device_config_template_title);
        topBarHolder.setOnTopButtonClickedListener(this);


        // 模板数据
        templateHolder = new TemplateImgViewHolder(this, eaApp.getTemplateFolder());
        // save() later overwrites typeName with whatever the holder reports, so this value matters
        // only for the holder's starting state.
        templateHolder.setTypeName(typeName);

        saveBtn = (Button) findViewById(R.id.device_config_saveBtn);
        saveBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The top-bar listener below handles the same button, and that path also sets the
            // top-to-bottom animation.
            case R.id.common_top_leftImgBtn:
                doFinish();
                break;
            case R.id.device_config_saveBtn:

                save();

                break;
            default:
                break;
        }

    }

    private void save() {

        // A null or empty selection shows a tip and keeps the screen open. Only a non-empty name
        // reaches setResult.
        typeName = templateHolder.getSelectedType();

        if (TextUtils.isEmpty(typeName)) {
            showToastMessage(R.string.device_config_template_empty_tip, 0);
        } else {
            Intent intent = new Intent();
            intent.putExtra(TYPE_NAME, typeName);
            setResult(RESULT_OK, intent);
            doFinish();
        }
    }

    @Override
    public void onLeftImgBtnClicked() {
        doFinish();
        // The animation is set right after doFinish, matching the back-key path below.
        setAnim(ActivityCodeUtil.ANIM_TOP_BOTTOM);
    }

    @Override
    public void onRightImgBtnClicked() {
    }

    @Override
    public void onLeftTextBtnClicked() {

    }

    @Override
    public void onRightTextBtnClicked() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理取消事件
            doFinish();
            setAnim(ActivityCodeUtil.ANIM_TOP_BOTTOM);
            // Returning false reports the key as unhandled, but the activity is already finishing
            // by then.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
