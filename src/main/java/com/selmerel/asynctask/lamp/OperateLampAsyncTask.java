/*
 * Adjusts a set of lamps according to a docode by sorting the requested MACs into three groups:
 * lamps on the phone's current Wi-Fi, which are driven over the LAN; lamps reached through the
 * server; and role-"03" lamps off that network, which are refused. doInBackground runs on the
 * AsyncTask worker thread. It waits for one static LooperThread to expose its Handler, primes that
 * thread with the number of replies to expect, starts a RequestFromServer thread and sends the
 * local commands through DeviceNetworkUtil. Replies land on the LooperThread's handler, which
 * updates the shared LampInfoVO objects and decrements the count; at zero it calls
 * onCompleted(List) to end the task's polling loop, and the task then posts OPERATE_SUCC with a
 * summary of failed lamps.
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
import com.selmerel.controller.lamp.LampInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.lamp.JsonLampAdjustInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampAdjustRetInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightInfo;
import com.velneria.vo.lamp.LampInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调节灯光异步线程 
 */
public class OperateLampAsyncTask extends BaseAsyncTask implements OnCompleteListener{
    /**设备Mac地址列表 */
    private List<String> deviceMacs;
    /**本地设备列表*/
    private List<LampInfoVO> localMac;
    /**当前灯泡的信息 */
    private List<LampInfoVO> curLamps;
    /**服务器列表 */
    private List<String> serverMac;
    /**无效操作的设备列表 */
    private List<LampInfoVO> invalidMacs;
    /**网络操作类*/
    private DeviceNetworkUtil deviceUtil;
    /**操作码*/
    private String ens;
    /**是否结束等待*/
    private boolean isStop;
    /**设备标题列表*/
    private List<String> timeoutTitle;
    /**开关存储空间共同线程*/
    private static LooperThread looperThread;
    /**当前颜色*/
    private EALightColorInfo adjustColor;

    /**
     * 构造器初始化方法
     */
    public OperateLampAsyncTask(Context context, BaseActivity.MessageHandler handler,
            List<String> macs, List<LampInfoVO> lamps,EALightColorInfo color) {
        super(context, handler);
        this.deviceMacs=macs;
        this.curLamps=lamps;
        
        // Each task gets its own empty lists: filterLamps fills localMac, serverMac and
        // invalidMacs, and timeoutTitle is replaced by the LooperThread's failure list when the
        // run completes.
        this.localMac=new ArrayList<LampInfoVO>();
        this.serverMac=new ArrayList<String>();
        this.invalidMacs=new ArrayList<LampInfoVO>();
        this.timeoutTitle=new ArrayList<String>();
        this.adjustColor=color;
        // looperThread is static, so one thread and its Looper serve every instance of this task.
        // It is started only the first time; later tasks reuse it and replace its listener and
        // init state.
        if(looperThread==null){
            looperThread=new LooperThread();
            looperThread.start();
        }
    }
    
    @Override
    protected Boolean doInBackground(String... params) {
        // params must hold at least four entries, in this order: docode, sessionId, the current
        // Wi-Fi SSID and the command code ens used for local operations.
        String docode = params[0];
        String sessionId = params[1];
        String ssid=params[2];
        //指令码
        ens = params[3];
        // OPERATE_START is posted before any network check, so the UI learns that the operation
        // began even if it fails straight after.
        what = ConstantInterface.OPERATE_START;
        msg = docode;
        sendMessageOut(what, msg);
        try{
            boolean isConnetInternet = NetWorkUtil.isConnectInternet(mContext.get());
            if (isConnetInternet) {
                // The LooperThread creates its Handler inside run(), so just after start() it can
                // still be null; this loop polls every 500 ms until it exists.
                Handler opHandler=looperThread.getOpHandler();
                while(opHandler==null){
                    try {
                        Thread.sleep(500);
                        opHandler=looperThread.getOpHandler();
                    } catch (InterruptedException e) {
                    }
                }
                //设置监听
                looperThread.setOnCompletedListener(this);
                // DeviceNetworkUtil is given opHandler, so its local replies are handled on the
                // LooperThread, next to the server reply.
                this.deviceUtil=new DeviceNetworkUtil(opHandler);
                //筛选灯泡
                filterLamps(ssid);
                // count is the number of result messages to wait for. The whole server batch is
                // one request and so one message, and each local lamp adds one; for example, 2
                // server lamps and 3 local lamps give 1 + 3 = 4.
                int count=0;
                if(serverMac.size()>0){
                    count=1;
                }
                //数量控制 
                count=count+localMac.size();
                // With count 0 (every MAC invalid or unmatched), nothing is sent and the wait is
                // skipped, so the success message carries only the invalid-lamp text, or an empty
                // string.
                if(count>0){
                    // init must run before any request starts, because it sets the taskCount and
                    // the fresh failure list that the handler decrements and fills.
                    looperThread.init(count, curLamps, serverMac, m_handler, mContext.get(),adjustColor);
                    //服务器操作
                    opToServer(docode, sessionId,serverMac,adjustColor,opHandler);
                    //局域网操作
                    if(localMac.size()>0){
                    	// This check runs after the server request has already started. Returning
                    	// here leaves the server half running and skips the wait loop and the
                    	// final OPERATE_SUCC message.
                    	boolean isConnected=NetWorkUtil.checkWifiState(mContext.get());
                        if(!isConnected){
                            what=ConstantInterface.NETWORK_ERROR;
                            msg=ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
                            sendMessageOut(what, msg);
                            return null;
                        }
                        //操作是否有效
                        if(!isOperateValid(localMac.get(0))){
                            what=ConstantInterface.NETWORK_ERROR;
                            msg=ResourcesUtil.getString(mContext.get(), R.string.common_network_connetDevicefail);
                            sendMessageOut(what, msg);
                            return null;
                        }
                        opToLocal(docode, localMac,adjustColor);
                    }
                    
                    // isStop is set by onCompleted, which the LooperThread calls when its count
                    // reaches zero; an interrupt of this thread also ends the wait.
                    while(!isStop){
                        try{
                            //阻塞进程，等待局域网和服务器操作结束
                            Thread.currentThread().sleep(100);
                        }catch(InterruptedException e){
                            isStop=true;
                        }
                    }
                }
                // OPERATE_SUCC is sent even when some lamps failed; the ret entry then names the
                // invalid or failed lamps, and it is empty when nothing needs reporting.
                what = ConstantInterface.OPERATE_SUCC;
                info.clear();
                info.put("msg", docode);
                info.put("ret", getErrorDiscription());
                EventManager.sendMsgToHandle(m_handler, what, info);
            }else {
                what = ConstantInterface.NETWORK_ERROR;
                msg = ResourcesUtil.getString(mContext.get(),R.string.common_network_connetfail);
                sendMessageOut(what, msg);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 操作是否有效
     */
    public boolean isOperateValid(LampInfoVO lampInfo){
        // A lamp is valid if its stored SSID equals the phone's current SSID, and otherwise only
        // if its role code is not "03". So only a role-"03" lamp that is off the current network
        // is rejected.
        boolean isValid=false;
        String ssid=lampInfo.getSsid();
        String curSSID=NetWorkUtil.getWifiSSID(mContext.get());
        if(!StringSplitterUtil.isNullOrEmpty(ssid)&&ssid.equals(curSSID)){
            isValid=true;
        }else{
            if(!lampInfo.getRoleCode().equals("03")){
                isValid=true;
            }
        }
        return isValid;
    }
    
    /**
     * 筛选灯泡
     */
    private void filterLamps(String ssid) {
        // One probe object is reused for every MAC. It carries just a user name and a MAC, and a
        // match is whatever LampInfoVO.equals accepts for those fields.
        LampInfoVO tempInfo = new LampInfoVO();
        // curLamps must be non-empty, since the user name for every probe comes from its first
        // entry.
        String userName = curLamps.get(0).getUserName();
        Log.i("tag", "userName is ------" + userName);
        tempInfo.setUserName(userName);
        for (String mac : deviceMacs) {
            tempInfo.setDeviceMac(mac);
            LampInfoVO lampInfo = searchLampInfo(curLamps, tempInfo);
            // A MAC with no matching lamp is dropped and lands in no list, so it is neither sent
            // nor reported.
            if (lampInfo != null) {
                String tempSSID = lampInfo.getSsid();
                //本地设备
                if (!TextUtils.isEmpty(tempSSID) && tempSSID.equals(ssid)) {
                    localMac.add(lampInfo);
                } else {
                    if (lampInfo.getRoleCode().equals("03")) {
                        invalidMacs.add(lampInfo);
                    } else {
                        serverMac.add(mac);
                    }
                }
            }
        }
    }
    
    /**
     * 获得错误信息
     * @return 错误信息
     */
    private String getErrorDiscription(){
        // Invalid lamps take precedence, so when any exist the timeout titles are ignored. A
        // single invalid lamp is wrapped between two tip strings; several are joined with commas
        // and followed by one suffix.
        StringBuffer sb=new StringBuffer();
        String macs="";
        if(invalidMacs.size()>0){
            if(invalidMacs.size()==1){
                macs=this.mContext.get().getResources().getString(
                        R.string.devicemain_net_tip1)+ invalidMacs.get(0).getDisplayName()
                        + this.mContext.get().getResources().getString(
                                R.string.devicemain_net_tip2);
            }else{
                for(LampInfoVO info:invalidMacs){
                    sb.append(info.getDisplayName()).append(",");
                }
                // substring drops the trailing comma; for example, names "A" and "B" build "A,B,"
                // and give "A,B" plus the suffix.
                macs = sb.substring(0,sb.length()-1)+
                        ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_invalidOp);
            }
        }else{
            // timeoutTitle holds the names the LooperThread collected from local timeouts and from
            // server failures on a single-lamp batch.
            if(timeoutTitle.size()>0){
                for(String title:timeoutTitle){
                    sb.append(title).append(",");
                }
                macs = sb.substring(0,sb.length()-1)+
                        ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_optimeout);
            }
        }
        return macs;
    }
    
    /**
     * 服务器操作
     * @param docode 指令码
     * @param sessionId sessionId
     * @param macs mac列表
     * @param color 颜色
     * @param opHandler 操作句柄
     */
    private void opToServer(String docode,String sessionId,List<String> macs,EALightColorInfo color,Handler opHandler){
        // All server lamps go out in one request on a separate thread, which posts a single result
        // message to opHandler.
        if(macs.size()>0){
            RequestFromServer serverThread=new RequestFromServer(opHandler, sessionId, docode, macs,color);
            serverThread.start();
        }
    }
    
    /**
     * 局域网操作
     * @param docode 指令码
     * @param lamps 需要操作的灯泡列表
     * @param color 颜色
     */
    private void opToLocal(String docode,List<LampInfoVO> lamps,EALightColorInfo color){
        // One local command is sent per lamp, addressed by its stored IP and MAC. Each lamp
        // accounts for one of the replies counted in doInBackground.
        if(lamps.size()>0){
            for(LampInfoVO mac:lamps){
                deviceUtil.operateLamp(mac.getIpAddress(), mac.getDeviceMac(), ens, docode,color);
            }
        }
    }
    
    /**
     * 查询列表中的该Mac的实体对象
     * @param lampList 列表
     * @param infoVO 实体
     */
    private LampInfoVO searchLampInfo(List<LampInfoVO> lampList,LampInfoVO infoVO){
        // Returns the first element equal to infoVO, or null when none matches or the list is
        // empty.
        LampInfoVO ret = null;
        for (LampInfoVO info : lampList) {
            if (info.equals(infoVO)) {
                ret = info;
                break;
            }
           
        }
        return ret;
    }

    /**结束*/
    @Override
    public void onCompleted() {
        // Ends the wait loop in doInBackground without touching timeoutTitle.
        isStop=true;
    }
    
    /**
     * 结束
     */
    @Override
    public void onCompleted(List<String> timeoutTitle) {
        // The LooperThread calls this when its count reaches zero or a handler step throws. The
        // list passed in then becomes the source of failed names for getErrorDiscription.
        isStop = true;
        this.timeoutTitle=timeoutTitle;
    }

    /**空方法*/
    @Override
    public void onCompleted(String data) {
    }

    /**空方法*/
    @Override
    public void onCompleted(Serializable data) {
    }
    
    /**
     * 共同线程，处理局域网和服务器操作的返回消息
     */
    class LooperThread extends Thread{
        /**操作句柄 */
        Handler opHandler;
        /**
         * Looper of this thread, set in run; its loop keeps the thread alive for later tasks.
         */
        Looper looper;
        /**
         * Task to notify when the run ends; setOnCompletedListener replaces it for each new task.
         */
        OnCompleteListener mListener;
        /**任务进度控制*/
        private int taskCount;
        /**灯泡列表*/
        private List<LampInfoVO> mLampList;
        /**本地任务失败的标题集合*/
        protected List<String> localFailTitle;
        /**
         * UI handler, used here only to forward USER_OFFLINE.
         */
        private BaseActivity.MessageHandler mMsgHandler;
        /**
         * Map reused for the USER_OFFLINE payload.
         */
        protected Map<String,Object> infoMap;
        /**
         * Server MACs of the current task, whose lamps are updated when the server reply arrives.
         */
        private List<String> mServerMac;
        /**
         * Stores changed lamp state for the local success and timeout paths.
         */
        private LampInfoController lampCon;
        /**
         * Color written into lamps after a successful reply.
         */
        private EALightColorInfo curColor;
        
        /**
         * 初始化
         */
        public void init(int count,List<LampInfoVO> lampList,List<String> serverMac,BaseActivity.MessageHandler msgHandler,Context context,EALightColorInfo curColor){
            // This is called from the task's thread, and it must be done before any request starts
            // so that every reply finds these values.
            this.taskCount=count;
            this.mLampList=lampList;
            this.mServerMac=serverMac;
            this.mMsgHandler=msgHandler;
            // A new list and map are made for each run, so failures from an earlier task are not
            // reported again.
            this.infoMap=new HashMap<String,Object>();
            this.localFailTitle=new ArrayList<String>();
            this.lampCon=new LampInfoController(context);
            this.curColor=curColor;
        }
        

        /**
         * Looper.prepare and Looper.loop make this thread a message loop. opHandler is created
         * between them, on this thread's Looper, and getOpHandler returns null until then.
         */
        public void run() {
            try {
                Looper.prepare();
                looper = Looper.myLooper();
                initMessageHandler();
                Looper.loop();
            } catch (RuntimeException e) {
                // These assign the enclosing task's what and msg fields; nothing is posted here.
                what = 4;
                msg = "operation fail,please wait for a while.";
            }
        }
        /**
         * 接受信息
         */
        private void initMessageHandler() {
            // The no-argument Handler constructor binds to the calling thread's Looper, which here
            // is this thread after Looper.prepare.
            if (opHandler == null) {
                opHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        int what = msg.what;
                        Bundle data = msg.getData();
                        EALightInfo info;
                        try {
                            switch (what) {
                                // 本地 接收返回的值
                                case ConstantInterface.OPERATE_SINGLE_LOCALSUCC:
                                    // A local reply carries an EALightInfo under "msg", and its
                                    // sid is taken as the lamp MAC.
                                    info = (EALightInfo) data.getSerializable("msg");
                                    Log.i("tag", "本地请求成功");
                                    updateLocalInfo(info);
                                    break;
                                    // 服务器 接收返回的值
                                case ConstantInterface.OPERATE_SINGLE_SERVERSUCC:
                                    // The server reply carries the echoed docode, which decides
                                    // the change applied to every server lamp.
                                    String docode = data.getString("msg");
                                    Log.i("tag", "服务器请求成功");
                                    updateServerInfo(docode);
                                    break;
                                    // 局域网连接失败
                                case ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT:
                                    // A local timeout carries the lamp's info, and its did is used
                                    // as the MAC of the lamp to clear.
                                    info = (EALightInfo) data.getSerializable("msg");
                                    clearWifiInfo(info.getDid());
                                    break;
                                // 服务器请求失败
                                case ConstantInterface.OPERATE_SINGLE_SERVERFAIL:
                                    updateServerInfoError();
                                    break;
                                    // 服务器网络错误
                                case ConstantInterface.OPERATE_SINGLE_SERVERNETERROR:
                                    updateServerNetWorkInfoError();
                                    break;
                                    // 用户退出
                                case ConstantInterface.USER_OFFLINE:
                                    // Zeroing the count makes the check below notify the task, so
                                    // its wait loop ends once USER_OFFLINE has been forwarded to
                                    // the UI.
                                    taskCount = 0;
                                    what= ConstantInterface.USER_OFFLINE;
                                    String userOffLineMsg=data.getString("msg");
                                    infoMap.clear();
                                    infoMap.put("msg", userOffLineMsg);
                                    EventManager.sendMsgToHandle(mMsgHandler, what, infoMap);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // Any error while handling a reply ends the run at once, so the task
                            // does not wait for the count.
                            cancel();
                        }
                        super.handleMessage(msg);
                        Log.i("tag", "taskCount:" + taskCount);
                        // OPERATE_SINGLE_LOCALTIMEOUT, OPERATE_SINGLE_SERVERFAIL and
                        // OPERATE_SINGLE_SERVERNETERROR also decrement the count, so failures
                        // finish the run just as successes do.
                        if (taskCount <= 0) {
                            // cancel only notifies the task; the Looper keeps running for the next
                            // task.
                            cancel();
                        }
                    }
                };
            }
        }
        
        /**
         * 获得操作句柄
         * @return 句柄
         */
        public Handler getOpHandler() {
            return opHandler;
        }
        
        /**
         * 清除网络信息
         */
        private void clearWifiInfo(String mac){
            // Counts one local result, then clears the lamp's SSID, IP and online state, stores
            // the lamp and adds its name to the failure list.
            taskCount--;
            LampInfoVO infoVO=new LampInfoVO();
            infoVO.setDeviceMac(mac);
            infoVO=searchLampInfo(mLampList, infoVO);
            if(infoVO!=null){
                infoVO.setSsid("");
                infoVO.setIpAddress("");
                infoVO.setDeviceState(false);
            }
            lampCon.updateLampInfo(infoVO);
            localFailTitle.add(infoVO.getDisplayName());
        }
        
        /**
         * 更新本地信息
         */
        private void updateLocalInfo(EALightInfo info){
            // Lock and on/off come from the reply's "1" flags, and any other value means false.
            // The lamp is marked online, and the adjusted color is stored both as an object and in
            // its string form.
            taskCount--;
            LampInfoVO infoVO=new LampInfoVO();
            infoVO.setDeviceMac(info.getSid());
            infoVO=searchLampInfo(mLampList, infoVO);
            if(infoVO!=null){
                infoVO.setLocked("1".equals(info.getOptn().getLk()) ? true:false);
                infoVO.setTurnOn("1".equals(info.getOptn().getO_c()) ? true:false);
                infoVO.setDeviceState(true);
                infoVO.setColorInfo(this.curColor);
                infoVO.setColor(infoVO.getObjectToString(curColor));
            }
            lampCon.updateLampInfo(infoVO);
        }
        
        /**
         * 更新服务器信息
         */
        private void updateServerInfo(String docode){
            // One server reply settles the whole batch: docode 01/02 sets on/off, 03/04 sets the
            // lock and 05 sets the color; any other code changes nothing. Unlike the local path,
            // nothing is stored through lampCon here.
            taskCount--;
            for(String mac:mServerMac){
                LampInfoVO infoVO=new LampInfoVO();
                infoVO.setDeviceMac(mac);
                infoVO=searchLampInfo(mLampList, infoVO);
                if(infoVO!=null){
                    //开关
                    if("01".equals(docode)){
                        infoVO.setTurnOn(true);
                    }else if("02".equals(docode)){
                        infoVO.setTurnOn(false);
                    }else if("03".equals(docode)){
                        infoVO.setLocked(true);
                    }else if("04".equals(docode)){
                        infoVO.setLocked(false);
                    }else if("05".equals(docode)){
                        infoVO.setColorInfo(this.curColor);
                    }
                }
            }
        }
        
        /**
         * 更新服务器信息错误
         */
        private void updateServerInfoError(){
            // The lamp is marked offline and named as failed only when the batch held exactly one
            // lamp. With several lamps the failure is still counted, but no name is recorded.
            taskCount--;
            if(mServerMac.size()==1){
                String mac=mServerMac.get(0);
                LampInfoVO infoVO=new LampInfoVO();
                infoVO.setDeviceMac(mac);
                infoVO=searchLampInfo(mLampList, infoVO);
                if(infoVO!=null){
                    infoVO.setDeviceState(false);
                    localFailTitle.add(infoVO.getDisplayName());
                }
            }
        }
        
        /**
         * 更新服务器网络传输信息错误
         */
        private void updateServerNetWorkInfoError(){
            // Follows the same single-lamp rule as a server failure, but the lamp's online state
            // is left as it was.
            taskCount--;
            if(mServerMac.size()==1){
                String mac=mServerMac.get(0);
                LampInfoVO infoVO=new LampInfoVO();
                infoVO.setDeviceMac(mac);
                infoVO=searchLampInfo(mLampList, infoVO);
                if(infoVO!=null){
                    localFailTitle.add(infoVO.getDisplayName());
                }
            }
        }
        
        
        /**通知监听任务结束*/
        private void cancel(){
            // Passes the failure list itself to the task, which reads it later in
            // getErrorDiscription.
            if(mListener!=null){
                mListener.onCompleted(this.localFailTitle);
            }
        }
        
        
        /**
         * 设置监听
         */
        public void setOnCompletedListener(OnCompleteListener listener) {
            this.mListener = listener;  
        }

    }

    /**
     * 服务器请求线程
     */
    class RequestFromServer extends Thread {
        /**句柄 */
        private Handler curHandler;
        /** session Id */
        private String curSessionId;
        /** 指令码 */
        private String curDocode;
        /**mac*/
        private List<String> curMac;
        /**颜色*/
        private EALightColorInfo curColor;
        /**
         * 构造器
         */
        public RequestFromServer(Handler handler, 
                String sessionId, String docode, List<String> macs,EALightColorInfo color) {
            // Holds the arguments; macs is the list passed in, which here is the task's serverMac.
            this.curHandler = handler;
            this.curSessionId = sessionId;
            this.curDocode = docode;
            this.curMac = macs;
            this.curColor=color;
        }
        
        /**
         * 入口函数
         */
        @Override
        public void run() {
            // The payload map is always sent, with the message text under "msg".
            HashMap<String, Object> info= new HashMap<String, Object>();
            // The network is checked again because this thread runs after doInBackground's own
            // check.
            boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
            if (isConnectInternet) {
                // A single request carries the docode, the session, every server MAC and the
                // color, and is sent as the lightOperate operation.
                JsonLampAdjustInfo opInfo=new JsonLampAdjustInfo();
                opInfo.setDocode(curDocode);
                opInfo.setSessionId(curSessionId);
                opInfo.setDeviceMacs(curMac);
                opInfo.setColor(curColor);
                try {
                    // Success yields OPERATE_SINGLE_SERVERSUCC with the docode echoed by the
                    // server. A request that is not succ and throws nothing leaves what and msg as
                    // the task last set them.
                    ReturnObj ret = saveToServer(opInfo, "lightOperate");
                    Log.i("tag", "批量操作服务器返回的结果是"+ret.getMsg());
                    if (ret.isSucc()) {
                        Log.i("tag", "opSucc");
                        JsonLampAdjustRetInfo retInfo=JsonUtil.readObjectFromJson(
                                ret.getMsg(), JsonLampAdjustRetInfo.class);
                        what = ConstantInterface.OPERATE_SINGLE_SERVERSUCC;
                        msg=retInfo.getDocode();
                        info.put("msg", msg);
                    }
                } catch (UserOffLineException e) {
                    // USER_OFFLINE reaches the LooperThread, which forwards it to the UI and ends
                    // the run.
                    what = ConstantInterface.USER_OFFLINE;
                    msg=e.getMessage();
                    info.put("msg", msg);
                }catch (RequestFailException e){
                    what = ConstantInterface.OPERATE_SINGLE_SERVERFAIL;
                    msg=e.getMessage();
                    Log.i("tag", "err"+msg);
                    // A failure whose flag is 1 is reported as a network error
                    // (OPERATE_SINGLE_SERVERNETERROR) instead of a request failure
                    // (OPERATE_SINGLE_SERVERFAIL).
                    if(e.getRet().getFlag()==1){
                        what = ConstantInterface.OPERATE_SINGLE_SERVERNETERROR;
                    }
                    info.put("msg", msg);
                }catch (Exception e){
                    // Any other error, such as a reply that cannot be parsed, is reported as a
                    // server failure with empty text.
                    what = ConstantInterface.OPERATE_SINGLE_SERVERFAIL;
                    msg="";
                    info.put("msg", msg);
                }
            } else {
                // With no network, the result is reported as a server failure with the network
                // tip.
                what = ConstantInterface.OPERATE_SINGLE_SERVERFAIL;
                msg = mContext.get().getString(R.string.tip_network);
                info.put("msg", msg);
            }
            // what and msg are fields of the enclosing task, shared with doInBackground. One
            // message is sent per run, whatever the outcome.
            EventManager.sendMsgToHandle(curHandler, what, info);
        }
    }

}
