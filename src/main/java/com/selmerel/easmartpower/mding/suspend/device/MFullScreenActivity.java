/*
 * Hosts one configured device control fragment full screen, picked from the MConfigInfoVO loaded
 * for the "id" intent extra. initView titles the top bar from the config and puts a fullscreen
 * icon on the right image button. It then chooses MSuspendDeviceFragment for type 1, or asks
 * AttachManager for a class matching the remote setting otherwise. It adds a new instance carrying
 * the MAC, the setting id and an optional air template. Fragments report back through onChanged,
 * and for type 4 the volume keys drive the fragment. isOnFront is true between onResume and
 * onStop.
 */
package com.selmerel.easmartpower.mding.suspend.device;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.base.BaseFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.AttachManager;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.suspend.fragment.MSuspendDeviceFragment;
import com.velneria.vo.attach.AttachControllerAirTemplateInfo;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.mding.config.MConfigInfoVO;

public class MFullScreenActivity extends BaseActivity implements BaseFragment.CallBacks {
    /**
     * 加载的fragment
     */
    private BaseFragment fragment;


    /**
     * 判断是否显示在前台
     */
    public boolean isOnFront = false;

    /**
     * mConfig
     */
    private MConfigInfoVO configInfo;

    @Override
    public void onStop() {
        super.onStop();
        isOnFront = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnFront = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_suspend_fullscreen);
        initView();

    }

    private void initView() {
        // getExtras() is dereferenced directly, so the activity must be started with extras. If
        // "id" is absent, getInt returns 0.
        int id = getIntent().getExtras().getInt("id");
        AttachControllerAirTemplateInfo airTemplateInfo = (AttachControllerAirTemplateInfo) getIntent().getExtras().getSerializable("airTemplateInfo");
        MAppDataController dataController = new MAppDataController(this);
        // configInfo is used unchecked here and in onKeyDown, so the query must return a record
        // for this id.
        configInfo = dataController.queryMAppConfigInfo(id);
        topBarHodler = new TopBarViewHolder(this, false);
        topBarHodler.setLeftBtnVisibility(View.GONE);
        topBarHodler.setTitleContent(configInfo.getTitle());
        topBarHodler.setRightImgBtnVisibility(View.VISIBLE);
        topBarHodler.setOnTopButtonClickedListener(onTopButtonClickedListener);
        ImageButton rightImgBtn = (ImageButton) findViewById(R.id.common_top_rightImgBtn);
        rightImgBtn.setImageResource(R.drawable.suspend_device_fullscreen);
        Class<?> clazz = null;
        if (configInfo.getType() == 1) {
            clazz = MSuspendDeviceFragment.class;
        } else {
            AttachControllerSettingVO settingVO = null;
            try {
                // A failing setting query is only printed, which leaves settingVO null for the
                // class lookup below.
                settingVO = new AttachRemoteController(this).querySingleSettingInfo(configInfo.getSettingId(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            clazz = AttachManager.getFragmentClassByType(settingVO, false);
        }
        try {
            // newInstance needs an accessible no-argument constructor on the chosen class, and the
            // cast requires it to extend BaseFragment.
            fragment = (BaseFragment) clazz.newInstance();
            Bundle mData = new Bundle();
            mData.putString("mac", configInfo.getDeviceMac());
            mData.putString("settingid", configInfo.getSettingId());
            if (null != airTemplateInfo) {
                mData.putSerializable("airTemplateInfo", airTemplateInfo);
            }
            fragment.setArguments(mData);
            // The fragment is added, not replaced, into R.id.content once per onCreate, with the
            // bundle built above as its arguments.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftTextBtnClicked() {

        }

        @Override
        public void onRightTextBtnClicked() {
            // Both right buttons close the screen through the overriding doFinish below, so the
            // caller always gets RESULT_OK.
            doFinish();
        }

        @Override
        public void onRightImgBtnClicked() {
            doFinish();
        }

        @Override
        public void onLeftImgBtnClicked() {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only type 4 configurations remap the volume keys. The fragment must then be a
        // BaseControllerFragment: volume up calls setPPlus and volume down calls setPMinus.
        // Returning true consumes the key. Every other key, and every key for other types, goes to
        // the base class.
        if (configInfo.getType() == 4) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                ((BaseControllerFragment) fragment).setPPlus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                ((BaseControllerFragment) fragment).setPMinus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initMessageHandler() {
    }

    @Override
    public void onChanged(Message msg) {
        if (null != msg) {
            Bundle data = msg.getData();
            int key = data.getInt("controller_key", 0);
            // Key VIBRATOR from a fragment triggers a 100 ms vibration; other keys and a missing key,
            // which defaults to 0, do nothing.
            if (key == ActivityCodeUtil.VIBRATOR) {
                Vibrator vibrator = (Vibrator) (getSystemService(Service.VIBRATOR_SERVICE));
                vibrator.vibrate(100);
            }
        }
    }

    @Override
    public void doFinish() {
        // The result is set before finishing so it reaches the caller. setAnim(0) runs afterwards
        // to choose the exit transition code 0.
        setResult(Activity.RESULT_OK);
        super.doFinish();
        setAnim(0);
    }
}
