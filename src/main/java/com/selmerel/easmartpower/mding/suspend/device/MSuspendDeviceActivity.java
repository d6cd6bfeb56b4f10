/*
 * Shows a floating-window device control screen for the configuration named by the "id" extra. A
 * new intent can reuse the open activity. initView records the id in mId, loads its MConfigInfoVO
 * and can make the window background transparent. It sets the MSuspendTopView gesture state and
 * swaps in an MSuspendBaseFragment carrying the id. onNewIntent closes the screen when asked for
 * the id already shown, and otherwise rebuilds it for the new id. Stop and destroy reset mId and
 * isOnFront. Volume keys go to the fragment, and onChanged vibrates for the VIBRATOR key.
 */
package com.selmerel.easmartpower.mding.suspend.device;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.component.mding.suspend.MSuspendTopView;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.suspend.fragment.MSuspendBaseFragment;
import com.velneria.vo.mding.config.MConfigInfoVO;

/**
 * 悬浮窗设备控制界面
 */
public class MSuspendDeviceActivity extends BaseActivity implements BaseFragment.CallBacks {
    /**
     * 顶部
     */
    private MSuspendTopView mTopBar;


    /**
     * 主体内容
     */
    private RelativeLayout mDeviceContainer;

    /**
     * 悬浮窗口中的控制界面
     */
    private MSuspendBaseFragment deviceFragment;

    /**
     * 判断是否显示在前台
     */
    public boolean isOnFront = false;


    /**
     * 标志当前所显示的id
     */
    public int mId = -1;

    @Override
    public void onStop() {
        super.onStop();
        isOnFront = false;
        // Because mId is cleared here, a new intent after the screen has stopped always rebuilds,
        // even for the same id.
        mId = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOnFront = false;
        mId = -1;
    }

    @Override
    protected void onResume() {
        // An exception from super.onResume is printed and swallowed, so isOnFront is still set to
        // true.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isOnFront = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_suspend_device_main);
        if (mId != -1) {
            if (getIntent().getExtras().getInt("id") == mId) {
                doFinish();
            } else {
                initView();
            }
        } else {
            initView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which both the id comparison and
        // initView read.
        setIntent(intent);
        if (mId != -1) {
            // Example: while id 5 is shown, a new intent with id 5 closes the screen, and id 7
            // rebuilds it for configuration 7.
            if (getIntent().getExtras().getInt("id") == mId) {
                doFinish();
            } else {
                initView();
            }
        } else {
            initView();
        }
    }

    @Override
    protected void initMessageHandler() {
        m_handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {

            }
        };
    }


    /**
     * 初始化view
     */
    private void initView() {
        mId = getIntent().getExtras().getInt("id");
        MAppDataController mAppDataController = new MAppDataController(this);
        MConfigInfoVO configInfo = mAppDataController.queryMAppConfigInfo(mId);
        boolean isShowBackground = getIntent().getExtras().getBoolean("showBackground");
        if (isShowBackground) {
            // Only a true showBackground extra changes the window. A missing extra reads as false.
            getWindow().setBackgroundDrawableResource(R.color.transparentone);
        }
        mTopBar = (MSuspendTopView) findViewById(R.id.topbar);
        mDeviceContainer = (RelativeLayout) findViewById(R.id.deviceFragment);
        mTopBar.setGestureVisibility(0);
        mTopBar.refreshUIByGesture(0, configInfo.getGesture(), configInfo);
        deviceFragment = new MSuspendBaseFragment();
        Bundle mFragbundle = new Bundle();
        mFragbundle.putInt("id", configInfo.getId());
        deviceFragment.setArguments(mFragbundle);
        // Replace rather than add keeps a single device fragment in the container when initView
        // runs again for a new id.
        getSupportFragmentManager().beginTransaction().replace(R.id.deviceFragment, deviceFragment).commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed even before a fragment exists, so they never reach the
        // base handling while this screen is focused.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (null != deviceFragment) {
                deviceFragment.onKeyDown(keyCode);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChanged(Message msg) {
        if (null != msg) {
            Bundle data = msg.getData();
            int key = data.getInt("controller_key", 0);
            if (key == ActivityCodeUtil.VIBRATOR) {
                Vibrator vibrator = (Vibrator) (getSystemService(Service.VIBRATOR_SERVICE));
                vibrator.vibrate(100);
            }
        }
    }

    @Override
    protected void logout() {
        // After the base logout handling, the screen closes itself.
        super.logout();
        doFinish();
    }
}
