/*
 * Main list screen: it builds the top and bottom bars and a ViewPager whose pages come from a
 * one-entry fragment class list, so only the custom fragment page exists. It also builds a
 * two-title indicator with a cursor line under it, and a long-press guide banner that stays hidden
 * for good once closed. While setting up, it makes sure the current user has a default voice
 * function config record, then starts an async refresh of the device list that reports back
 * through m_handler. The add screen's result is passed to the fragment on the current page, and a
 * USER_OFFLINE message shows the logout prompt. The fields mFlag, currIndex and tempCheckedView
 * are shared by the page listener, the title click listeners and refreshIndicatorState to keep the
 * selected title and the cursor in step.
 */
package com.selmerel.easmartpower.mding.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmerel.adapter.mding.main.MConfigAppMainAdapter;
import com.selmerel.asynctask.device.RefreshDeviceListAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.BottomBarViewHolder;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.mding.gesture.ChooseGestureActivity;
import com.selmerel.component.mding.main.MConfigMainTopViewHolder;
import com.selmerel.controller.attach.AttachGuideController;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.add.ActivityAddMohe;
import com.selmerel.easmartpower.mding.main.fragment.BaseAppFragment;
import com.selmerel.easmartpower.mding.main.fragment.MCustomFragment;
import com.selmerel.easmartpower.mding.more.MHelpActivity;
import com.selmerel.easmartpower.phone.device.DeviceTreeListActivity;
import com.selmerel.easmartpower.phone.more.MoreActivity;
import com.selmerel.easmartpower.phone.user.LoginActivity;
import com.velneria.vo.enums.mding.MdingPhoneFunc;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.velneria.vo.user.UserLoginPreferencesInfo;

import java.util.ArrayList;
import java.util.List;

public class MAppMainListActivity extends BaseActivity implements BaseFragment.CallBacks,
        View.OnClickListener, AttachGuideController.OnGuideActionListener,
        BottomBarViewHolder.BottomBarButtonOnClickListener, TopBarViewHolder.OnTopButtonClickedListener {
    /**
     * Value of mFlag that selects the second title, stbTitle, in refreshIndicatorState. Any other
     * value, including the initial 0, selects tvTitle.
     */
    private static final int FLAG_DEVICE = 2;
    private ViewPager mViewPager;
    private MConfigAppMainAdapter mAdapter;
    private ImageView cursor;
    private TextView tvTitle;
    private TextView stbTitle;
    private BottomBarViewHolder bottomBar;
    private TextView tempCheckedView;
    /**
     * Stays 0 in this class, so in MyOnPageChangeListener the step `one` equals bmpW and `two`
     * equals twice that.
     */
    private int offset = 0;
    private int currIndex = 0;
    /**
     * Width in pixels of tvTitle, measured in the delayed runnable of InitImageView. The cursor is
     * given the same width.
     */
    private int bmpW;
    /**
     * Left edge of tvTitle in pixels, and 0 until it has been measured. InitImageView uses a value
     * above 0 to skip measuring again.
     */
    private int startPosition = 0;
    /**
     * startPosition plus half the screen width. On page 1 the cursor sits this many pixels to the
     * right of page 0's spot, less startPosition.
     */
    private int endPosition = 0;
    private Animation animationOut;
    private Animation animationIn;
    private Animation.AnimationListener animListener;
    /**
     * Chooses which title is highlighted. onPageSelected sets it to 0 for page 0 and to
     * FLAG_DEVICE for any other page.
     */
    private int mFlag = 0;
    private boolean isMainPage = true;
    private final int MENUWIDTH = 280;
    private View indicatorContentView;
    private View mLongPressView;
    private View mLongPressCloseButon;
    /**
     * Loaded from the preference "guide_mding_main_longPressed". Once dismissLongPressView sets it
     * to true and saves it, the guide banner is not shown again, even after a restart.
     */
    private boolean isShown;
    PreferenceUtil preUtil;

    private boolean isMoreEnable = true;
    private  boolean isTouchEnable =true;
    private boolean isOnCreate = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_config_main);
        initView();
            // Runs after initView, so the views and preference flags are ready before the refresh
            // task starts.
            refreshDeviceInfoStart();

        isOnCreate=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isOnCreate){
            isOnCreate=false;
        }
        if (bottomBar != null) {
            bottomBar.refreshTheme();
        }
        if (topBarHodler != null) {
            topBarHodler.refreshTheme();
        }
        // Called on every resume, so the long-press guide reappears until the user closes it.
        initAddButton();
        // Always asks for page 0, the only page the adapter is given. refreshUI runs only if that
        // fragment exists.
        BaseAppFragment curFlagment = mAdapter.getCurrentItem(0);
        if (curFlagment != null) {
            curFlagment.refreshUI();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes are ignored. The gesture code falls back to 0 if the extra is
        // missing. requestCode is passed on unchanged (doAdd uses 1), so the fragment can tell
        // which request finished.
        if (resultCode == RESULT_OK) {
            int gesture = data.getIntExtra(ChooseGestureActivity.KEY_GESTURECODE, 0);
            int curItemindex = mViewPager.getCurrentItem();
            BaseAppFragment curFlagment = mAdapter.getCurrentItem(curItemindex);
            if(curFlagment!=null){
                curFlagment.setGestureComplete(requestCode, gesture);
            }
        }
    }

    @Override
    protected void initMessageHandler() {
        m_handler = new BaseActivity.MessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                Bundle bundledata = msg.getData();
                switch (what) {
                    // Message USER_OFFLINE carries the text to show in the logout prompt under the "msg"
                    // key of its data bundle.
                    case ConstantInterface.USER_OFFLINE:
                        String info=bundledata.getString("msg");
                        showLogout(info);
                        break;


                    default:
                        break;
                }
            }
        };
    }

    private void initView() {
        preUtil = new PreferenceUtil(getApplicationContext());
        // Must be read before initAddButton runs at the end of initView; otherwise the banner
        // would show on a stale flag.
        isShown = preUtil.getBooleanValue("guide_mding_main_longPressed",false);
        mContentView = (ViewGroup) findViewById(R.id.config_contentView);
// 头部
        topBarHodler = new TopBarViewHolder(this);
        topBarHodler.setRightImgBtnVisibility(View.VISIBLE);
        topBarHodler.changeRightBtnBackground("Top_rightModingImage");
        topBarHodler.setOnTopButtonClickedListener(this);
        // The add button opens the add screen through doAdd. Its result returns in
        // onActivityResult.
        topBarHodler.mAddBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doAdd();
            }
        });
        //默认显示添加按钮
        topBarHodler.mAddBtn.setVisibility(View.VISIBLE);

        topBarHodler.changeCenterImgBtnBackground("Top_centerModingImage");
        // 底部
        bottomBar = new BottomBarViewHolder(this);

        mViewPager = (ViewPager) findViewById(R.id.config_content_viewPager);
        indicatorContentView = findViewById(R.id.config_indicator_contentView);

        //核心View里面的初始化View
        InitTextView(mContentView);
        // Queues the cursor measuring step. It must run after InitTextView, because the delayed
        // runnable reads tvTitle.
        InitImageView(mContentView);

        // Only one fragment class is listed, so the pager has one page. For that reason the
        // two-title indicator is hidden below.
        List<Class<BaseAppFragment>> clazzList = new ArrayList<Class<BaseAppFragment>>();
        Class clazz = MCustomFragment.class;

        clazzList.add(clazz);
        mAdapter = new MConfigAppMainAdapter(getSupportFragmentManager(), clazzList);


        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // Keeps the cursor, mFlag and the highlighted title in step whenever the page changes.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mAdapter.notifyDataSetChanged();

        mLongPressView = findViewById(R.id.config_bottom_longpress_contentView);
        mLongPressCloseButon = findViewById(R.id.config_bottom_longpress_deleteButton);
        mLongPressCloseButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissLongPressView();
            }
        });

        indicatorContentView.setVisibility(View.GONE);

        // Returning true consumes every touch event sent to the content container itself, so those
        // events stop there.
        mContentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //添加声音功能
        MAppDataController appDataController = new MAppDataController(this);
        // Looks up any existing voice function record stored for the logged-in user's name.
        MConfigInfoVO voiceInfo = appDataController.queryFunctionConfigInfos(eaApp.getCurUser().getUserName(),
                MdingPhoneFunc.vController.toString());
        //添加声音功能添加标示位
        boolean isAddedVoiceInfo = preUtil.getBooleanValue("default_voice",false);
        // Inserts a record if the preference flag is unset or if no record was found. A deleted
        // record is therefore created again on the next launch. If the insert throws, the flag is
        // not saved and the insert is tried again next time.
        if (!isAddedVoiceInfo||voiceInfo==null) {
                try {
                    MConfigInfoVO newVoiceInfo = new MConfigInfoVO();
                    newVoiceInfo.setFunctionName(MdingPhoneFunc.vController.toString());
                    // Default record: gesture 1, type 2, an empty image and the fixed title.
                    // insertOrUpdateFunctionInfo updates an existing entry instead of making a
                    // duplicate.
                    newVoiceInfo.setGesture(1);
                    newVoiceInfo.setUserName(eaApp.getCurUser().getUserName());
                    newVoiceInfo.setImage("");
                    newVoiceInfo.setTitle("语音");
                    newVoiceInfo.setType(2);
                    appDataController.insertOrUpdateFunctionInfo(newVoiceInfo);
                    preUtil.saveBooleanInfo("default_voice",true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        initAddButton();
    }
    private void initAddButton(){
        try {
            // Exceptions are caught and logged, so a problem with the guide banner does not stop
            // onCreate or onResume.
            showLongPressView();
        }catch (Exception e){
            e.printStackTrace();
        }
    } private void InitTextView(View parent) {
        tvTitle = (TextView) parent.findViewById(R.id.config_indicator_customTv);
        stbTitle = (TextView) parent.findViewById(R.id.config_indicator_deviceTv);

        tvTitle.setOnClickListener(new MyOnClickListener(0));
        stbTitle.setOnClickListener(new MyOnClickListener(1));

        // Applies the initial selection from mFlag. With mFlag at 0, tvTitle starts selected.
        refreshIndicatorState();

    }

    private void showLongPressView() {
        // Only shows the banner. Hiding it is left to dismissLongPressView, which also saves the
        // flag.
        if (!isShown) {
            mLongPressView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissLongPressView() {
        mLongPressView.setVisibility(View.GONE);
        isShown = true;
        // Saving the flag keeps the banner hidden on later resumes and launches, because onResume
        // calls initAddButton each time.
        preUtil.saveBooleanInfo("guide_mding_main_longPressed",isShown);
    }


    private void InitImageView(View parent) {
        cursor = (ImageView) parent.findViewById(R.id.config_indicator_lineImage);
        Display curDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        curDisplay.getMetrics(dm);
        final int screenW = dm.widthPixels;
        ViewGroup.LayoutParams tempParams = cursor.getLayoutParams();
        // A width of 0 keeps the cursor invisible until the title has been measured.
        tempParams.width = 0;
        // On the first call startPosition is still 0, so the delayed measuring branch runs.
        if (startPosition > 0) {
            cursor.getLayoutParams().width = startPosition;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
            params.leftMargin = startPosition;
        } else {
            // 等布局完成后再取标题的位置和宽度
            m_handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startPosition = tvTitle.getLeft();
                    endPosition = screenW / 2 + startPosition;
                    bmpW = tvTitle.getWidth();
                    cursor.getLayoutParams().width = bmpW;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
                    params.leftMargin = startPosition;
                }
            }, 200);

        }
    }

    private void doLogout() {
        PreferenceUtil util = new PreferenceUtil(getApplicationContext());
        UserLoginPreferencesInfo info = util.getLoginInfo();
        info.setAutoLogin(false);
        info.setSessionId("");
        info.setPassword("");
        util.save(info);
        clear();

        doStartActivity(MAppMainListActivity.this, LoginActivity.class);
        doFinish();
    }

    /**
     * 手动刷新家居列表信息
     */
    public void refreshDeviceInfoStart() {
        // The Wi-Fi SSID is passed as the task's execute argument. The task also gets m_handler to
        // report back, along with the app's device list and sort info.
        String ssid = NetWorkUtil.getWifiSSID(MAppMainListActivity.this);
        // 创建AsyncTask同时执行该任务
        RefreshDeviceListAsyncTask task = new RefreshDeviceListAsyncTask(
                MAppMainListActivity.this, m_handler, eaApp.getAllDeviceList(),
                curUser, eaApp.getDeviceTreeSortInfoList());
        task.execute(ssid);
    }

    private void refreshIndicatorState() {
        // Marks the chosen title as tempCheckedView, so MyOnClickListener can clear it on the next
        // tap.
        if (mFlag == FLAG_DEVICE) {
            tempCheckedView = stbTitle;
            stbTitle.setSelected(true);
            tvTitle.setSelected(false);
        } else {
            tempCheckedView = tvTitle;
            tvTitle.setSelected(true);
            stbTitle.setSelected(false);
        }
    }

    private void doAnimation(boolean isOut) {

        if (isOut && isMainPage) {
            animationOut.setAnimationListener(animListener);
            animationOut.setFillAfter(true);
            animationOut.setDuration(500);
            mContentView.startAnimation(animationOut);
        } else if (!isOut && !isMainPage) {
            animationIn.setAnimationListener(animListener);
            animationIn.setFillAfter(true);
            animationIn.setDuration(500);
            mContentView.startAnimation(animationIn);
        } else {
            return;
        }
    }

    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void doAdd() {
        // Opens the add screen with request code 1. Its result comes back through
        // onActivityResult.
        doStartActivityForResult(MAppMainListActivity.this, ActivityAddMohe.class, 1, ActivityCodeUtil.ANIM_TOP_BOTTOM);
        // The new screen slides up from the bottom while this screen stays where it is.
        overridePendingTransition(R.anim.in_from_down, R.anim.base_unmoved);
    }


    @Override
    public void onConfigClicked() {
        doStartActivity(MAppMainListActivity.this, DeviceTreeListActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
    }

    @Override
    public void onMoreClicked() {
        doStartActivity(MAppMainListActivity.this, MoreActivity.class, ActivityCodeUtil.ANIM_LEFT_RIGHT);
    }

    @Override
    public void onChanged(Message msg) {
    }

    @Override
    public void onPluginClicked() {

    }

    @Override
    public void onClick(View v) {
        // Reacts only to the add button's id. Clicks from any other view that uses this listener
        // are ignored.
        if (v.getId() == R.id.config_content_addButton) {

            doAdd();
        }
    }

    @Override
    public void onAction(String actionName, String flag) {
        // The guide's "ok" action opens the add screen. Any other action name, and the flag, are
        // ignored.
        if ("ok".equals(actionName)) {
            doAdd();
        }
    }

    /**
     * 左边监听器
     */
    @Override
    public void onLeftImgBtnClicked() {
        // The left image button closes this screen through the base class's finish helper.
        doFinish();
    }

    /**
     * 右边监听器
     */

    @Override
    public void onRightImgBtnClicked() {
        // The right image button opens the help screen.
        doStartActivity(MAppMainListActivity.this, MHelpActivity.class);
    }

    @Override
    public void onLeftTextBtnClicked() {
        doFinish();
    }

    @Override
    public void onRightTextBtnClicked() {

    }

    // 监听页卡切换
    public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        /**
         * Field initializers run once, when the listener is created in initView. At that point
         * bmpW is usually still 0 because the measuring runnable has not run yet, and later
         * changes to bmpW do not update one or two.
         */
        int one = offset * 2 + bmpW;// 页卡
        int two = one * 2;// 页卡1 -> 页卡3 偏移量



        @Override
        public void onPageSelected(int arg0) {
            // Chooses a slide based on the old page (currIndex) and the new page. For example,
            // going from 0 to 1 with startPosition 40 and endPosition 580 slides the cursor from 0
            // to 540 px, and going back slides it from 540 to 0.
            Animation animation = null;
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(endPosition - startPosition, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:

                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, endPosition - startPosition, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // Updated before mFlag is set, so the next selection starts its slide from this page.
            currIndex = arg0;
            // fillAfter keeps the cursor at the end of the slide. A TranslateAnimation moves only
            // the drawing, not the view's layout position.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
            // Page 0 highlights tvTitle. Every other page sets FLAG_DEVICE, which highlights
            // stbTitle.
            if (currIndex == 0) {
                mFlag = 0;
            } else {
                mFlag = FLAG_DEVICE;
            }
            refreshIndicatorState();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    private class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
            if (isMainPage) {
                params.setMargins(dip2px(-MENUWIDTH), 0, dip2px(MENUWIDTH), 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            mContentView.setLayoutParams(params);
            isMainPage = !isMainPage;
            mContentView.clearAnimation();

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The cast holds because InitTextView attaches this listener only to the two TextView
            // titles.
            TextView tv = (TextView) v;
            // Clears the previous highlight first, so only one title is selected at a time.
            if (tempCheckedView != null) {
                tempCheckedView.setSelected(false);
            }
            tempCheckedView = tv;
            tv.setSelected(true);
            // Scrolls smoothly to the page for this title's index (0 or 1). If the page changes,
            // onPageSelected then moves the cursor and calls refreshIndicatorState again.
            mViewPager.setCurrentItem(index, true);
        }
    }

    private class MyOnConfigTopClickListener implements MConfigMainTopViewHolder.OnConfigTopClickListener {

        @Override
        public void onAddClicked() {
            doAdd();
        }

        @Override
        public void onMenuClicked() {
            doStartActivity(MAppMainListActivity.this, MHelpActivity.class);
        }
    }
    private class MyOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean flag = false;
            int dx = dip2px(50);
            double distanceX = e1.getX() - e2.getX();
            if (distanceX > dx) {
                // 向左滑动
                doAnimation(true);
                flag = true;
            } else if (distanceX < -dx && e1.getX() < mContentView.getRight()) {
                // 向右滑动
                doAnimation(false);
                flag = true;
            }

            return flag;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean flag = false;
            if (!isMainPage && e.getX() < mContentView.getRight()) {
                doAnimation(false);
                flag = true;
            }

            return flag;
        }

    }
}
