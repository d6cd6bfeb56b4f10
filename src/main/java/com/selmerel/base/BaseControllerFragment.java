/*
 * Shared base for fragments that show one remote-controller setting and send its keys as commands.
 * init, initNoPosition or initData binds a setting and indexes its key-to-value entries by
 * position in key2ValuesMap. updateKeysInfo compares the setting's timestamp with the
 * application's list of timestamps, then either starts an update task or reloads the keys from the
 * local store. sendOperateCommond fans a key press out to qualifying online devices when isMding
 * is true, which initData sets for a "settingid" argument; otherwise it targets the current base
 * device after isAttachEmpty checks or creates its attachment. Study state and events reach the
 * hosting activity as Messages through mCallBack.
 */
package com.selmerel.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.selmerel.asynctask.attach.OpControllerAsyncTask;
import com.selmerel.asynctask.attach.StudyControllerAsyncTask;
import com.selmerel.asynctask.attach.UpDateSettingInfoAsyncTask;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.controller.attach.AttachGuideController;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnStudyCompleteListener;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.info.ControllerTimeInfo;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseControllerFragment extends BaseFragment
        implements AttachGuideController.OnGuideActionListener {
    protected static final String TAG = "BaseControllerFragment";

    /**
     * Held weakly, so getContentView returns null once the view has been collected.
     */
    protected WeakReference<View> mContentView;
    protected AttachControllerSettingVO mCurSettingInfo;
    protected List<AttachControllerKey2ValueVO> mCurKey2Values;
    protected Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap;

    /** 学习状态 */
    protected boolean isStudying;
    protected boolean isInit;
    /**
     * Index into the application's controller list, read by the index branch of initData.
     */
    protected int mPosition;
    /** 是否是模板选定 */
    protected boolean isTemplate;
    /**
     * Boxed so initData can tell a value that was never set (null) from false. sendOperateCommond
     * reads it as a plain boolean, so it must be set before the first key press.
     */
    protected Boolean isMding;

    /**
     * Holds the most recently started key-press task; each send replaces it.
     */
    protected OpControllerAsyncTask opTask;
    private PreferenceUtil preUtil;

    /**
     * Attachment id captured at creation. isAttachEmpty compares the current attachment with it to
     * detect that the selection changed.
     */
    protected String mCurAttachMac;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preUtil = new PreferenceUtil(getActivity());
        // If the lookup throws, mCurAttachMac stays null, and the mismatch check in isAttachEmpty
        // never triggers.
        try {
            mCurAttachMac = eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId();
        } catch (Exception e) {
        }
    }

    /**
     * @param position 新位置
     */
    public void init(int position) {
        this.mPosition = position;
    }

    public void init(AttachControllerSettingVO settingVO) {
        this.mCurSettingInfo = settingVO;
        // Integer.MAX_VALUE is never smaller than the list size, so a later index-based initData
        // keeps this setting instead of replacing it.
        this.mPosition = Integer.MAX_VALUE;
        mCurKey2Values = mCurSettingInfo.getKey2Values();
        initKey2ValuesMap(mCurKey2Values);
    }

    /**
     * Same as init(settingVO) but leaves mPosition unchanged; updateKeysInfo uses it to rebuild
     * the map after reloading keys.
     */
    public void initNoPosition(AttachControllerSettingVO settingVO) {
        this.mCurSettingInfo = settingVO;
        mCurKey2Values = mCurSettingInfo.getKey2Values();
        initKey2ValuesMap(mCurKey2Values);
    }

    /**
     * A "settingid" argument loads that setting, saves the old controller list in mPreControllers
     * and puts this one in its place; otherwise mPosition picks from the list. isMding is set to
     * false if an exception is thrown while it is still null.
     */
    protected void initData() {
        try {
            if (getArguments() != null
                    && getArguments().getString("settingid") != null) {
                mCurSettingInfo = new AttachRemoteController(mActivity.get()).querySingleSettingInfo(getArguments()
                        .getString("settingid"), true);
                mCurKey2Values = mCurSettingInfo.getKey2Values();
                initKey2ValuesMap(mCurKey2Values);

                // The old entries are copied into a new list before the shared list is cleared, so
                // they survive the substitution.
                mPreControllers = new ArrayList<AttachControllerSettingVO>();
                mPreControllers.addAll(eaApp.getControllers());
                eaApp.getControllers().clear();
                eaApp.getControllers().add(mCurSettingInfo);
                eaApp.setCurControllerSelectedIndex(0);
                isMding = true;
            } else {
                // An out-of-range position, including the Integer.MAX_VALUE set by
                // init(settingVO), keeps whatever setting is already bound.
                if (mPosition < eaApp.getControllers().size()) {
                    mCurSettingInfo = eaApp.getControllers().get(mPosition);
                    mCurKey2Values = mCurSettingInfo.getKey2Values();
                    initKey2ValuesMap(mCurKey2Values);
                }
                isMding = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isMding == null) {
                isMding = false;
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    protected void initKey2ValuesMap(List<AttachControllerKey2ValueVO> key2Values) {
        // A fresh map is built on each call, so positions from a previous setting are dropped; a
        // later entry with the same position replaces an earlier one.
        key2ValuesMap = new HashMap<Integer, AttachControllerKey2ValueVO>();
        for (AttachControllerKey2ValueVO key2Value : key2Values) {
            key2ValuesMap.put(key2Value.getPosition(), key2Value);
        }
    }

    public void convertStudyState(boolean flag) {
        this.isStudying = flag;
        Log.v(TAG, "convertStudyState");
    }

    /**
     * Encodes study state as 1 while studying and 0 otherwise.
     */
    protected int getCurrentState() {
        int state = 0;
        if (isStudying) {
            state = 1;
        }
        return state;
    }

    protected void vibrator() {
        if (mCallBack != null) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            // VIBRATOR is the controller_key value the hosting activity receives for this event.
            bundle.putInt("controller_key", ActivityCodeUtil.VIBRATOR);
            msg.setData(bundle);
            mCallBack.onChanged(msg);
        }
    }

    /**
     * Returns true only when an update task was started. In every other case the keys are either
     * left alone or reloaded synchronously and the map rebuilt, and the method returns false.
     */
    protected boolean updateKeysInfo() {
        boolean isNeedUpDate = false;
        ControllerTimeInfo timeInfo = new ControllerTimeInfo();
        timeInfo.flag = mCurSettingInfo.getId();
        timeInfo.time = mCurSettingInfo.getTimestamp() == null ? "" : mCurSettingInfo
                .getTimestamp();
        // Collections.binarySearch needs the list sorted in the elements' natural order; a
        // negative index means no entry compared equal to this probe.
        int index = Collections.binarySearch(eaApp.getSettingFlagTimeList(),
                timeInfo);
        if (index >= 0) {
            String curSettingNewTimeStemp = eaApp.getSettingFlagTimeList()
                    .get(index).time;
            Date newDate = null;
            Date curDate = null;
            try {
                // Parse failures are swallowed, which leaves the matching date null.
                newDate = sdf.parse(curSettingNewTimeStemp);
                if (mCurSettingInfo.getTimestamp() != null) {
                    curDate = sdf.parse(mCurSettingInfo.getTimestamp());
                }
            } catch (ParseException e) {
            }
            // An update runs only for state 0 and when the local timestamp is missing, empty, or
            // earlier than the listed one. For example, a local time one second before the listed
            // time starts the task.
            if (mCurSettingInfo.getState() == 0
                    && (mCurSettingInfo.getTimestamp() == null
                    || mCurSettingInfo.getTimestamp().equals("") || newDate
                    .after(curDate))) {
                // 进入这里说明服务器上的initinfo和本地保存的不一样
                UpDateSettingInfoAsyncTask task = new UpDateSettingInfoAsyncTask(
                        getActivity(), m_handler, mCurSettingInfo,
                        curSettingNewTimeStemp);
                task.execute(eaApp.getCurUser().getUserName(), eaApp.getCurUser().getSessionId());
                isNeedUpDate = true;
            } else {
                // Air templates keep their current keys here. Any other setting has its key list
                // cleared, refilled from AttachRemoteController, and re-read by initNoPosition.
                if (!mCurSettingInfo.isAirTemplate()) {
                    AttachRemoteController arcController = new AttachRemoteController(
                            getActivity());
                    mCurSettingInfo.getKey2Values().clear();
                    mCurSettingInfo.getKey2Values().addAll(
                            arcController.queryKey2ValueInfoByKey(mCurSettingInfo.getId()));
                    initNoPosition(mCurSettingInfo);
                }
            }
        } else {
            // Without a listed timestamp, the reload is skipped only when the code is "03" and the
            // setting is also an air template.
            if (!(mCurSettingInfo.getCode().equals("03") && mCurSettingInfo
                    .isAirTemplate())) { // 不是空调模板
                AttachRemoteController arcController = new AttachRemoteController(
                        getActivity());
                mCurSettingInfo.getKey2Values().clear();
                mCurSettingInfo.getKey2Values().addAll(
                        arcController.queryKey2ValueInfoByKey(mCurSettingInfo.getId()));
                initNoPosition(mCurSettingInfo);
            }
        }
        return isNeedUpDate;
    }

    /**
     * Both preference helpers use preUtil, which onCreate creates, so neither may be called before
     * onCreate.
     */
    protected void saveInitInfo(String key, boolean flag) {
        preUtil.saveBooleanInfo(key, flag);
    }

    protected boolean isInit(String key) {
        return preUtil.getBooleanValue(key);
    }

    protected EAStudyPopWindow popWindow;

    /**
     * popWindow must be set before this runs; cancelStudy and both dismiss callbacks go through
     * here.
     */
    public void dismissWindow() {
        this.popWindow.dismiss();
    }

    /**
     * Closes the study window first, then cancels the study task if one was started.
     */
    public void cancelStudy() {
        dismissWindow();
        if (null != this.studyTask) {
            this.studyTask.cancelMe(true);
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void studyComplete(boolean isable) {
    }

    public void addButtonComplete(Intent intent) {
    }

    public void editButtonComplete(Intent intent) {
    }

    public void setPPlus() {
    }

    public void setPMinus() {
    }

    public View getContentView() {
        return this.mContentView.get();
    }

    protected StudyControllerAsyncTask studyTask;

    /**
     * Both dismiss callbacks cancel the study. Only onWindowDismiss also calls the no-argument
     * changedStudyState hook, which is empty here.
     */
    protected EAStudyPopWindow.OnStudyPopWindowDismissListener onStudyPopWindowListener = new EAStudyPopWindow.OnStudyPopWindowDismissListener() {

        @Override
        public void onDismiss() {
            System.out.println("onDismiss");
            BaseControllerFragment.this.cancelStudy();
        }

        @Override
        public void onWindowDismiss() {
            System.out.println("onWindowDismiss");
            BaseControllerFragment.this.cancelStudy();
            BaseControllerFragment.this.changedStudyState();
        }

    };

    protected OnStudyCompleteListener onStudyCompleteListener;

    public void setOnStudyCompleteListener(
            OnStudyCompleteListener onStudyCompleteListener) {
        this.onStudyCompleteListener = onStudyCompleteListener;
    }

    /**
     * Timestamp format used by updateKeysInfo. SimpleDateFormat is not thread-safe, and this
     * instance is per fragment.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Copy of the application's controller list, taken by initData before it substitutes a single
     * setting.
     */
    List<AttachControllerSettingVO> mPreControllers;

    /**
     * Vibrates first, then sends with the current user's session id, or an empty string when no
     * user is set.
     */
    protected void sendOperateCommond(AttachControllerKey2ValueVO key2value, boolean isConti) {
        vibrator();

        String session = "";
        if (eaApp.getCurUser() != null) {
            session = eaApp.getCurUser().getSessionId();
        }

        // In this mode, each device that is online and whose first attachment has type "03010000"
        // gets its own task, and opTask ends up holding the last one. If no device qualifies, the
        // attach_empty toast is shown and nothing is sent.
        if (isMding) {
            int tempSize = 0;
            List<DeviceInfoVO> deviceList = eaApp
                    .getAllDeviceList();
            for (DeviceInfoVO device : deviceList) {
                boolean isOnline = device.getDeviceState();
                if (isOnline) {
                    List<AttachmentInfo> attachs = device
                            .getAttachmentList();
                    if (attachs.size() != 0) {
                        AttachmentInfo info = attachs.get(0);
                        String type = info.getType();
                        if ("03010000".equals(type)) {
                            opTask = new OpControllerAsyncTask(getActivity(),
                                    m_handler, device, key2value, isConti);
                            opTask.setTemplate(isTemplate);
                            opTask.execute(session,
                                    NetWorkUtil.getWifiSSID(getActivity()));
                            tempSize++;
                        }
                    }
                }
            }
            if (tempSize == 0) {
                mActivity.get().showToastMessage(R.string.attach_empty, Toast.LENGTH_SHORT);
            }
            return;
        }

        // Otherwise only the current base device is used, and only when isAttachEmpty returns
        // false; base info of type "11" marks the task as a socket task.
        if (!isAttachEmpty()) {
            opTask = new OpControllerAsyncTask(getActivity(), m_handler,
                    eaApp.getCurBaseInfo(), key2value, isConti);
            if (eaApp.getCurBaseInfo() != null && "11".equals(eaApp.getCurBaseInfo().getType())) {
                opTask.setSocket(true);
            }
            opTask.execute(session, NetWorkUtil.getWifiSSID(getActivity()));
        }
    }

    /**
     * Passes the given state to the host under the same "controller_key" that vibrator uses.
     */
    public void changedStudyState(int state) {
        if (mCallBack != null) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("controller_key", state);
            msg.setData(bundle);
            mCallBack.onChanged(msg);
        }
    }

    public void changedStudyState() {

    }

    /**
     * Returns true when nothing should be sent. The check is skipped, returning false, in shortcut
     * mode or when the base info type is "11". With no current attachment, base types "05", "14"
     * and "18", or a device MAC starting with "accf", get a generated attachment of type
     * "03010000" that replaces their attachment list, and false is returned. Any other device
     * shows the attach_empty toast. An attachment whose id differs from a non-null mCurAttachMac
     * shows attach_notmatched and finishes the activity.
     */
    protected boolean isAttachEmpty() {
        boolean result = false;
        if (!eaApp.isShortCut
                && (eaApp.getCurBaseInfo() == null || !"11"
                .equals(eaApp.getCurBaseInfo().getType()))) {
            AttachmentInfo attach = eaApp.getCurAttachmentInfo(eaApp.getOperateType());
            if (attach == null) {
                result = true;
            }
            if (result) {
                BaseInfoVO baseInfo = eaApp.getCurBaseInfo();
                String type = baseInfo == null ? null : baseInfo.getType();
                // 这些设备没有附件时，用设备自身生成一个默认附件
                if ("05".equals(type) || "14".equals(type)
                        || "18".equals(type)) {
                    AttachmentInfo attachInfo = new AttachmentInfo();
                    // The id is the fixed prefix followed by the MAC; for example, MAC "aabbcc"
                    // gives "ffff0000a5a5aabbcc".
                    attachInfo.setAttachId("ffff0000a5a5"
                            + baseInfo.getDeviceMac());
                    attachInfo.setType("03010000");
                    AttachDetailInfo detailInfo = new AttachDetailInfo();
                    detailInfo.setPushBegin("00");
                    detailInfo.setPushEnd("00");
                    attachInfo.setDetailInfo(detailInfo);

                    baseInfo.getAttachmentList().clear();
                    baseInfo.getAttachmentList().add(attachInfo);
                    result = false;
                    return result;
                }
                // The MAC is lower-cased first, so a prefix of "ACCF" matches too.
                if (baseInfo != null && baseInfo.getDeviceMac().toLowerCase().startsWith("accf")) {
                    AttachmentInfo attachInfo = new AttachmentInfo();
                    attachInfo.setAttachId("ffff0000a5a5"
                            + baseInfo.getDeviceMac());
                    attachInfo.setType("03010000");
                    AttachDetailInfo detailInfo = new AttachDetailInfo();
                    detailInfo.setPushBegin("00");
                    detailInfo.setPushEnd("00");
                    attachInfo.setDetailInfo(detailInfo);

                    baseInfo.getAttachmentList().clear();
                    baseInfo.getAttachmentList().add(attachInfo);
                    result = false;
                    return result;
                }
                mActivity.get().showToastMessage(R.string.attach_empty, Toast.LENGTH_SHORT);
            } else {
                AttachmentInfo attach2 = eaApp.getCurAttachmentInfo(eaApp.getOperateType());
                if (!attach2.getAttachId().equals(mCurAttachMac) && mCurAttachMac != null) {
                    mActivity.get().showToastMessage(R.string.attach_notmatched, Toast.LENGTH_SHORT);
                    result = true;
                    this.mActivity.get().doFinish();
                }
            }
        }
        return result;
    }

    /**
     * Shows the right-hand text in the host activity's top bar.
     */
    protected void showRightText() {
        this.mActivity.get().topBarHodler.setRightTextVisibility(View.VISIBLE);
    }
}
