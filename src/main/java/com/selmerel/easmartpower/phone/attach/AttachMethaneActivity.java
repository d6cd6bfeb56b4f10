/*
 * Activity that shows one methane attachment: its monitor and push time windows, push switch,
 * alert threshold, a gauge of reading against threshold, and a badge with the attachment's log
 * count. initView builds the views, picks the device MAC and starts a refresh task. Tasks report
 * back through m_handler, whose result codes call setState to copy the current attachment's gas
 * info from eaApp into the views. Taps open the shared popup window for times or the threshold,
 * and its save callbacks write the labels and then start update tasks that read those labels back.
 * The fields MONITORTIME, isCheck and isCreate carry state between clicks, popup callbacks and the
 * switch listener.
 */
package com.selmerel.easmartpower.phone.attach;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.attach.GasWarnValueUpdateAsyncTask;
import com.selmerel.asynctask.attach.PartsMonitorTimeAsyncTask;
import com.selmerel.asynctask.attach.PartsPushTimeAnysctask;
import com.selmerel.asynctask.attach.RefreshMethaneInfoAsynctask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.component.attach.GasAlarmTimeViewHolder.OnTimeSaveListener;
import com.selmerel.component.attach.methane.AttachMethaneWarnViewHolder.OnMethaneWarnCompleteListener;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.operate.PartLogActivity;
import com.selmerel.view.BadgeView;
import com.selmerel.view.MyView;
import com.selmerel.view.Switch;
import com.velneria.vo.attach.AttachGasInfo;
import com.velneria.vo.enums.EAThemeEnum;

/**
 * Serves as its own click listener for the time rows, refresh button and warn row, as the top
 * bar's button listener, and as the push switch's checked-change listener.
 */
public class AttachMethaneActivity extends BaseActivity implements OnClickListener, OnTopButtonClickedListener, android.widget.CompoundButton.OnCheckedChangeListener {

    /**
     * @category menthane view;
     */
    MyView mNarrowView;

    /**
     * @category attach view;
     */
    private RelativeLayout mIconBackground;

    private View monitorTimeContentView;

    private View pushTimeContentView;

    private RelativeLayout mIcon;

    private TextView       mPushStartTime;

    private TextView       mPushEndTime;

    private TextView       mMonitorStartTime;

    private BadgeView      mBadgeView;

    private TextView       mMonitorEndTime;

    private RelativeLayout topBg;

    private Switch         mWarnSwitch;

    private View           warnContentView;

    private EditText       warnEditTv;

    private View           refreshBtn;

    /**
     * Suffix appended to the threshold shown in warnEditTv; loaded from resources only while still
     * null.
     */
    private String         unit;

    /**
     * Mirrors the push switch; setPushTime sends flag "01" when true and "02" when false.
     */
    private boolean        isCheck;

    private EAStudyPopWindow popuWindow;

    private AttachGasInfo gasInfo;

    /**
     * Last methane reading, rounded to two decimals; keeps its previous value when the loaded gas
     * value is empty.
     */
    private float          methaneValue = 0f;

    /**
     * Alert threshold in tenths of the stored value, for example a stored "2.5" is held as 25.
     */
    private float          alertValue   = 0;

    /**
     * Tells onSave which window the time popup is editing: 1 for the monitor window, 0 for the
     * push window.
     */
    private int            MONITORTIME;

    /**
     * Raised by setState around its setChecked call so onCheckedChanged can tell a programmatic
     * change from a user toggle.
     */
    private boolean        isCreate     = false;

    /**
     * MAC of the lamp or device the attachment belongs to; empty until initView sets it, and
     * passed to every request task.
     */
    private String         mac          = "";

    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_methane_main);
        initView();
    }

    /**
     * Does nothing when the current operate type has no attachment; otherwise requests fresh data,
     * and the task's messages go to the handler built in initMessageHandler.
     */
    public void refreshpartsinfo() {
        if (!isAttachEmpty(eaApp.getOperateType())) {
            RefreshMethaneInfoAsynctask refreshPartsAsynctask = new RefreshMethaneInfoAsynctask(
                    this, m_handler, eaApp.getCurAttachmentInfo(eaApp.getOperateType()));
            refreshPartsAsynctask.execute(eaApp.getCurUser().getSessionId(), mac, eaApp
                    .getCurAttachmentInfo(eaApp.getOperateType()).getAttachId());
        }
    }

    /**
     * Binds the views and listeners, sets up the gauge at zero, then loads data. The MAC must be
     * chosen before refreshpartsinfo, since the refresh request sends it.
     */
    public void initView() {
        mBadgeView = new BadgeView(this, findViewById(R.id.top_rightTextBtn));
        topBarHodler = new TopBarViewHolder(this);
        topBarHodler.setTitleContent(R.string.attach_methane_title);
        topBarHodler.setRightImgBtnVisibility(View.GONE);
        topBarHodler.setRightTextVisibility(View.VISIBLE);
        topBarHodler.setRightTextContent(R.string.attach_message_record_title);
        topBarHodler.setOnTopButtonClickedListener(this);

        mIcon = (RelativeLayout) findViewById(R.id.gas_bg);
        pushTimeContentView = findViewById(R.id.settime);
        monitorTimeContentView = findViewById(R.id.setmonitortime);
        pushTimeContentView.setOnClickListener(this);
        monitorTimeContentView.setOnClickListener(this);

        popuWindow = new EAStudyPopWindow(this);
        popuWindow.setOnTimeSaveListener(new MyOnTimeSaveListener());
        popuWindow.setOnMethaneWarnCompleteListener(onMethaneWarnCompleteListener);

        mIconBackground = (RelativeLayout) findViewById(R.id.gasshow);
        topBg = (RelativeLayout) findViewById(R.id.topBg);

        mPushStartTime = (TextView) findViewById(R.id.start_time);
        mPushEndTime = (TextView) findViewById(R.id.end_time);
        mMonitorStartTime = (TextView) findViewById(R.id.start_monitortime);
        mMonitorEndTime = (TextView) findViewById(R.id.end_monitortime);

        mWarnSwitch = (Switch) findViewById(R.id.gaspoint);
        mWarnSwitch.setOnCheckedChangeListener(this);
        warnContentView = findViewById(R.id.attach_gas_warn_content);
        warnEditTv = (EditText) findViewById(R.id.warnValue);
        warnEditTv.setEnabled(false);

        refreshBtn = (ImageView) findViewById(R.id.refresh);
        refreshBtn.setOnClickListener(this);
        warnContentView.setOnClickListener(this);

        if (unit == null) {
            unit = ResourcesUtil.getString(this, R.string.attach_level);
        }
        // The gauge is created in code and added to topBg; it starts at zero for both threshold
        // and reading until setState supplies values.
        mNarrowView = new MyView(this);
        mNarrowView.setMinimumWidth(-1);
        mNarrowView.setMinimumHeight(-2);
        mNarrowView.setMaxValue(12);
        mNarrowView.setDestNarrowValue(0f, 0f);
        mNarrowView.setMinNumber(1);
        topBg.addView(mNarrowView);

        // Operate type "02" takes the MAC from curLamp, any other type from curDevice.
        if (eaApp.getOperateType().equals("02")) {
            mac = curLamp.getDeviceMac();
        } else {
            mac = curDevice.getDeviceMac();
        }

        refreshpartsinfo();

        // Any exception while reading the attachment id is ignored, leaving mCurAttachMac
        // unchanged.
        try {
            mCurAttachMac = eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId();
        } catch (Exception e) {
        }
    }

    /**
     * Sends the new threshold in stored units, for example "2.5" for a displayed 25; an exception
     * while building or starting the task is printed and nothing is sent.
     */
    protected void doSaveWarnInfo(String value) {
        if (!isAttachEmpty(eaApp.getOperateType())) {
            try {
                GasWarnValueUpdateAsyncTask asyncTask = new GasWarnValueUpdateAsyncTask(this,
                        m_handler, GasWarnValueUpdateAsyncTask.Type_methane);
                asyncTask.execute(mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType())
                        .getAttachId(), value, eaApp.getCurUser().getSessionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initMessageHandler() {
        // Dispatches task results by msg.what; info falls back to an empty string when the bundle
        // has no "msg" key.
        m_handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundledata = msg.getData();
                String info = "";
                if (bundledata.containsKey("msg")) {
                    info = bundledata.getString("msg");
                }
                // Codes PART_GAS_SUCCESS, PART_GAS_FAIL and REFRESHEXCEPTION follow attachment
                // requests. Each one redraws from the current attachment state through setState,
                // then closes the progress dialog. PART_GAS_SUCCESS closes it without a message.
                switch (msg.what) {
                // Code 1 opens the progress dialog; codes 4 and NETWORK_ERROR close it and toast
                // info, while code 5 only toasts.
                case 1:
                    showProgressDialog(bundledata);
                    break;
                case 4:
                case ConstantInterface.NETWORK_ERROR:
                    disProgressDialogWithoutToast("");
                    showToastMessage(info, Toast.LENGTH_SHORT);
                    break;
                case 5:
                    showToastMessage(info, Toast.LENGTH_SHORT);
                    break;
                case ConstantInterface.USER_OFFLINE:
                    showLogout(info);
                    break;
                // attach actions
                case ConstantInterface.PART_GAS_SUCCESS:
                    setState();
                    disProgressDialogWithoutToast("");
                    break;
                case ConstantInterface.PART_GAS_FAIL:
                    setState();
                    dismissProgressDialog(info);
                    break;
                case ConstantInterface.REFRESHEXCEPTION:
                    setState();
                    dismissProgressDialog(info);
                    break;
                default:
                    break;
                }
            }
        };
    }

    /**
     * Redraws every view from the attachment held by eaApp, so it shows whatever the last task
     * stored there; nothing happens when there is no attachment.
     */
    public void setState() {
        if (!isAttachEmpty(eaApp.getOperateType())) {
            gasInfo = eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getGasInfo();
            // The first five characters give hours and minutes, for example "07:00:00" shows as
            // "07:00"; shorter strings make substring throw.
            mMonitorStartTime.setText(gasInfo.getChkBegin().substring(0, 5));
            mMonitorEndTime.setText(gasInfo.getChkEnd().substring(0, 5));
            mPushStartTime.setText(gasInfo.getPushBegin().substring(0, 5));
            mPushEndTime.setText(gasInfo.getPushEnd().substring(0, 5));
            isCreate = true;
            // Push enable "0" checks the switch and any other value unchecks it.
            if (gasInfo.getPushEnable().equals("0")) {
                mWarnSwitch.setChecked(true);
            } else {
                mWarnSwitch.setChecked(false);
            }
            isCreate = false;

            if (!TextUtils.isEmpty(gasInfo.getGasValue())) {
                // Math.round returns a whole number of hundredths, which is cast back and divided,
                // for example 1.2345 gives 123 and then 1.23.
                methaneValue = Float.valueOf(gasInfo.getGasValue());
                methaneValue = (float) Math.round(methaneValue * 100) / 100;
            }
            if (!TextUtils.isEmpty(gasInfo.getAlertValue())) {
                // Scales the threshold by ten for display, for example "2.5" shows as 25 with the
                // unit; the tag keeps the float text "25.0" for the warn popup.
                alertValue = Float.parseFloat(gasInfo.getAlertValue()) * 10;
                warnEditTv.setText(((int) alertValue) + unit);
                warnEditTv.setTag(alertValue + "");
            }

            // Both threshold and reading go to the gauge in the same tenths scale, for example a
            // reading of 1.23 is drawn as 12.3.
            mNarrowView.setDestNarrowValue(alertValue, (methaneValue * 10));

            // Badge colours are changed only when the theme is not White; otherwise the badge
            // keeps its defaults.
            if(TempThemeFilter.curTheme != EAThemeEnum.White){
                mBadgeView.setTextColor(Color.RED);
                mBadgeView.setBadgeBackgroundColor(Color.WHITE);
            }
            // A null log field counts as zero and hides the badge; a non-numeric one makes
            // parseInt throw NumberFormatException.
            int attachLogCount = 0;
            if(gasInfo.getLog() != null){
                attachLogCount = Integer.parseInt(gasInfo.getLog());
            }
            if(attachLogCount > 0) {
                mBadgeView.setNumText(attachLogCount+"");
                mBadgeView.show();
            }else{
                mBadgeView.hide();
            }
        }
    }

    /**
     * Each popup is first loaded with the current values and then shown at the bottom of the
     * parent view.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.refresh:
            refreshpartsinfo();
            break;
        case R.id.setmonitortime:
            MONITORTIME = 1;
            setvalue("setmonitortime");
            popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        case R.id.settime:
            MONITORTIME = 0;
            setvalue("setpushtime");
            popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        case R.id.attach_gas_warn_content:
            // The tag holds a number string once set in setState when an alert value is present,
            // or in onComplete. Until then alertValue is used.
            Object warnTag = warnEditTv.getTag();
            popuWindow.showMethaneWarnDialog(warnTag == null ? alertValue : Float.parseFloat(warnTag.toString()));
            popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        default:
            break;
        }
    }

    /**
     * Loads the time popup with the hour of the chosen window's labels, for example "07:00" and
     * "23:00" give 7 and 23; the labels must start with a number before a colon or Integer.valueOf
     * throws NumberFormatException.
     */
    public void setvalue(String wheelValue) {
        int startValue;
        int endValue;
        if (wheelValue.equals("setpushtime")) {
            startValue = Integer.valueOf(mPushStartTime.getText().toString().split(":")[0]);
            endValue = Integer.valueOf(mPushEndTime.getText().toString().split(":")[0]);
        } else {
            startValue = Integer.valueOf(mMonitorStartTime.getText().toString().split(":")[0]);
            endValue = Integer.valueOf(mMonitorEndTime.getText().toString().split(":")[0]);
        }
        // When both hours are 0, as with "00:00" to "00:00", the popup opens at 7 to 23 instead.
        if (startValue == 0 && endValue == 0) {
            startValue = 7;
            endValue = 23;
        }
        popuWindow.showGasAlarmTimeDialog(startValue, endValue);
    }

    @Override
    public void onLeftImgBtnClicked() {
        finish();
    }

    @Override
    public void onRightImgBtnClicked() {
    }

    @Override
    public void onLeftTextBtnClicked() {
    }

    /**
     * Opens the log screen only when an attachment exists and hides the badge; errors while hiding
     * are ignored.
     */
    @Override
    public void onRightTextBtnClicked() {
        if (!isAttachEmpty(eaApp.getOperateType())) {
            doStartActivity(this, PartLogActivity.class);
            try {
                mBadgeView.hide();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Receives the hours picked in the time popup, closes it, and saves them to whichever window
     * MONITORTIME names.
     */
    private class MyOnTimeSaveListener implements OnTimeSaveListener {

        public void onSave(int start, int stop) {
            popuWindow.dismissProfileAlarmDialog();
            popuWindow.dismiss();
            // Hours are zero-padded, for example 7 becomes "07:00"; the request methods later
            // append ":00" to send "07:00:00".
            String starttime = String.format("%02d", start) + ":00";
            String endtime = String.format("%02d", stop) + ":00";
            new StringBuilder(starttime).append(":00").toString();
            new StringBuilder(endtime).append(":00").toString();
            if (MONITORTIME == 0) {
                mPushStartTime.setText(starttime);
                mPushEndTime.setText(endtime);
                setPushTime();
            } else {
                mMonitorStartTime.setText(starttime);
                mMonitorEndTime.setText(endtime);
                setMonitorTime();
            }
        }
    }

    private OnClickListener         onWarnContentClickListener            = new OnClickListener() {

        public void onClick(View v) {
            warnEditTv.setEnabled(false);
        }
    };

    /**
     * Receives the threshold picked in the warn popup in displayed tenths, shows it, closes the
     * popup, sends it and moves the gauge's outer marker.
     */
    private OnMethaneWarnCompleteListener onMethaneWarnCompleteListener = new OnMethaneWarnCompleteListener() {

        public void onComplete(int value) {
            warnEditTv.setTag("" + value);
            warnEditTv.setText(value + unit);
            popuWindow.dismissMethaneWarnDialog();
            popuWindow.dismiss();
            // Converts back to stored units, for example 25 becomes 2.5, the reverse of the
            // scaling in setState.
            float tempValue = (float) value / 10;
            doSaveWarnInfo(tempValue + "");
            mNarrowView.setDestOutterNarrowValue(value);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The soft keyboard for warnEditTv is hidden after super.onDestroy, then the views'
        // background and children are released.
        hideSoftInputWindow(warnEditTv);
        recyleBitmap();
    }

    /**
     * Any exception while clearing the icon background or the child views of mIconBackground is
     * printed and ignored.
     */
    protected void recyleBitmap() {
        try {
            mIcon.setBackgroundDrawable(null);
            mIconBackground.removeAllViews();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the push window from the labels with seconds appended and the switch flag; nothing is
     * sent without an attachment.
     */
    public void setPushTime() {
        Log.i("tag", "setPushTime");
        if (!isAttachEmpty(eaApp.getOperateType())) {
            // Equal start and end times only show a toast; the request is still sent.
            if (mPushStartTime.getText().toString().equals(mPushEndTime.getText().toString())) {
                showToastMessage("此时间内不推送", Toast.LENGTH_SHORT);
            }
            if (isCheck == true) {
                PartsPushTimeAnysctask partsPushTimeAnysctask = new PartsPushTimeAnysctask(this,
                        m_handler);
                partsPushTimeAnysctask.execute(eaApp.getCurUser().getSessionId(), mac, eaApp
                        .getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(),
                        mPushStartTime.getText().toString() + ":00", mPushEndTime.getText()
                                .toString() + ":00", "01");
            } else {
                PartsPushTimeAnysctask partsPushTimeAnysctask = new PartsPushTimeAnysctask(this,
                        m_handler);
                partsPushTimeAnysctask.execute(eaApp.getCurUser().getSessionId(), mac, eaApp
                        .getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(),
                        mPushStartTime.getText().toString() + ":00", mPushEndTime.getText()
                                .toString() + ":00", "02");
            }
        }
    }

    /**
     * Sends the monitor window from the labels with seconds appended, for example "07:00:00" to
     * "23:00:00"; nothing is sent without an attachment.
     */
    public void setMonitorTime() {
        if (!isAttachEmpty(eaApp.getOperateType())) {
            PartsMonitorTimeAsyncTask partsMonitorTimeAsyncTask = new PartsMonitorTimeAsyncTask(
                    this, m_handler);
            partsMonitorTimeAsyncTask.execute(eaApp.getCurUser().getSessionId(), mac, eaApp
                    .getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(),
                    mMonitorStartTime.getText().toString() + ":00", mMonitorEndTime.getText()
                            .toString() + ":00");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isCheck = true;
        } else {
            isCheck = false;
        }
        // A checked-change raised while setState applies the loaded state only clears isCreate and
        // sends nothing. This keeps the loaded switch state from being pushed back as a new
        // setting. Every user toggle sends the push window with the new flag.
        if (!isCreate) {
            setPushTime();
        } else {
            isCreate = false;
        }
    }
}
