/*
 * Shows the guide overlay for the configuration screen on top of the main list activity. initView
 * finds the running MAppMainListActivity in ActivityContainer and gives it to an
 * AttachGuideController as both delegator and guide action listener, and registers this activity
 * as the guide activity listener. The controller's init is posted 100 ms later through m_handler.
 * When the controller calls onDismiss, the activity closes through doFinish.
 */
package com.selmerel.easmartpower.mding.main.guide;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;

import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseGuideActivity;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachGuideController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.main.MAppMainListActivity;

/**
 * 配置界面中的引导页
 */
public class MConfigMainGuideActivity extends BaseGuideActivity implements AttachGuideController.OnGuideActivityListener {

    /**
     * 引导页控制器
     */
    private AttachGuideController mGuideController;

    private ViewGroup mContentView;


    @Override
    protected void initMessageHandler() {
        // Empty handler, used here only to post the deferred controller init from initView.
        m_handler = new BaseActivity.MessageHandler() {
            @Override
            public void handleMessage(Message msg) {

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is added after the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.attach_guide_study_main);
        initView();

    }

    private void initView() {
        mContentView = (ViewGroup) findViewById(R.id.attach_guide_start_main);
        // 添加双向引用
        MAppMainListActivity delegator = (MAppMainListActivity) ActivityContainer.getInstance().getActivity(MAppMainListActivity.class);
        mGuideController = new AttachGuideController(null, delegator, this, mContentView, ResourcesUtil.getStatusBarHeight());
        // 设置(引导页)适配器中的动作监听
        mGuideController.setOnGuideActionListener(delegator);
        // 设置(引导页)activity中的监听
        mGuideController.setOnGuideActivityListener(this);
        // m_handler must already hold the handler from initMessageHandler at this point. The init
        // is posted 100 ms later rather than run straight away in onCreate.
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGuideController.init(MConfigMainGuideActivity.this, "mConfigMain", ".component.mding.guide.");
            }
        }, 100);
    }

    @Override
    public void onDismiss() {
        doFinish();
    }
}
