/*
 * Applies a respire operation directly to every lamp of one Wi-Fi group over the local network and
 * reports which lamps timed out. doInBackground waits for a shared looper thread's handler, picks
 * the lamps whose ssid equals the given one together with the respire entry at the same index,
 * checks Wi-Fi and whether the first lamp can be reached, then sends one request per lamp. Replies
 * are handled on the looper thread, which counts them down and, once all are in, calls
 * onCompleted(List) to set isStop and the timed-out names. The background thread polls isStop,
 * then sends OPERATE_SUCC with a failure description under key ret.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.asynctask.im.OnCompleteListener;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.vo.lamp.EALightInfo;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampRespireInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地操作冥想列表异步任务
 *
 */
public class LampRespireAsyncTask extends BaseAsyncTask implements OnCompleteListener
{
    private List<LampInfoVO> localMac; //某一个组下的mac集合
    private List<LampRespireInfoVO> respireList; //所有的respire集合
    /**
     * Filled by filterLamps in step with localMac, so index i of both lists belongs to the same
     * lamp.
     */
    private List<LampRespireInfoVO> localRespires;
    private List<LampInfoVO> curLampList; //所有的灯集合

    /**
     * Static and started only by the first constructor call that finds it null; later tasks reuse
     * it and replace its listener and counters, so only one task should run at a time.
     */
    private static LooperThread looperThread;
    private DeviceNetworkUtil deviceUtil;
    /**
     * Set on the looper thread through onCompleted and polled by doInBackground every 100 ms.
     */
    private boolean isStop;
    private List<String> timeoutTitle;
    /**
     * Third parameter, passed unchanged to every lamp operation.
     */
    private String ens;

    public LampRespireAsyncTask(Context context, BaseActivity.MessageHandler h, List<LampRespireInfoVO> respireList,List<LampInfoVO> curLampList)
    {
        super(context, h);
        this.respireList = respireList;
        this.curLampList = curLampList;
        localMac = new ArrayList<LampInfoVO>();
        localRespires = new ArrayList<LampRespireInfoVO>();

        if (looperThread == null)
        {
            looperThread = new LooperThread();
            looperThread.start();
        }
    }

    /**
     * params must hold the operation code, the group ssid and the ens value, in that order.
     */
    @Override
    protected Boolean doInBackground(String... params)
    {
        String docode = params[0]; //操作码
        String ssid = params[1]; //组名对于的ssid
        ens = params[2];
        // 等待操作线程的Handler就绪
        Handler opHandler = looperThread.getOpHandler();
        // The looper thread creates its handler only after it starts running, so the first task
        // may find null here and retries every 500 ms; interrupts are ignored and the wait goes
        // on.
        while (opHandler == null)
        {
            try
            {
                Thread.sleep(500);
                opHandler = looperThread.getOpHandler();
            } catch (InterruptedException e)
            {
            }
        }
        // Points the shared thread's completion callback at this task before any request goes out,
        // so completion for this run reaches this instance.
        looperThread.setOnCompletedListener(this);
        // deviceUtil is built on opHandler, the handler whose messages with the codes handled in
        // LooperThread lower taskCount.
        deviceUtil = new DeviceNetworkUtil(opHandler);
        //过滤出组名下的灯信息和冥想信息
        filterLamps(ssid);
        int count = localMac.size();

        if (localMac.size() > 0)
        {
            // init only runs when at least one lamp matches. With no match, the task completes
            // at once with an empty failure list.
            looperThread.init(count, localMac, m_handler, mContext.get());
            // If either check fails, init has already reset the counters; the early return sends
            // NETWORK_ERROR and skips the final OPERATE_SUCC message.
            boolean isConnected = NetWorkUtil.checkWifiState(mContext.get());
            if(!isConnected){
                this.what = ConstantInterface.NETWORK_ERROR;
                this.msg = ResourcesUtil.getString(mContext.get(),R.string.common_network_connetfail);
                this.sendMessageOut(this.what, this.msg);
                return null;
            }
            // Only the first matching lamp is checked, on the assumption that all lamps of one
            // ssid share the same reachability.
            if(!isOperateValid(localMac.get(0))){
                this.what = ConstantInterface.NETWORK_ERROR;
                this.msg = ResourcesUtil.getString(mContext.get(),R.string.common_network_connetDevicefail);
                this.sendMessageOut(this.what, this.msg);
                return null;
            }
            opToLocal(docode, localMac, localRespires);
        }
        else
        {
            timeoutTitle = new ArrayList<String>();
            isStop = true;
        }

        // Waits until onCompleted sets isStop; an interrupt also ends the wait.
        while (!isStop)
        {
            try
            {
                Thread.currentThread().sleep(100);
            }
            catch (InterruptedException e)
            {
                isStop = true;
            }
        }

        // OPERATE_SUCC is sent even when some lamps timed out; the failures travel only in the ret
        // text.
        what = ConstantInterface.OPERATE_SUCC;
        // timeoutTitle is set by onCompleted(List) or when no lamp matches; if completion came any
        // other way it stays null and getErrorDiscription fails.
        info.clear();
        info.put("ret", getErrorDiscription());
        EventManager.sendMsgToHandle(m_handler, what, info);
        return null;
    }

    /**
     * 对灯进行本地操作
     *
     * @param docode
     * @param lamps
     * @param respires
     */
    private void opToLocal(String docode, List<LampInfoVO> lamps, List<LampRespireInfoVO> respires)
    {
        // Sends one request per lamp with its own IP address and MAC and the respire entry at the
        // same index, so respires must be at least as long as lamps.
        if (lamps.size() > 0)
        {
            for (int i = 0; i < lamps.size(); i++)
                deviceUtil.operateLampRespire(lamps.get(i).getIpAddress(), lamps.get(i).getDeviceMac(), ens, docode, respires.get(i));
        }
    }

    /**
     * 按照组名过滤灯列表和冥想列表
     *
     * @param ssid
     */
    private void filterLamps(String ssid)
    {
        // Walks curLampList by index and takes respireList.get(i) for each match, so the two lists
        // must be parallel. Example: lamps A (ssid X), B (ssid Y) and C (ssid X) with ssid X give
        // localMac [A, C] and localRespires [r0, r2]. Lamps with an empty ssid never match.
        for (int i = 0; i < curLampList.size(); i++)
        {
            String tempSSID = curLampList.get(i).getSsid();
            if (!TextUtils.isEmpty(tempSSID) && tempSSID.equals(ssid))
            {
                localMac.add(curLampList.get(i));
                localRespires.add(respireList.get(i));
            }
        }
    }

    /**
     * 检测当前是否可以直接操作该灯：
     * 手机连着灯的ssid，或者灯不是网关，才可操作
     *
     * @param lampInfo
     * @return
     */
    public boolean isOperateValid(LampInfoVO lampInfo)
    {
        // Example: a lamp with role code "03" whose ssid differs from the phone's current Wi-Fi is
        // rejected; the same lamp is accepted once the phone joins that ssid, and a lamp with any
        // other role code is always accepted.
        boolean isValid = false;
        String ssid = lampInfo.getSsid();
        String curSSID = NetWorkUtil.getWifiSSID(mContext.get());
        //若ssid为手机当前连接的热点，则可以操作
        if (!StringSplitterUtil.isNullOrEmpty(ssid) && ssid.equals(curSSID))
        {
            isValid = true;
        }
        //若灯不是网关则可操作
        else if (!lampInfo.getRoleCode().equals("03"))
        {
            isValid = true;
        }
        return isValid;
    }

    /**
     * An inner, non-static class, so it reads and writes the enclosing task's fields; because the
     * thread is kept in a static field, that enclosing task is the one whose constructor started
     * it.
     */
    class LooperThread extends Thread
    {
        /**
         * 消息处理Handler
         */
        Handler opHandler;
        Looper looper;
        /**
         * Count of requests still awaiting a reply; set by init and lowered on the looper thread.
         */
        private int taskCount;
        private BaseActivity.MessageHandler mMsgHandler;
        protected Map<String, Object> infoMap;
        /**
         * Display names of lamps that timed out; this same list object is handed to onCompleted.
         */
        protected List<String> localFailTitle;
        private List<LampInfoVO> mLampList;
        OnCompleteListener mListener;

        public void init(int count, List<LampInfoVO> lampList, BaseActivity.MessageHandler msgHandler, Context context)
        {
            // context is not used.
            taskCount = count;
            mMsgHandler = msgHandler;
            mLampList = lampList;
            infoMap = new HashMap<String, Object>();
            localFailTitle = new ArrayList<String>();
        }

        @Override
        public void run()
        {
            try
            {
                // Looper.prepare must run before the Handler is created so that the Handler binds
                // to this thread's looper; Looper.loop then blocks here and dispatches messages
                // for the life of the thread.
                Looper.prepare();
                looper = Looper.myLooper();
                initMessageHandler();
                Looper.loop();
            } catch (RuntimeException e)
            {
                // A RuntimeException out of the loop ends the thread; these assignments change
                // what and msg of the task that created the thread, not necessarily the task
                // currently waiting.
                what = 4;
                msg = "operation fail,please wait for a while.";
            }
        }

        /**
         * 初始化消息执行handler
         */
        private void initMessageHandler()
        {
            if (opHandler == null)
            {
                opHandler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        // The local what and the parameter msg shadow the enclosing task's fields,
                        // so the assignment in the USER_OFFLINE case changes only this local.
                        int what = msg.what;
                        Bundle data = msg.getData();
                        try
                        {
                            switch (what)
                            {
                                case ConstantInterface.OPERATE_SINGLE_LOCALSUCC:
                                    //本地设置成功
                                    EALightInfo localLight = (EALightInfo) data.getSerializable("msg");
                                    Log.i("tag", "本地请求成功");
                                    taskCount--;
                                    break;
                                case ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT:
                                    //本地设置失败
                                    EALightInfo failLight = (EALightInfo) data.getSerializable("msg");
                                    for (LampInfoVO lamp : mLampList)
                                    {
                                        // A timeout is matched to lamps by comparing each lamp's
                                        // MAC with the reply light's did; every lamp with an equal
                                        // MAC adds its display name.
                                        if (lamp.getDeviceMac().equals(failLight.getDid()))
                                        {
                                            localFailTitle.add(lamp.getDisplayName());
                                        }
                                    }
                                    taskCount--;
                                    break;
                                case ConstantInterface.USER_OFFLINE:
                                    // 云端退出，直接结束任务
                                    taskCount = 0;
                                    what = ConstantInterface.USER_OFFLINE;
                                    String result = data.getString("msg");
                                    infoMap.clear();
                                    infoMap.put("msg", result);
                                    EventManager.sendMsgToHandle(mMsgHandler, what, infoMap);
                                    break;
                                default:
                            }
                        } catch (Exception e)
                        {
                            // Any exception, such as a reply without the expected payload, ends
                            // the task at once with the failures gathered so far; the count check
                            // below may then call cancel a second time.
                            cancel();
                        }
                        super.handleMessage(msg);
                        Log.i("tag", "taskCount:" + taskCount);
                        // Each lamp's reply lowers taskCount; code USER_OFFLINE or an exception ends at once.
                        if (taskCount <= 0)
                        {
                            cancel();
                        }
                    }
                };
            }
        }

        public Handler getOpHandler()
        {
            return opHandler;
        }

        /**
         * 结束任务
         */
        private void cancel()
        {
            // Without a listener nothing sets isStop, so doInBackground would keep waiting.
            if (mListener != null)
            {
                mListener.onCompleted(localFailTitle);
            }
        }

        public void setOnCompletedListener(OnCompleteListener listener)
        {
            this.mListener = listener;
        }

    }

    /**
     * 获得局域网下操作失败的灯的title
     *
     * @return
     */
    private String getErrorDiscription()
    {
        StringBuffer sb = new StringBuffer();
        String ret = "";


        // Example: titles [Lamp1, Lamp2] give "Lamp1,Lamp2" followed by the
        // devicelist_toast_optimeout string, because the substring drops the last comma; an empty
        // list gives an empty string.
        if (timeoutTitle.size() > 0)
        {
            for (String title : timeoutTitle)
            {
                sb.append(title).append(",");
            }
            ret = sb.substring(0, sb.length() - 1) + ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_optimeout);
        }

        return ret;
    }

    @Override
    public void onCompleted()
    {
        isStop = true;
    }

    @Override
    public void onCompleted(List<String> errorMac)
    {
        isStop = true;
        this.timeoutTitle = errorMac;
    }

    @Override
    public void onCompleted(Serializable data)
    {

    }

    @Override
    public void onCompleted(String data)
    {

    }
}
