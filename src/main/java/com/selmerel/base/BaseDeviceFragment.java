/*
 * Base for fragments that page through the application's devices, lamps and sockets. init stores a
 * page position, and one of initDeviceData, initLampData or initSocketData turns it into the
 * matching entry from the application's lists; the socket case also picks one jack. The device and
 * lamp variants also mark their entry as selected in the application. Each initializer logs and
 * swallows exceptions, so a failed lookup leaves the earlier fields in place. The remaining
 * methods are empty hooks for subclasses.
 */
package com.selmerel.base;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.selmerel.commons.PreferenceUtil;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;
import com.velneria.vo.user.UserVO;

import java.lang.ref.WeakReference;

/**
 * The base of fragment class.
 */
public class BaseDeviceFragment extends BaseFragment {
    protected WeakReference<View> mContentView;
    protected DeviceInfoVO mCurDeviceInfo;
    protected LampInfoVO mCurLampInfo;
    protected SocketInfoVO mCurSocketInfo;
    protected JackInfoVO mCurJackInfo;
    protected BaseInfoVO mCurBaseInfo;
    /**
     * Captured once in onCreate; a later change of user in the application is not reflected here.
     */
    protected UserVO curUser;

    /**
     * Page position from init. initDeviceData and initLampData overwrite it with the result of
     * getActualDevicePosition.
     */
    protected int mPosition;

    /**
     * Jack index within the current socket, set by initSocketData.
     */
    protected int mActualP;

    private PreferenceUtil preUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preUtil = new PreferenceUtil(getActivity());
        curUser = eaApp.getCurUser();
    }

    /**
     * Always grants; subclasses can override it to restrict access.
     */
    public boolean validRole() {
        return true;
    }

    public View getContentView() {
        return this.mContentView.get();
    }

    public void init(int i) {
        this.mPosition = i;
    }

    public void initDeviceData() {
        try {
            mPosition = this.eaApp.getActualDevicePosition(mPosition);
            // An out-of-range position leaves mCurDeviceInfo and the selected index unchanged.
            if (mPosition < eaApp.getAllBaseInfoList().size()) {
                // The base info at that position is mapped to its index in the device list, and
                // that index also becomes the application's selected index.
                int selectId = eaApp.getDevicePosition((eaApp.getAllBaseInfoList().get(mPosition)));
                mCurDeviceInfo = eaApp.getDeviceList().get(selectId);
                Log.i("ops", "init:" + mCurDeviceInfo.getDeviceMac() + " obL" + mCurDeviceInfo);
                eaApp.setCurSelectedIndex(selectId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initLampData() {
        try {
            mPosition = this.eaApp.getActualDevicePosition(mPosition);
            if (mPosition < eaApp.getAllBaseInfoList().size()) {
                int selectId = this.eaApp.getLampPosition((eaApp.getAllBaseInfoList()
                        .get(mPosition)));
                // The lamp index found for the base info both picks the lamp and becomes the
                // selected lamp index.
                mCurLampInfo = eaApp.getLampList().get(selectId);
                this.eaApp.setCurLampSelectedIndex(selectId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A socket takes several pages: the offset from its first page picks the jack. For example
     * page 5 of a socket whose first page is 3 gives jack 2. mPosition is not overwritten here.
     */
    public void initSocketData() {
        try {
            int actualPosition = this.eaApp.getActualDevicePosition(mPosition);
            if (actualPosition < eaApp.getAllBaseInfoList().size()) {
                int selectId = this.eaApp.getSocketPosition((eaApp.getAllBaseInfoList()
                        .get(actualPosition)));
                this.mCurSocketInfo = this.eaApp.getAllSocketList().get(selectId);
                mActualP = mPosition - this.eaApp.getPagePosition(actualPosition);
                mCurJackInfo = mCurSocketInfo.getJack().get(mActualP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onStateChanged(Message result) {

    }

    public void onLoadData() {

    }

    public void onDataChanged() {

    }

    public void onShake() {

    }

    public void valid() {
        
    }
}
