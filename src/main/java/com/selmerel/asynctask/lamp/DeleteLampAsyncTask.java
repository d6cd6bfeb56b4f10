/*
 * Deletes the selected lamps, first on the server where needed and then from local storage and the
 * caller's in-memory lists. filterDevices collects the MAC of every selected lamp whose role code
 * is not "03". Only if that list is non-empty is the network checked and the "removeMacs" request
 * sent. Local deletion runs when no server call was needed or the call threw no exception, and the
 * lamp list and the sorted tree list are then rebuilt. One final message with what and msg follows
 * the code-1 start message.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.lamp.LampListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.dao.lamp.impl.LampDaoImpl;
import com.velneria.vo.asyncJson.device.JsonDeleteDeviceInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeleteLampAsyncTask extends BaseAsyncTask {
    /** 当前灯列表. */
    private Map<EAFloorEnum, List<LampInfoVO>> mLampMap;

    /**
     * 服务器上删除的devices.
     */
    private List<String> serverMacs = new ArrayList<String>();

    /**
     * 当前灯列表.
     */
    private List<LampInfoVO> curLampList;

    private List<LampInfoVO> curSelectedLamps;
    
    /**
     * Caller-owned tree list, cleared and refilled from curLampList after each removal.
     */
    private List<DeviceTreeSortInfo> mSortList ;

    public DeleteLampAsyncTask(Context context, BaseActivity.MessageHandler m_handler,
    		List<LampInfoVO> lampList,List<DeviceTreeSortInfo> sortList,
            List<LampInfoVO> selectedLamps) {
        super(context, m_handler);
        this.m_handler = m_handler;
        this.curLampList = lampList;
        this.curSelectedLamps = selectedLamps;
        this.mSortList = sortList;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String sessionId = params[0];
        what = 1;
        msg = "";
        sendMessageOut(what, msg);
        // 1.把要删除的设备发给服务器
        filterDevices();
        // Starts true so that a selection made only of role "03" lamps skips the server and goes
        // straight to local deletion, even without network.
        boolean isSucc = true;
        if (serverMacs.size() > 0) {
            boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
            if (isConnected) {
                try {
                    doDeleteToServer(sessionId);
                    // Any call that returns without an exception counts as success here.
                    isSucc = true;
                } catch (UserOffLineException e) {
                    what = ConstantInterface.USER_OFFLINE;
                    msg = e.getMessage();
                    isSucc = false;
                } catch (RequestFailException e) {
                    what = 4;
                    msg = e.getMessage();
                    isSucc = false;
                }
            } else {
                what = ConstantInterface.NETWORK_ERROR;
                msg = mContext.get().getResources().getString(R.string.tip_network);
                isSucc = false;
            }
        }

        // 2.删除本地数据
        if (isSucc) {
            LampListController lampCon = new LampListController(mContext.get());
            LampDaoImpl dao = new LampDaoImpl(mContext.get());
            // Each lamp is removed from the database and from curLampList, then mSortList is
            // rebuilt with that lamp's user name; after the loop it reflects the last lamp's user.
            for (LampInfoVO lamp : curSelectedLamps) {
                lampCon.deleteLampInfo(dao, lamp);
                curLampList.remove(lamp);
                mSortList.clear();
                mSortList.addAll(lampCon.sortLampList(curLampList, lamp.getUserName()));
            }
            what = 5;
            msg = mContext.get().getResources().getString(R.string.power_delete_succ);
        }
        sendMessageOut(what, msg);
        return null;
    }

    /**
     * 把当前删除的设备发送给服务器.
     * 
     * @param sessionId
     * @throws UserOffLineException
     * @throws RequestFailException
     */
    private boolean doDeleteToServer(String sessionId)
            throws UserOffLineException, RequestFailException {
        JsonDeleteDeviceInfo info = new JsonDeleteDeviceInfo();
        info.setSessionId(sessionId);
        info.setDeviceMacs(serverMacs);
        ReturnObj result = saveToServer(info, "removeMacs");
        return result.isSucc();
    }

    /**
     * 过滤掉roleCode为03的设备,其余的交给服务器删除.
     */
    private void filterDevices() {
        for (LampInfoVO lamp : curSelectedLamps) {
            // Lamps with role code "03" are deleted only locally; a null role code counts as not
            // "03" and goes to the server.
            if (!"03".equals(lamp.getRoleCode())) {
                serverMacs.add(lamp.getDeviceMac());
            }
        }
    }
}
