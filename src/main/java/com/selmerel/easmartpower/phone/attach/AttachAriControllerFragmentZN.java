/*
 * Drives an air-conditioner remote screen in template mode, with power on and off buttons and a
 * center panel. The panel's mode, wind, wind-speed and temperature choices are turned into a key
 * and sent through the base class's sendOperateCommond. onCreateView inflates the layout, keeps it
 * in a weak reference, marks the fragment as a template and updates key info before initView wires
 * the buttons. initView ends by starting RefreshAirTemplateInfoAsyncTask for the current setting,
 * and the task's success or failure message hands the template info, or null, to the center panel.
 * One handler message rebuilds the whole view from the retained layout.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.selmerel.asynctask.attach.RefreshAirTemplateInfoAsyncTask;
import com.selmerel.base.BaseControllerFragment;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.attach.air.AttachAirControllerZNCenterViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerAirTemplateInfo;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.enums.EAAirEnum;

import java.lang.ref.WeakReference;

/**
 * 空调遥控器碎片
 */
public class AttachAriControllerFragmentZN extends BaseControllerFragment {
    private AttachAirControllerZNCenterViewHolder attachAirControllerZNCenterViewHolder;
    private ImageButton mPowerOnBtn;// 开机按钮
    private ImageButton mPowerOffBtn;// 关机按钮
    protected AttachControllerKey2ValueVO mPowerOnKey2Value;// 开机按钮的指令
    protected AttachControllerKey2ValueVO mPowerOffKey2Value;// 关机按钮的指令
    /**
     * Single reusable command for center-panel presses; its key is overwritten on every press, so
     * each send carries the latest combination.
     */
    private AttachControllerKey2ValueVO mKey2Value;// 设备指令

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView = inflater.inflate(
                R.layout.attach_control_air_main_zn, container, false);
        // Kept weakly so the handler can later rebuild the view from this layout without holding
        // it strongly.
        mContentView = new WeakReference<View>(layoutView);
        // initView relies on mCurSettingInfo and mCurKey2Values from the base class, so it runs
        // only after initData and updateKeysInfo.
        isTemplate = true;
        updateKeysInfo();
        initView(layoutView);
        return layoutView;
    }

    private void initView(View parent) {

        attachAirControllerZNCenterViewHolder = new AttachAirControllerZNCenterViewHolder(
                parent);

        attachAirControllerZNCenterViewHolder.setOnAirCenterClickedListener(onAirCenterClickedListener);
        // Template command tied to the current setting's id; onAirCenterClickedListener fills in
        // its key on each press.
        mKey2Value = new AttachControllerKey2ValueVO();
        mKey2Value.setSettingId(mCurSettingInfo.getId());
        mKey2Value.setName("defauleTemplate");
        // 初始化顶部按钮

        mPowerOffBtn = (ImageButton) parent
                .findViewById(R.id.attach_control_air_power_off);
        mPowerOnBtn = (ImageButton) parent
                .findViewById(R.id.attach_control_air_power_on);


        mPowerOnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendOperateCommond(mPowerOnKey2Value, false);
            }
        });
        mPowerOffBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendOperateCommond(mPowerOffKey2Value, false);
            }
        });

        // Power commands are resolved before the template refresh starts; on a rebuild, commands
        // already chosen are kept because validPowerKey2Value fills only null ones.
        validPowerKey2Value();
        refreshDataStart();
    }

    public AttachControllerAirTemplateInfo getCurAirTemp() {
        // Delegates to the center panel, so it can be used only after initView has built it.
        return attachAirControllerZNCenterViewHolder.getCurAirTemp();
    }

    /**
     * 验证开关机按键的虚实
     */
    private void validPowerKey2Value() {
        // Power-off falls back to the second-to-last entry of mCurKey2Values and power-on to the
        // last; with fewer than two entries the lookup throws, and the exception is printed while
        // the remaining steps are skipped.
        try {
            if (mPowerOffKey2Value == null) {// 关机按钮指令
                mPowerOffKey2Value = mCurKey2Values.get(mCurKey2Values.size() - 2);// 列表中倒数第二项
            }
            if (mPowerOffKey2Value != null) {
                AttachManager.validButtonState(mPowerOffKey2Value, mPowerOffBtn,
                        0);
            }
            if (mPowerOnKey2Value == null) {// 开机按钮指令
                mPowerOnKey2Value = mCurKey2Values.get(mCurKey2Values.size() - 1);// 列表中倒数第一项
            }
            if (mPowerOnKey2Value != null) {
                AttachManager.validButtonState(mPowerOnKey2Value, mPowerOnBtn,
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshDataStart() {

        RefreshAirTemplateInfoAsyncTask task = new RefreshAirTemplateInfoAsyncTask(
                mActivity.get(), m_handler, mCurSettingInfo.getId());
        task.execute();
    }

    private void refreshDataComplete(AttachControllerAirTemplateInfo airTemp) {
        attachAirControllerZNCenterViewHolder.refreshUI(airTemp);
    }

    private AttachAirControllerZNCenterViewHolder.OnAirCenterClickedListener onAirCenterClickedListener = new AttachAirControllerZNCenterViewHolder.OnAirCenterClickedListener() {
        @Override
        public void onButtonClicked(EAAirEnum.ModelEnum model, EAAirEnum.WindEnum wind,
                                    EAAirEnum.WSpeedEnum windSpeed, int temperature) {
            mKey2Value.setKey(AttachManager.getAirKeyByEnumInfo(model, wind,
                    windSpeed, temperature));
            sendOperateCommond(mKey2Value, false);
        }
    };

    @Override
    protected void initMessageHandler() {
        // Built on the host activity's handler class; every branch runs inside try, so exceptions,
        // such as one from a cleared activity reference, are printed rather than thrown.
        m_handler = mActivity.get().new MessageHandler() {
            public void handleMessage(Message msg) {
                try {
                    int index = msg.what;
                    Bundle bundle = msg.getData();
                    switch (index) {
                        case 0x153: {
                            String errMsg = bundle.getString("msg");
                            mActivity.get().dismissProgressDialog(errMsg);
                            break;
                        }
                        case ConstantInterface.CONTROLLER_AIRREFRESH_SUCC: { // 模板信息刷新成功
                            // The template info travels in the bundle as a Serializable under the
                            // msg key.
                            AttachControllerAirTemplateInfo airTemp = (AttachControllerAirTemplateInfo) bundle
                                    .getSerializable("msg");
                            refreshDataComplete(airTemp);
                            break;
                        }
                        case ConstantInterface.CONTROLLER_AIRREFRESH_FAIL: {// 模板信息刷新失败
                            // On failure the center panel is still refreshed, with null instead of
                            // template info.
                            refreshDataComplete(null);
                            break;
                        }
                        case 0x236: {
                            // Dismisses the dialog without a toast and reruns initView on the kept
                            // layout, which builds a new center panel and command and starts
                            // another template refresh.
                            mActivity.get().disProgressDialogWithoutToast("");
                            initView(mContentView.get());
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    @Override
    public void onAction(String action, String extra) {

    }

    @Override
    public void onStateChanged(Message msg) {
    }
}
