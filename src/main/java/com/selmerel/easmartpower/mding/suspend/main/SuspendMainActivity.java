/*
 * Hosts the floating-window screen, a ViewPager whose adapter gets at most one fragment class,
 * picked from the number of device configs the current user has. With no configs the pager stays
 * empty and the indicator is hidden. With exactly one config, MSuspendBaseFragment is used, the
 * top bar is built from that config's gesture, and single-device mode is turned on. With more than
 * one, MCustomFragment is used. onResume and onNewIntent add window flags so the screen shows over
 * the lock screen and turns the display on. The content area is hidden while a child activity
 * started for a result is open, volume keys may be passed to the page fragment, and fragment
 * callbacks can request a short vibration.
 */
package com.selmerel.easmartpower.mding.suspend.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.adapter.mding.main.MConfigAppMainAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.mding.suspend.MSuspendTopView;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.main.fragment.BaseAppFragment;
import com.selmerel.easmartpower.mding.main.fragment.MCustomFragment;
import com.selmerel.easmartpower.mding.suspend.fragment.MSuspendBaseFragment;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗界面
 * 
 * 
 */
public class SuspendMainActivity extends BaseActivity implements BaseFragment.CallBacks {

    private MConfigAppMainAdapter mAdapter;
    private ViewPager mViewPager; // 页卡内容
    /**
     * Holds one dot to match the single page; onPageSelected marks the dot whose index equals the
     * selected page.
     */
    private ImageView[] slidePoints;
    /**
     * Set only in initView when exactly one config exists; it gates both the gesture view in
     * onPageSelected and the volume-key routing in onKeyDown.
     */
    private boolean isSingleDevice;

    /**
     * 滑动的那个小黑点
     */
    private LinearLayout indicatorContentView;

    /**
     * 标题部分对应此值
     * */
    private MSuspendTopView mTopBar;
    /**
     * True only between onResume and the next onPause or onStop.
     */
    public boolean isOnFront = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_suspend_main);
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        isOnFront = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnFront = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this one, not the intent
        // that first started the activity.
        setIntent(intent);
        lightUpSelf();

    }

    private void lightUpSelf() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // Turns the screen on and keeps it on while this window is shown; the next lines let it
        // show over the keyguard and dismiss it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void onResume() {
        // The window flags are added before super.onResume, so they are in place when the activity
        // comes to the front.
        lightUpSelf();
        super.onResume();
        isOnFront = true;
    }

    @Override
    protected void initMessageHandler() {
        // Messages posted to this handler are received and ignored.
        m_handler = new MessageHandler() {

            @Override
            public void handleMessage(Message msg) {

            }
        };
    }

    private void initView() {
        mContentView = (ViewGroup) findViewById(R.id.suspend_contentView);
        mViewPager = (ViewPager) findViewById(R.id.suspend_content_viewPager);
        mTopBar = (MSuspendTopView) findViewById(R.id.topbar);

        indicatorContentView = (LinearLayout) findViewById(R.id.indicator);

        PreferenceUtil preferenceUtil = new PreferenceUtil(getApplicationContext());
        // The list is filled after the adapter is built; notifyDataSetChanged at the end of
        // initView makes the pager read the final page count.
        List<Class<BaseAppFragment>> data = new ArrayList<Class<BaseAppFragment>>();
        mAdapter = new MConfigAppMainAdapter(getSupportFragmentManager(), data);

        ///// 悬浮窗显示的fragment
        mAdapter.setSuspand(true);
        // Raw Class, because either of two fragment classes may be stored.
        Class clazz = null;

        // 获取当前账户下所有设备的配置信息
        MAppDataController dataController = new MAppDataController(this);
        // curUser is the logged-in account; configs are looked up by its user name.
        List<MConfigInfoVO> infos = dataController.queryDeviceAppConfigInfos(curUser.getUserName());
        // No class is added here, so the pager has zero pages.
        if (infos.size() == 0) {
            // 隐藏indicator
            indicatorContentView.setVisibility(View.GONE);
        } else {
            if (infos.size() == 1) {
                clazz = MSuspendBaseFragment.class;

                MConfigInfoVO configInfoVO = infos.get(0);

                mAdapter.setId(configInfoVO.getId());
                // Page 0 of the top bar is set up from the only config's gesture.
                mTopBar.refreshUIByGesture(0, configInfoVO.getGesture(), configInfoVO);

                isSingleDevice = true;
            } else {
                clazz = MCustomFragment.class;
            }
            data.add(clazz);
        }

        mViewPager.setAdapter(mAdapter); // 设置选项卡
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener()); // 设置监听
        mAdapter.notifyDataSetChanged(); // 数据改变了
        // Exactly one dot, so the loop in onPageSelected only ever checks index 0.
        slidePoints = new ImageView[1];
        slidePoints[0] = (ImageView) findViewById(R.id.slide_point1);
    }

    /**
     * 设置内容区域的可见性
     */
    private void setVisibility(int visibility) {
        mContentView.setVisibility(visibility);
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            for (int i = 0; i < slidePoints.length; i++) {
                if (i == index) {
                    slidePoints[i].setImageResource(R.drawable.suspend_main_slide_point_selected);
                } else {
                    slidePoints[i].setImageResource(R.drawable.suspend_main_slide_point_unselected);
                }
            }

            // With one device, every page selection shows the top bar's gesture view.
            if (isSingleDevice)
                mTopBar.setGestureVisibility(View.VISIBLE);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The content area is hidden for any child activity started for a result.
        setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // It is shown again on any returned result, whatever the request or result code.
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true only when the fragment handles the key itself; every other path takes the
        // superclass result.
        boolean consumed = true;
        // Volume keys go to the fragment only when the pager shows index 0 in single-device mode.
        // The adapter gets at most one page, so index 0 is the device fragment.
        if (mViewPager.getCurrentItem() == 0 && isSingleDevice
                && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            int curItemindex = mViewPager.getCurrentItem();
            // The cast holds because in single-device mode page 0 is always MSuspendBaseFragment,
            // set in initView.
            MSuspendBaseFragment fragment = (MSuspendBaseFragment) mAdapter.getCurrentItem(curItemindex);
            // A key the fragment does not take (it takes them only for a remote) keeps the default
            // handling, so the volume still changes.
            if (fragment == null || !fragment.onKeyDown(keyCode)) {
                consumed = super.onKeyDown(keyCode, event);
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onChanged(Message msg) {

        if (msg != null) {
            Bundle bundle = msg.getData();
            // A message with no controller_key reads as 0 and triggers nothing.
            int key = bundle.getInt("controller_key", 0);
            // 反馈震动
            if (key == ActivityCodeUtil.VIBRATOR) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // 100 ms pulse as tactile feedback for a fragment action.
                vibrator.vibrate(100);
            }
        }

    }

}
