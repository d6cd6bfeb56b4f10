/*
 * Shows one lighting device's state and lets the user switch it on or off, refresh it, and open
 * its attachment, timer and edit screens. Two asynchronous paths share one handler:
 * refreshDeviceStateStart runs RefreshDeviceAsyncTask, whose message 2 leads to refreshComplete,
 * while operateStart runs OperateAsyncTask, whose result messages lead to operateComplete. Taps in
 * DeviceOperateHolder and phone shakes both feed operateStart, and isVibrating serves as the busy
 * flag between a command and its result. The cached mCurDeviceInfo, isOnline and attachType are
 * shared by every path. A visitor user name or the role code "03" restricts what the user may do.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selmerel.asynctask.device.OperateAsyncTask;
import com.selmerel.asynctask.device.PlayVoiceAsyncTask;
import com.selmerel.asynctask.device.RefreshDeviceAsyncTask;
import com.selmerel.base.BaseDeviceFragment;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.device.DeviceOperateHolder;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachControllerListActivity;
import com.selmerel.easmartpower.phone.attach.AttachMainActivity;
import com.selmerel.easmartpower.phone.attach.AttachMethaneActivity;
import com.selmerel.easmartpower.phone.attach.AttachSomkeActivity;
import com.selmerel.easmartpower.phone.attach.BodyinfraredActivity;
import com.selmerel.easmartpower.phone.attach.GasAlarmActivity;
import com.selmerel.easmartpower.phone.attach.MethanalDetectActivity;
import com.selmerel.easmartpower.phone.attach.TempratureDetectActivity;
import com.selmerel.easmartpower.phone.config.ConfigureActivity;
import com.selmerel.easmartpower.phone.device.DeviceEditActivity;
import com.selmerel.easmartpower.phone.job.AlarmTreeListActivity;
import com.selmerel.easmartpower.phone.user.LoginActivity;
import com.selmerel.utils.SingleButton;
import com.selmerel.view.BadgeView;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.enums.RoleEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 照明模块的设备操作Fragment
 */
public class DeviceOperateFragment extends BaseDeviceFragment {


    /**
     * Created in initView and used by almost every method here, so initView must run before any
     * refresh, operation or shake.
     */
    protected DeviceOperateHolder opHolder;

    /**
     * Obtained in initView; gives a 100 ms buzz for switch commands and for shakes that arrive
     * while a command is busy.
     */
    protected Vibrator vibrator;

    /**
     * 设备是否在线
     */
    protected boolean isOnline;

    protected boolean shopFlag = false;

    /**
     * Remembers, per device MAC, whether the holder's sliding menu is open; onSlidingMenuChanged
     * keeps it current.
     */
    protected HashMap<String, Boolean> opHolderState;

    protected LinearLayout device_online_linear;

    /**
     * Banner shown by validRole only when the user is a visitor; tapping it logs out and opens the
     * login screen.
     */
    protected LinearLayout device_config_login;

    /**
     * Banner shown by validRole only for role code "03"; tapping it hides the banner and requests
     * admin rights for this device.
     */
    protected RelativeLayout device_config_call;

    protected ImageView shop_img;

    protected ImageView refresh;

    /**
     * Badge on the top-right button that shows the device's log count; see changeUserLogCount.
     */
    protected BadgeView userBadgeView;

    /**
     * Created lazily on the first operateStart and reused after that.
     */
    private DeviceInfoController devCon;

    /**
     * True from the moment a switch command is sent until operateComplete or refreshComplete
     * clears it; while it is set, further commands are not sent.
     */
    protected boolean isVibrating;

    /**
     * Type code of the device's attachment. It is null until the first refresh and "" when the
     * device has no attachment. setCurAttachInfo uses it to pick which screen to open.
     */
    protected String attachType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDeviceData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.device_operate_page_cp, container, false);
        // Only a WeakReference is stored, so this field alone does not keep the inflated view
        // alive.
        mContentView = new WeakReference<View>(layoutView);

        initView(layoutView);
        return layoutView;
    }

    /**
     * Builds the view in this order: vibrator and badge, sliding-menu state, then the holder and
     * its role visibility, banner listeners and the refresh button. It draws the cached device
     * state at once and then starts a network refresh. Finally it clears the device's new flag and
     * saves it.
     */
    protected void initView(View contentView) {
        isVibrating = false;
        vibrator = (Vibrator) mActivity.get().getSystemService(Context.VIBRATOR_SERVICE);
        userBadgeView = new BadgeView(mActivity.get(), contentView.findViewById(R.id.top_rightImgBtn));

        // On any theme other than White, the badge is given red text on a white background.
        if (TempThemeFilter.curTheme != EAThemeEnum.White) {
            userBadgeView.setTextColor(0xffff0000);
            userBadgeView.setBadgeBackgroundColor(0xffffffff);
        }

        opHolderState = new HashMap<String, Boolean>();

        // Taken from the cached device info, so the first drawing reflects the last known state
        // and not a fresh query.
        isOnline = checkCurDeviceInfo();
        boolean isOpen = true;
        String mac = mCurDeviceInfo.getDeviceMac();
        if (opHolderState.containsKey(mac)) {
            isOpen = opHolderState.get(mac);
        } else {
            opHolderState.put(mac, isOpen);
        }

        opHolder = new DeviceOperateHolder(mActivity.get(), contentView, eaApp.getTemplateFolder(), eaApp.getImgDir());
        opHolder.setOnOperateingListener(onOperateingListener);
        // Passes 0 for full rights, 1 for a visitor and 2 for role "03", so the holder can limit
        // which controls it shows.
        opHolder.setVisableInfo(validRoleAttach());
        // The menu opens only when the remembered state is open (the default is true) and the
        // cached device is online.
        if (isOpen && isOnline) {
            opHolder.openSlidingMenu();
        }

        device_online_linear = (LinearLayout) contentView.findViewById(R.id.device_online_linear);

        device_config_login = (LinearLayout) contentView.findViewById(R.id.device_config_login);
        device_config_call = (RelativeLayout) contentView.findViewById(R.id.device_config_call);

        refresh = (ImageView) contentView.findViewById(R.id.refresh_button);
        device_config_login.setOnClickListener(onClickListener);
        device_config_call.setOnClickListener(onClickListener);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                refreshDeviceStateStart();
            }
        });

        // Draws the cached info immediately. The refresh that follows replaces it when message 2
        // arrives.
        refreshComplete(isOnline);
        refreshDeviceStateStart();
        // Any exception while saving is swallowed, so a failed save never stops the view from
        // appearing.
        try {
            eaApp.getCurDeviceInfo().setNewDevice(false);
            DeviceInfoController devCon = new DeviceInfoController(mActivity.get());
            devCon.updateDeviceInfo(mCurDeviceInfo);
        } catch (Exception e) {
        }
    }

    /**
     * Repeats the refresh and new-flag clearing from the end of initView without rebuilding any
     * views.
     */
    @Override
    public void onLoadData() {
        refreshDeviceStateStart();
        try {
            eaApp.getCurDeviceInfo().setNewDevice(false);
            DeviceInfoController devCon = new DeviceInfoController(mActivity.get());
            devCon.updateDeviceInfo(mCurDeviceInfo);
        } catch (Exception e) {
        }
    }


    /**
     * Reads only the cached state and performs no network query.
     */
    protected boolean checkCurDeviceInfo() {

        return mCurDeviceInfo.getDeviceState();
    }

    /**
     * The visitor test runs first, so a visitor whose role is also "03" gets 1, not 2.
     */
    protected int validRoleAttach() {
        int isValid = 0;
        String userName = curUser.getUserName();
        String roleCode = mCurDeviceInfo.getRoleCode();
        if (RoleEnum.visitor.toString().equals(userName)) {
            isValid = 1;
        } else if ("03".equals(roleCode)) {

            isValid = 2;
        }

        return isValid;
    }

    /**
     * Applies the same two tests as validRole but changes no views; refreshComplete uses it to
     * show the refresh button only to users with full rights.
     */
    protected boolean validRoleDevice() {
        boolean isValid = true;
        String userName = curUser.getUserName();
        String roleCode = mCurDeviceInfo.getRoleCode();
        if (RoleEnum.visitor.toString().equals(userName)) {

            isValid = false;
        } else if ("03".equals(roleCode)) {

            isValid = false;
        }

        return isValid;
    }

    /**
     * Gates the timer, edit and non-controller attachment actions, and at the same time sets which
     * banner is shown. For a restricted user exactly one banner is visible; otherwise both are
     * hidden.
     */
    public boolean validRole() {
        boolean isValid = true;

        String userName = curUser.getUserName();
        String roleCode = mCurDeviceInfo.getRoleCode();
        if (RoleEnum.visitor.toString().equals(userName)) {
            isValid = false;

            device_config_login.setVisibility(View.VISIBLE);
            device_config_call.setVisibility(View.GONE);
        } else if ("03".equals(roleCode)) {
            isValid = false;

            device_config_call.setVisibility(View.VISIBLE);
            device_config_login.setVisibility(View.GONE);
        } else {
            device_config_call.setVisibility(View.GONE);
            device_config_login.setVisibility(View.GONE);
        }
        return isValid;
    }

    /**
     * Runs the base check and then reapplies the role banners.
     */
    public void valid() {
        super.valid();
        validRole();
    }


    @Override
    protected void initMessageHandler() {
        // Every message is handled on the activity's MessageHandler. Any exception is printed and
        // the message is dropped.
        m_handler = mActivity.get().new MessageHandler() {
            public void handleMessage(Message msg) {
                int what = msg.what;
                Bundle data = msg.getData();
                try {
                    String isOn;
                    switch (msg.what) {
                        case 1:
                            // Message 1 opens the progress dialog using the message's bundle.
                            mActivity.get().showProgressDialog(data);
                            break;
                        case 2:
                            mActivity.get().disProgressDialogWithoutToast("");
                            // Message 2 ends a refresh: it rereads the online state from the
                            // updated device info and redraws everything.
                            DeviceOperateFragment.this.isOnline = mCurDeviceInfo.getDeviceState();
                            refreshComplete(isOnline);
                            break;
                        // Messages 4 and NETWORK_ERROR both carry the switch result text under "msg", which
                        // is shown as the dialog result before the UI is refreshed.
                        case 4://同步开关状态返回信息
                        case ConstantInterface.NETWORK_ERROR:
                            isOn = data.getString("msg");
                            mActivity.get().dismissProgressDialog(isOn);
                            operateComplete();
                            break;
                        case 5:
                            // Message 5 only closes the dialog silently; the view and the busy
                            // flag are left unchanged.
                            mActivity.get().disProgressDialogWithoutToast("");
                            break;
                        case ConstantInterface.USER_OFFLINE:
                            // The server text under "msg" is shown in the logout prompt.
                            isOn = data.getString("msg");
                            mActivity.get().showLogout(isOn);
                            break;
                        // Message OPERATE_SUCC ends an operation; it may report failures. A
                        // non-empty "ret" text is shown as the dialog result. Either way
                        // operateComplete runs so the UI and the busy flag are reset.
                        case ConstantInterface.OPERATE_SUCC:
                            String errorInfo = data.getString("ret");
                            isOnline = checkCurDeviceInfo();
                            if (!StringSplitterUtil.isNullOrEmpty(errorInfo)) {


                                mActivity.get().dismissProgressDialog(errorInfo);
                            } else {
                                data.getString("msg");
                            }
                            operateComplete();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        };
    }

    /**
     * Sends the user's session id with the refresh. When there is no network connection,
     * operateComplete redraws from cached data at once, which also clears the busy flag.
     */
    public void refreshDeviceStateStart() {
        if (NetWorkUtil.isConnect(mActivity.get())) {
            RefreshDeviceAsyncTask opTask = new RefreshDeviceAsyncTask(mActivity.get(), m_handler, mCurDeviceInfo);
            opTask.execute(curUser.getSessionId());
        } else {
            operateComplete();
        }
    }

    /**
     * Redraws everything from the device info. curFlag is 0 when the lamp is on and 1 when it is
     * off; for example, a lamp that is on gives 0.
     */
    protected void refreshComplete(boolean isOnline) {
        changeUserLogCount();
        int curFlag = mCurDeviceInfo.isTurnOn() ? 0 : 1;
        opHolder.setCurFlag(curFlag);
        opHolder.setDeviceInfo(mCurDeviceInfo);
        JsonDeviceAttachInfo attach = mCurDeviceInfo.getAttachment();
        if (attach != null) {
            attachType = attach.getType();

        } else {
            // With no attachment, attachType becomes "". That value is not the controller code, so
            // a later attachment tap goes through the role check and setCurAttachInfo falls
            // through to AttachMainActivity.
            attachType = "";
        }
        opHolder.setAttachImg(attach, isOnline);
        opHolder.updateOpImg(isOnline);
        isVibrating = false;
        // The refresh button is visible only to users with full rights.
        if (validRoleDevice()) {
            refresh.setVisibility(View.VISIBLE);
        } else {
            refresh.setVisibility(View.GONE);
        }
    }

    /**
     * docode "01" switches the device on and "02" switches it off. An offline device only shows a
     * toast. The buzz happens before the busy check, so a repeated tap still vibrates but sends
     * nothing.
     */
    public void operateStart(String docode) {
        if (devCon == null) {
            devCon = new DeviceInfoController(getActivity());
        }

        if (!mCurDeviceInfo.getDeviceState()) {
            mActivity.get().showToastMessage(ResourcesUtil.getString(mActivity.get(), R.string.devicelist_toast_offline),
                    Toast.LENGTH_SHORT);
        } else {
            List<String> macs = new ArrayList<String>();
            macs.add(mCurDeviceInfo.getDeviceMac());
            String ssid = NetWorkUtil.getWifiSSID(mActivity.get());

            if (docode.contains("01") || docode.contains("02")) {
                vibrator.vibrate(100);
            }

            if (!isVibrating) {
                isVibrating = true;
                if (docode.equals("01")) {
                    voice();
                } else if (docode.equals("02")) {
                    voice();
                }

                // Looks up the device by MAC in the app's device list and, when the entry is found
                // and is a different object, switches mCurDeviceInfo to it, so later reads see the
                // list's copy.
                DeviceInfoVO device = devCon.searchDeviceInfo(mCurDeviceInfo.getDeviceMac(), eaApp.getDeviceList());
                if (mCurDeviceInfo != device && device != null) {
                    mCurDeviceInfo = device;
                }
                // The result comes back through m_handler as message 4, NETWORK_ERROR or
                // OPERATE_SUCC, each of which calls operateComplete to release isVibrating.
                OperateAsyncTask opTask = new OperateAsyncTask(mActivity.get(), m_handler, macs, eaApp.getDeviceList());
                // Task arguments are, in order: the command code, the session id, the current
                // Wi-Fi SSID and the phone's code.
                opTask.execute(docode, curUser.getSessionId(), ssid, eaApp.getPhoneInfo().getImseCode());
            }
        }
    }

    /**
     * Unlike refreshComplete, this leaves attachType unchanged when there is no attachment and
     * does not touch curFlag or the refresh button. It releases the busy flag.
     */
    protected void operateComplete() {
        changeUserLogCount();
        opHolder.setDeviceInfo(mCurDeviceInfo);
        isOnline = mCurDeviceInfo.getDeviceState();
        JsonDeviceAttachInfo attach = mCurDeviceInfo.getAttachment();
        if (attach != null) {
            attachType = attach.getType();
        }
        opHolder.setAttachImg(attach, isOnline);
        opHolder.opComplete(isOnline);
        isVibrating = false;
    }

    /**
     * Connects the holder's buttons to this fragment's commands and screens.
     */
    protected DeviceOperateHolder.OnOperatingListener onOperateingListener = new DeviceOperateHolder.OnOperatingListener() {

        @Override
        public void onOpenClicked() {

            operateStart("01");//开关指令

        }

        @Override
        public void onCloseClicked() {
            operateStart("02"); //开关指令
        }

        @Override
        public void onAttachClicked() {
            // The controller attachment type "03010000" opens without a role check; every other
            // type needs validRole to pass.
            if (attachType != null
                    && attachType.equals("03010000")) {

                setCurAttachInfo();
            } else {

                if (validRole()) {
                    setCurAttachInfo();
                }
            }
        }

        @Override
        public void onClockClicked() {

            // Needs full rights and an internet connection. It stores this device's list position
            // as the current selection before opening the timer screen.
            if (validRole()) {
                boolean isconnect = NetWorkUtil.isConnectInternet(mActivity.get());

                if (isconnect) {
                    int selectedId = eaApp.getDevicePosition(mCurDeviceInfo);

                    eaApp.setCurSelectedIndex(selectedId);

                    mActivity.get().doStartActivity(mActivity.get(), AlarmTreeListActivity.class,
                            ActivityCodeUtil.ANIM_LEFT_RIGHT);
                } else {
                    String tip = getResources().getString(R.string.tip_network);
                    mActivity.get().showToastMessage(tip, 0);
                }

            }

        }

        @Override
        public void onEditClicked() {
            // Same checks as the timer button; the edit screen is opened for a result with request
            // code 2.
            if (validRole()) {
                boolean isconnect = NetWorkUtil.isConnectInternet(mActivity.get());

                if (isconnect) {
                    int selectedId = eaApp.getDevicePosition(mCurDeviceInfo);

                    eaApp.setCurSelectedIndex(selectedId);
                    mActivity.get().doStartActivityForResult(mActivity.get(), DeviceEditActivity.class,
                            2);
                } else {
                    String tip = getResources().getString(R.string.tip_network);
                    mActivity.get().showToastMessage(tip, 0);
                }

            }

        }

        @Override
        public void onSlidingMenuChanged(String mac, boolean isOpen) {
            opHolderState.put(mac, isOpen);
        }

    };


    /**
     * Plays the switch sound on a background task that reports through the shared handler.
     */
    public void voice() {
        PlayVoiceAsyncTask task = new PlayVoiceAsyncTask(mActivity.get(), m_handler);
        task.execute();
    }

    /**
     * Reads the log count from the app's current device, not from mCurDeviceInfo. A count of 3
     * shows "3"; 0 or less hides the badge. Errors are printed so that a redraw still completes.
     */
    public void changeUserLogCount() {
        try {
            int userLogCount = eaApp.getCurDeviceInfo().getLogCount();

            if (userLogCount > 0) {
                userBadgeView.setNumText(userLogCount + "");
                userBadgeView.show();
            } else {
                userBadgeView.hide();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    protected View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SingleButton.ondelay(v);
            switch (v.getId()) {
                case R.id.device_config_login:
                    doLogout();
                    break;
                case R.id.device_config_call:
                    // Hides the banner and then asks the activity to apply for admin rights using
                    // this device's MAC.
                    device_config_call.setVisibility(View.GONE);
                    mActivity.get().applyAdmin(mCurDeviceInfo.getDeviceMac());
                    break;
                case R.id.device_main_empty_img:
                    mActivity.get().doStartActivityForResult(mActivity.get(), ConfigureActivity.class,
                            ActivityCodeUtil.REQ_DeviceMain);
                default:
                    break;
            }
        }
    };

    /**
     * Hides the login banner, clears the activity's state and opens the login screen.
     */
    protected void doLogout() {
        device_config_login.setVisibility(View.GONE);
        mActivity.get().clear();
        mActivity.get().doStartActivity(mActivity.get(), LoginActivity.class);

    }

    /**
     * Stores the device's list position, then the index of the first attachment whose type matches
     * attachType. If none matches, the index equals the list size; for example, two attachments
     * with no match give 2. It then opens the screen for that type: the first five types are
     * opened for a result with request code 2, the others plainly, and any unknown or null type
     * opens AttachMainActivity.
     */
    protected void setCurAttachInfo() {
        int selectedId = eaApp.getDevicePosition(mCurDeviceInfo);

        eaApp.setCurSelectedIndex(selectedId);
        if (attachType != null) {

            List<AttachmentInfo> attachs = mCurDeviceInfo.getAttachmentList();
            int index = 0;
            for (AttachmentInfo attach : attachs) {
                if (attach.getType().equals(attachType)) {
                    break;
                }
                index++;
            }

            eaApp.setCurAttachSelectedIndex(index);

            if (attachType.equals("01010000")) {
                mActivity.get().doStartActivityForResult(mActivity.get(), BodyinfraredActivity.class,
                        2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
            } else if (attachType.equals("02010000")) {
                mActivity.get().doStartActivityForResult(mActivity.get(), GasAlarmActivity.class,
                        2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
            } else if (attachType.equals("02020000")) {
                mActivity.get().doStartActivityForResult(mActivity.get(), AttachMethaneActivity.class,
                        2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
            } else if (attachType.equals("02030000")) {
                mActivity.get().doStartActivityForResult(mActivity.get(), AttachSomkeActivity.class,
                        2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
            } else if (attachType.equals("04010000")) {
                mActivity.get().doStartActivityForResult(mActivity.get(), TempratureDetectActivity.class,
                        2, ActivityCodeUtil.ANIM_LEFT_RIGHT);
            } else if (attachType.equals("00010000")) {
                mActivity.get().doStartActivity(mActivity.get(), AttachMainActivity.class,
                        ActivityCodeUtil.ANIM_LEFT_RIGHT);
            } else if (attachType.equals("03010000")) {
                mActivity.get().doStartActivity(mActivity.get(), AttachControllerListActivity.class,
                        ActivityCodeUtil.ANIM_LEFT_RIGHT);
            } else if (attachType.equals("02040000")) {
                mActivity.get().doStartActivity(mActivity.get(), MethanalDetectActivity.class,
                        ActivityCodeUtil.ANIM_LEFT_RIGHT);
            } else {
                mActivity.get().doStartActivity(mActivity.get(), AttachMainActivity.class,
                        ActivityCodeUtil.ANIM_LEFT_RIGHT);
            }

        } else {
            mActivity.get().doStartActivity(mActivity.get(), AttachMainActivity.class,
                    ActivityCodeUtil.ANIM_LEFT_RIGHT);
        }

    }


    @Override
    public void onStateChanged(Message msg) {
        super.onStateChanged(msg);

    }

    /**
     * While a command is busy, a shake only buzzes. Otherwise it toggles the lamp: a device that
     * is on gets "02" and one that is off gets "01".
     */
    @Override
    public void onShake() {
        if (mCurDeviceInfo != null) {
            if (isVibrating) {
                vibrator.vibrate(100);
            } else {
                if (opHolder != null) {
                    opHolder.opStart();
                }

                String docode = "01";

                if (mCurDeviceInfo.isTurnOn()) {
                    docode = "02";
                }

                operateStart(docode);
            }
        }
    }

    /**
     * Called when the device data changes; rereads the online state and does a full redraw.
     */
    @Override
    public void onDataChanged() {
        this.isOnline = mCurDeviceInfo.getDeviceState();
        refreshComplete(isOnline);
    }
}
