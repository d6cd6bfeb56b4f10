/*
 * Runs a background discovery loop that, while on Wi-Fi, keeps three DeviceNetworkUtil senders
 * going (a device sender, a socket sender and one started with sendMangoPackage) and applies their
 * replies to cached device and socket lists. doInBackground waits for a shared static LooperThread
 * to create its Handler. It then gives that thread the SSID, identity, senders and a listener, and
 * polls every 100 ms to act on stop, pause and resume requests made through cancelMe, pauseMe and
 * resumeMe. The senders are built on the looper's Handler, whose switch routes each message code
 * to an update method. Each update method stores by MAC, asks for a follow-up refresh and compares
 * the reply against the cached lists. When a cached entry or attachment changes, the listener
 * posts code 114, 115 or 113 to the Handler passed to the constructor.
 */
package com.selmerel.asynctask.update;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.remote.EAUpdateBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.JsonAcyBaseInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachInfo;
import com.velneria.vo.asyncJson.socket.EaSocketRetInfo;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EAAcyType;
import com.velneria.vo.json.udp.UDPReturnInfo;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;

import java.util.HashMap;
import java.util.List;

/**
 * AsyncTask-style task whose String parameter at index 0 is the phone identity passed to every
 * refresh request. It returns false when Wi-Fi is off and null after a stop.
 */
public class UpdateLocalDeviceInfoAsyncTask extends BaseAsyncTask {

    /**
     * Interval value handed to each of the three senders' start calls in doInBackground.
     */
    private static final int DEFAULT_SPACETIME = 5000;
    private DeviceNetworkUtil mDeviceUtil;
    private DeviceNetworkUtil mSocketDeviceUtil;
    private DeviceNetworkUtil mMangoDeviceUtil;
    /**
     * Set by cancelMe or by an interrupt of the polling loop and read on every tick. Once it is
     * seen, the senders are stopped and the loop ends.
     */
    private boolean mIsStop;
    public final static String TAG = "UpdateLocalDeviceInfoAsyncTask";
    private boolean mIsPause;
    private boolean mIsRunning;
    /**
     * Last pause state actually applied to the senders. Comparing it with mIsPause lets the
     * polling loop issue each pause or resume call once per change rather than on every 100 ms
     * tick.
     */
    private boolean mPrePauseState;
    private String phoneEns;
    /**
     * Receives the listener's notifications (codes 113 to 115). It is the Handler given to the
     * constructor, not the looper thread's own Handler.
     */
    private Handler mHandler;
    /**
     * Callbacks the looper thread fires after it changes a cached entry. The implementation in
     * doInBackground turns each one into a message on mHandler.
     */
    public interface OnUpDateInfoListener {
        public void onUpDateDeviceInfo();

        public void onUpDateAttachInfo();
        public void onUpDateAttachJsonInfo(String mUpdateBoxInfo);
    }

    /**
     * Reuses the static looper thread when one is running and starts a new one otherwise. Either
     * way it replaces that thread's device and socket lists with the ones given, so the latest
     * task's lists are the ones that get updated.
     */
    public UpdateLocalDeviceInfoAsyncTask(Context context, BaseActivity.MessageHandler handler,List<DeviceInfoVO> defaultDeviceList
            ,List<SocketInfoVO> devList ,Handler mhandler) {
        super(context, handler);
        if (mLooperThread == null || !mLooperThread.isRunning()) {
            mLooperThread = new LooperThread();
            mLooperThread.start();
        }
        mLooperThread.setCurDevices(defaultDeviceList);
        mLooperThread.setCurSocketDevices(devList);
        mHandler = mhandler;
    }

    /**
     * Static, so one looper thread and its cached lists are shared by every instance of this task;
     * a new task only swaps the lists.
     */
    private static LooperThread mLooperThread;

    @Override
    protected Boolean doInBackground(String... params) {
        mIsRunning = true;
        // params[0] is required; calling with no parameters throws here.
        phoneEns = params[0];
        // Without Wi-Fi nothing is started and the task returns false at once.
        boolean isConnectWifi = NetWorkUtil.checkWifiState(mContext.get());
        if (isConnectWifi) {
            OnUpDateInfoListener mOnUpDateInfoListener = new OnUpDateInfoListener() {

                @Override
                public void onUpDateDeviceInfo() {
                    // Sent after updateDataInfo or updateSocketDataInfo has copied a changed state
                    // into the cache.
                    what = 114;
                    mHandler.sendEmptyMessage(what);
                }

                @Override
                public void onUpDateAttachInfo() {
                    what = 115;
                    mHandler.sendEmptyMessage(what);
                }

                @Override
                public void onUpDateAttachJsonInfo(String mUpdateBoxInfo) {
                    // Code 113 carries the raw HTTP JSON in the Bundle under key "msg", so the
                    // receiver gets the whole string rather than parsed fields.
                    what = 113;
                    Message msg = Message.obtain();
                    msg.what = what;
                    Bundle b = new Bundle();
                    b.putString("msg", mUpdateBoxInfo);
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
            };

            // wait until the looper thread has created its handler
            Handler handler =mLooperThread.getHandler();
            // run creates the Handler only after Looper.prepare, so right after start it can still
            // be null. This loop polls every 500 ms and ignores interrupts until the Handler
            // appears.
            while(handler ==null){
                try {
                    Thread.currentThread();
                    Thread.sleep(500);
                    handler =mLooperThread.getHandler();
                } catch (InterruptedException e) {
                }
            }
            // SSID and identity are set before any sender starts, because the reply handlers on
            // the looper thread read them.
            String SSID = NetWorkUtil.getWifiSSID(mContext.get());
            mLooperThread.setSSID(SSID);
            mLooperThread.setIdentity(phoneEns, mContext.get());
            // All three senders share the looper's Handler, so whatever they post to it is handled
            // one message at a time on the looper thread by the switch in initMessageHandler.
            mDeviceUtil = new DeviceNetworkUtil(handler);
            mSocketDeviceUtil = new DeviceNetworkUtil(handler);
            mMangoDeviceUtil = new DeviceNetworkUtil(handler);
            // Senders and listener reach the looper before any send starts, because the update
            // methods call back into both.
            mLooperThread.setDeviceUtil(mDeviceUtil,mSocketDeviceUtil,mMangoDeviceUtil);
            mLooperThread.setOnUpDateInfoListener(mOnUpDateInfoListener);
            mDeviceUtil.sendPackage(DEFAULT_SPACETIME);
            mMangoDeviceUtil.sendMangoPackage(DEFAULT_SPACETIME);
            mSocketDeviceUtil.sendSocketPackage(DEFAULT_SPACETIME);
            // Polls every 100 ms. Example: pauseMe sets mIsPause, so on the next tick mIsPause is
            // true and mPrePauseState is false; all three senders pause and mPrePauseState becomes
            // true. Later ticks match no branch until resumeMe clears mIsPause, which triggers one
            // resume and flips mPrePauseState back.
            while (true) {
                try {
                    Thread.currentThread();
                    Thread.sleep(100);

                    if (mIsStop) {
                        mDeviceUtil.stopSendPackage();
                        mSocketDeviceUtil.stopSendSocketPackage();
                        mMangoDeviceUtil.stopSendMangoPackage();
                        break;
                    } else if (mIsPause && !mPrePauseState) {
                        mDeviceUtil.pauseSendPackage();
                        mSocketDeviceUtil.pauseSendSocketPackage();
                        mMangoDeviceUtil.pauseSendMangoPackage();
                        mPrePauseState = !mPrePauseState;
                    } else if (!mIsPause && mPrePauseState) {
                        mDeviceUtil.resumeSendPackage();
                        mSocketDeviceUtil.resumeSendSocketPackage();
                        mMangoDeviceUtil.resumeSendMangoPackage();
                        mPrePauseState = !mPrePauseState;
                    }

                } catch (InterruptedException e) {
                    // cancel(true) interrupts the sleep. The loop continues after the catch, so
                    // setting this flag makes the next tick take the stop branch.
                    mIsStop = true;
                }
            }
        } else {
            return false;
        }
        // Reached only after a stop. The result here is null, unlike the false returned when Wi-Fi
        // is off.
        mIsRunning = false;
        return null;
    }

    /**
     * cancel(true) interrupts a sleeping loop, and mIsStop makes the loop stop the senders even
     * when no interrupt arrives.
     */
    public void cancelMe() {
        super.cancel(true);
        mIsStop = true;
    }

    /**
     * Does nothing when no looper thread exists yet.
     */
    public void setSSID(String ssid){
        if(mLooperThread!=null){
            mLooperThread.setSSID(ssid);
        }
    }

    /**
     * Later comparisons on the looper thread use the new lists; entries in the old lists are no
     * longer updated.
     */
    public void refreshDeviceList(List<DeviceInfoVO> deviceList,List<SocketInfoVO> socketList){
        mLooperThread.setCurDevices(deviceList);
        mLooperThread.setCurSocketDevices(socketList);
    }
    /**
     * Only sets a flag; the polling loop applies it on its next tick, within about 100 ms.
     */
    public void pauseMe() {
        mIsPause = true;
    }

    public void resumeMe() {
        mIsPause = false;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Owns the Looper and Handler that process sender messages, plus the cached device and socket
     * lists those messages update. Its controllers are built from the creating task's context when
     * the thread object is constructed.
     */
    class LooperThread extends Thread {
        private boolean isRunning;
        private Looper looper;
        private Handler handler;
        private DeviceNetworkUtil mLooperDeviceUtil;
        private DeviceNetworkUtil mLooperSocketDeviceUtil;
        private DeviceNetworkUtil mLooperMangoDeviceUtil;
        /**
         * obj guards device HTTP updates, deviceLock guards device state comparisons, objSocket
         * guards socket HTTP updates and deviceLockSocket guards socket state comparisons.
         */
        Object obj = new Object();
        Object deviceLock = new Object();
        Object objSocket = new Object();
        Object deviceLockSocket = new Object();
        DeviceInfoController mController = new DeviceInfoController(mContext.get());
        SocketInfoController mSocketController =new SocketInfoController(mContext.get());
        private HashMap<String ,String> findingMacList =new HashMap<>();

        private List<DeviceInfoVO> curDevices;
        private List<SocketInfoVO> curSocketDevices;
        private OnUpDateInfoListener onUpDateInfoListener;
        private String mSSID;
        private String mPhoneEns;
        private Context mCurContext;

        public LooperThread(){

        }

        public void setDeviceUtil(DeviceNetworkUtil mDeviceUtil,DeviceNetworkUtil socketDeviceUtil,
                                  DeviceNetworkUtil mangoDeviceUtil){
            mLooperDeviceUtil = mDeviceUtil;
            mLooperSocketDeviceUtil = socketDeviceUtil;
            mLooperMangoDeviceUtil =mangoDeviceUtil;
        }

        public List<DeviceInfoVO> getCurDevices() {
            return curDevices;
        }

        public void setCurDevices(List<DeviceInfoVO> curDevices) {
            this.curDevices = curDevices;
        }

        public void setCurSocketDevices(List<SocketInfoVO> curDevices) {
            this.curSocketDevices = curDevices;
        }
        public void setSSID(String sSID){
            mSSID =sSID;
        }
        /**
         * Keeps the application context rather than the one passed in; it is used for the Wi-Fi
         * SSID read when a cached entry changes. A null context stays null.
         */
        public void setIdentity(String phoneEns, Context context){
            mPhoneEns = phoneEns;
            mCurContext = context == null ? null : context.getApplicationContext();
        }
        public boolean isRunning() {
            return isRunning;
        }

        public void setRunning(boolean isRunning) {
            this.isRunning = isRunning;
        }

        public void setOnUpDateInfoListener(
                OnUpDateInfoListener onUpDateInfoListener) {
            this.onUpDateInfoListener = onUpDateInfoListener;
        }

        /**
         * Null until run has called initMessageHandler; doInBackground polls this getter.
         */
        public Handler getHandler() {
            return handler;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        /**
         * The no-argument Handler constructor binds to the calling thread's Looper, so this must
         * run on this thread after Looper.prepare, as run does. Each code selects an update method
         * that reads the JSON string under "msg". Exceptions in the UDP branches are dropped
         * without output, while the HTTP branches print a stack trace. Code 130 goes to the same
         * device HTTP update as 115.
         */
        private void initMessageHandler() {
            if (handler == null) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Log.i("looper", "udp finding");
                        int what = msg.what;
                        Bundle data = msg.getData();
                        Log.v(TAG, "looper threadId:"+Thread.currentThread().getId());
                        String result;
                        switch (what) {
                            case 114:
                                result = data.getString("msg");
                                try {
                                    upDateIpAddressInfoByUdp(result);
                                } catch (Exception e) {
                                }

                                break;
                            case 115:
                                try {
                                    result = data.getString("msg");
                                    upDateIpAddressInfoByHttp(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 120:
                                result = data.getString("msg");
                                try {
                                    upDateSocketIpAddressInfoByUdp(result);
                                } catch (Exception e) {
                                }

                                break;
                            case 121:
                                try {
                                    result = data.getString("msg");
                                    upDateSocketIpAddressInfoByHttp(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 129:
                                result = data.getString("msg");
                                try {
                                    upDateMangoIpAddressInfoByUdp(result);
                                } catch (Exception e) {
                                }

                                break;
                            case 130:
                                try {
                                    result = data.getString("msg");
                                    upDateIpAddressInfoByHttp(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;

                        }
                        super.handleMessage(msg);
                    }
                };
            }
        }

        /**
         * Marks the thread running, prepares this thread's Looper and Handler, then blocks in
         * Looper.loop until the looper quits. isRunning is cleared on return and on an exception.
         */
        @Override
        public void run() {
            try {
                isRunning = true;
                Looper.prepare();
                looper = Looper.myLooper();
                initMessageHandler();
                Looper.loop();
                isRunning = false;
            } catch (Exception e) {
                e.printStackTrace();
                isRunning = false;
            }
        }
        /**
         * Parses a UDP reply and ignores it when parsing yields null. Otherwise it stores the
         * device built from the reply, tagged with the current SSID, by MAC. It then asks the
         * device sender to refresh that IP and MAC with code 115, which the looper routes to
         * upDateIpAddressInfoByHttp, and finally compares the device against the cached list.
         */
        private void upDateIpAddressInfoByUdp(String result) {
            UDPReturnInfo udpInfo = null;
            udpInfo = DeviceNetworkUtil.getUDPReturnInfo(result);
            if (udpInfo != null) {
                String ip = udpInfo.getIp();
                String mac = udpInfo.getMac();
                DeviceInfoVO deviceInfo = DeviceNetworkUtil.getDeviceInfoFromUdpInfo(udpInfo, mSSID);
                String where =" deviceMac=? ";
                String[] whereValue = {udpInfo.getMac()};
                mController.updateDeviceInfo(deviceInfo, where, whereValue);
                mLooperDeviceUtil.refreshDeviceInfo(ip, mac,"",mPhoneEns,115,deviceInfo.getType());
                updateDataInfo(deviceInfo);
            }
        }

        /**
         * Socket counterpart of upDateIpAddressInfoByUdp. It stores through the socket controller
         * by MAC, requests a refresh with code 121, which the looper routes to
         * upDateSocketIpAddressInfoByHttp, and then compares jacks and state with the cached
         * socket.
         */
        private void upDateSocketIpAddressInfoByUdp(String result) {
            UDPReturnInfo udpInfo = null;
            udpInfo = DeviceNetworkUtil.getUDPReturnInfo(result);
            if (udpInfo != null) {
                String ip = udpInfo.getIp();
                String mac = udpInfo.getMac();
                SocketInfoVO deviceInfo = DeviceNetworkUtil.getSocketInfoFromUdpInfo(udpInfo, mSSID);
                String where =" deviceMac=? ";
                String[] whereValue = {udpInfo.getMac()};
                mSocketController.updateSocketInfo(deviceInfo, where, whereValue);
                mLooperSocketDeviceUtil.refreshSocketInfo(ip, mac,"",mPhoneEns, 121);
                updateSocketDataInfo(deviceInfo);
            }
        }

        /**
         * Same steps as upDateIpAddressInfoByUdp, but the refresh goes through the third sender
         * with the type fixed to "16" instead of the type read from the reply.
         */
        private void upDateMangoIpAddressInfoByUdp(String result) {
            UDPReturnInfo udpInfo = null;
            udpInfo = DeviceNetworkUtil.getUDPReturnInfo(result);
            if (udpInfo != null) {
                String ip = udpInfo.getIp();
                String mac = udpInfo.getMac();
                DeviceInfoVO deviceInfo = DeviceNetworkUtil.getDeviceInfoFromUdpInfo(udpInfo, mSSID);
                String where =" deviceMac=? ";
                String[] whereValue = {udpInfo.getMac()};
                mController.updateDeviceInfo(deviceInfo, where, whereValue);
                mLooperMangoDeviceUtil.refreshDeviceInfo(ip, mac,"",mPhoneEns,115,"16");
                updateDataInfo(deviceInfo);
            }
        }

        /**
         * Under deviceLockSocket, finds the cached socket by MAC and pairs the i-th cached jack
         * with the i-th reported one. Each differing open flag is copied into the cache at once,
         * so jack changes are stored even when no listener is set. The reported jack list must be
         * at least as long as the cached one, or get(i) throws and the handler's catch discards
         * the exception.
         */
        private void updateSocketDataInfo(SocketInfoVO deviceInfoVO) {
            SocketInfoVO tempInfo;
            synchronized (deviceLockSocket) {
                tempInfo = searchSocketDeviceInfo(curSocketDevices, deviceInfoVO);
                boolean isNeedUpdate = false;
                if (tempInfo != null) {
                    boolean temp,isChange =false;
                    int i=0;
                    boolean tempstate;
                    for(JackInfoVO jack :tempInfo.getJack()){
                        tempstate = deviceInfoVO.getJack().get(i++).isOpen();
                        temp = jack.isOpen();
                        if(temp != tempstate){
                            isChange =true;
                            jack.setOpen(tempstate);
                        }
                    }

                    /** 如果设备状态发生了改变，则通知更新UI **/
                    if (tempInfo.getDeviceState() != deviceInfoVO
                            .getDeviceState() ||isChange
                            || tempInfo.isLocked() != deviceInfoVO.isLocked()
                            || !deviceInfoVO.getIpAddress().equals(tempInfo.getIpAddress())) {
                        isNeedUpdate = true;
                    }
                }
                // Apart from jacks, the cache changes only when a listener exists. isTurnOn is
                // copied but not compared, so a turn-on change alone triggers nothing. Example:
                // cached jacks are open and closed, and the reported ones are open and open. The
                // second jack is set open, isChange becomes true, the fields and current SSID are
                // copied, and code 114 is sent.
                if (isNeedUpdate && onUpDateInfoListener != null) {
                    tempInfo.setDeviceState(deviceInfoVO.getDeviceState());
                    tempInfo.setTurnOn(deviceInfoVO.isTurnOn());
                    tempInfo.setLocked(deviceInfoVO.isLocked());
                    tempInfo.setIpAddress(deviceInfoVO.getIpAddress());
                    tempInfo.setSsid(NetWorkUtil.getWifiSSID(mCurContext));
                    onUpDateInfoListener.onUpDateDeviceInfo();
                }
            }
        }

        /**
         * Device counterpart without jacks. Under deviceLock, a cached device found through
         * DeviceInfoVO.equals counts as changed when its state, turn-on, lock or IP differs.
         * Example: cached locked is false and reported locked is true with the rest equal.
         * isNeedUpdate becomes true, the four fields and the current SSID are copied, and code 114
         * goes out. With no listener, the cache is left as it was.
         */
        private void updateDataInfo(DeviceInfoVO deviceInfoVO) {
            DeviceInfoVO tempInfo;
            synchronized (deviceLock) {
                tempInfo = searchDeviceInfo(curDevices, deviceInfoVO);
                boolean isNeedUpdate = false;
                if (tempInfo != null) {
                    /** 如果设备状态发生了改变，则通知更新UI **/
                    if (tempInfo.getDeviceState() != deviceInfoVO
                                    .getDeviceState()
                            || tempInfo.isTurnOn() != deviceInfoVO.isTurnOn()
                            || tempInfo.isLocked() != deviceInfoVO.isLocked()
                            || !deviceInfoVO.getIpAddress().equals(tempInfo.getIpAddress())) {
                        isNeedUpdate = true;
                    }
                }
                if (isNeedUpdate && onUpDateInfoListener != null) {
                    tempInfo.setDeviceState(deviceInfoVO.getDeviceState());
                    tempInfo.setTurnOn(deviceInfoVO.isTurnOn());
                    tempInfo.setLocked(deviceInfoVO.isLocked());
                    tempInfo.setIpAddress(deviceInfoVO.getIpAddress());
                    tempInfo.setSsid(NetWorkUtil.getWifiSSID(mCurContext));
                    onUpDateInfoListener.onUpDateDeviceInfo();
                }
            }
        }

        /**
         * Drops an acy given as an empty string before parsing, and uses only the first acy entry.
         * Jack states decoded from o_c are written to the cached socket whenever an acy entry
         * exists. Only an attachment change, however, leads to onUpDateAttachInfo.
         */
        private  void upDateSocketIpAddressInfoByHttp(String jsonInfo){
            synchronized (objSocket) {
                EaSocketRetInfo boxInfo = JsonUtil.readObjectFromJson(jsonInfo.replace(",\"acy\":\"\"", ""), EaSocketRetInfo.class);

                if (boxInfo != null) {
                    String mac = boxInfo.getSid();
                    JsonAcyBaseInfo baseInfo = null;
                    if(boxInfo.getAcy().size()>0 ){
                            baseInfo =boxInfo.getAcy().get(0);
                    }

                    BaseInfoVO tempInfo;
                    boolean isNeedUpDate = false;
                    SocketInfoVO deviceInfoVO = new SocketInfoVO();
                    deviceInfoVO.setDeviceMac(mac);
                    tempInfo =searchSocketDeviceInfo(curSocketDevices,deviceInfoVO);
                    if (tempInfo != null) {
                            if(baseInfo !=null) {
                                DeviceNetworkUtil.convertSocketOpStateToJack(boxInfo.getO_c(),(SocketInfoVO) tempInfo);
                                if (hasAttachment(baseInfo)) {
                                    String type = AttachManager.getAttachTypeByType(baseInfo.getD_type(),baseInfo.getS_type());
                                    List<AttachmentInfo> attachList = tempInfo.getAttachmentList();
                                    // The attachment is rebuilt only when none is cached or the
                                    // first cached one has a different type. A matching type
                                    // leaves it alone and sends nothing.
                                    if (attachList.size() == 0 || !attachList.get(0).getType().equals(type)) {
                                        initAttachInfo(baseInfo, type, attachList, tempInfo);
                                        isNeedUpDate = true;
                                    }
                                } else {
                                    isNeedUpDate = clearAttachInfo(tempInfo);
                                }
                            }else {
                                isNeedUpDate = clearAttachInfo(tempInfo);
                            }

                        if (isNeedUpDate && onUpDateInfoListener != null) {
                             onUpDateInfoListener.onUpDateAttachInfo();
                        }
                    }
                }
            }
        }

        /**
         * 一用http 同步设备的信息
         *
         * @param jsonInfo
         */
        private void upDateIpAddressInfoByHttp(final String jsonInfo) {
            // A raw reply containing the exact text ,"d_type":"02" is forwarded whole as code 113
            // before parsing, whether or not its device is cached.
            if (onUpDateInfoListener != null) {
                if(jsonInfo.contains(",\"d_type\":\"02\"")) {
                    onUpDateInfoListener.onUpDateAttachJsonInfo(jsonInfo);
                }
            }

            synchronized (obj) {
                // Both the empty-string and the empty-array forms of acy are removed here, because
                // for devices acy parses to a single object rather than a list.
                EAUpdateBoxInfo boxInfo = JsonUtil.readObjectFromJson(jsonInfo.replace(",\"acy\":\"\"", "").replace(",\"acy\":[]",""), EAUpdateBoxInfo.class);

                if (boxInfo != null) {
                    String mac = boxInfo.getSid();
                    JsonAcyBaseInfo baseInfo = boxInfo.getAcy();
                    DeviceInfoVO tempInfo;
                    boolean isNeedUpDate = false;
                    DeviceInfoVO deviceInfoVO = new DeviceInfoVO();
                    deviceInfoVO.setDeviceMac(mac);
                    tempInfo = searchDeviceInfo(curDevices, deviceInfoVO);
                    if (tempInfo != null) {
                        // A missing acy, or one that fails hasAttachment, clears any cached
                        // attachment. clearAttachInfo reports a change only if there was something
                        // to clear.
                        if(baseInfo !=null) {
                            if (hasAttachment(baseInfo)) {
                                String type = AttachManager.getAttachTypeByType(baseInfo.getD_type(),baseInfo.getS_type());
                                List<AttachmentInfo> attachList = tempInfo.getAttachmentList();
                                if (attachList.size() == 0 || !attachList.get(0).getType().equals(type)) {
                                    initAttachInfo(baseInfo, type, attachList, tempInfo);
                                    isNeedUpDate = true;
                                }
                            } else {
                                isNeedUpDate = clearAttachInfo(tempInfo);
                            }
                        }else {
                            isNeedUpDate = clearAttachInfo(tempInfo);
                        }

                        if (isNeedUpDate && onUpDateInfoListener != null) {
                            onUpDateInfoListener.onUpDateAttachInfo();
                        }
                    }
                }
            }
        }

        /**
         * Returns true only when the list had entries, so an already-empty attachment causes no
         * notification. The list and the JSON attachment are cleared together so both stay empty.
         */
        private boolean clearAttachInfo(BaseInfoVO tempInfo) {
            List<AttachmentInfo> attachList;
            boolean isNeedUpdate =false;
            attachList = tempInfo.getAttachmentList();
            if (attachList.size() > 0) {
                attachList.clear();
                tempInfo.setAttachment(null);
                isNeedUpdate = true;
            }
            return isNeedUpdate;
        }

        /**
         * Replaces the contents of the given list with one attachment that has d_id as its id, the
         * computed type and an empty detail object. It also sets a matching JSON attachment on the
         * device with active and logCount both "0" and mac equal to d_id.
         */
        private void initAttachInfo(JsonAcyBaseInfo baseInfo, String type,
                                    List<AttachmentInfo> attachList, BaseInfoVO device) {
            attachList.clear();
            final AttachmentInfo attachInfo = new AttachmentInfo();
            AttachDetailInfo detailInfo = new AttachDetailInfo();
            attachInfo.setAttachId(baseInfo.getD_id());
            attachInfo.setType(type);
            attachInfo.setDetailInfo(detailInfo);
            attachList.add(attachInfo);

            JsonDeviceAttachInfo jsonAttach = new JsonDeviceAttachInfo();
            jsonAttach.setActive("0");
            jsonAttach.setLogCount("0");
            jsonAttach.setMac(baseInfo.getD_id());
            jsonAttach.setType(type);
            device.setAttachment(jsonAttach);
        }

        /**
         * Counts as an attachment only when d_id is non-empty and pow_off equals
         * EAAcyType.PowerOff.ON; any other pow_off value means no attachment.
         */
        private boolean hasAttachment(JsonAcyBaseInfo baseInfo) {
            return (!baseInfo.getD_id().equals("") && baseInfo.getPow_off().equals(EAAcyType.PowerOff.ON));
        }

        /**
         * Linear search that returns the first entry equal to the probe under DeviceInfoVO.equals,
         * or null. The HTTP path passes a probe holding only a MAC.
         */
        private DeviceInfoVO searchDeviceInfo(List<DeviceInfoVO> deviceList,DeviceInfoVO infoVO){
            DeviceInfoVO ret =null;
            for (DeviceInfoVO info:deviceList){
                if(info.equals(infoVO)){
                    ret = info;
                    break;
                }
            }
            return ret;
        }

        /**
         * Linear scan over the cached sockets; the probe needs only its MAC set.
         */
        private SocketInfoVO searchSocketDeviceInfo(List<SocketInfoVO> deviceList,SocketInfoVO infoVO){
            SocketInfoVO ret =null;
            for (SocketInfoVO info:deviceList){
                // Sockets are matched by MAC alone, in any case (the UDP reply's MAC is lowercased),
                // as devices are. The first match is returned, or null.
                if(info.getDeviceMac().equalsIgnoreCase(infoVO.getDeviceMac())){
                    ret = info;
                    break;
                }
            }
            return ret;
        }


    }
}
