/*
 * A started Android service that acts on the action of each start intent. A setup action registers
 * broadcast receivers. Gesture, record-id and voice actions each resolve an MConfigInfoVO and
 * dispatch on its type: a device overlay, a voice-controller toggle, or launching another app by
 * package name. A settings action turns a proximity listener on or off, and that listener stores
 * near/far in preferences. onCreate must run first, because it creates preUtil and the sensor
 * fields that the start handling and listener methods use. The static opStateMap holds on/off
 * flags shared by the function methods.
 */
package com.selmerel.easmartpower.service.mding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selmerel.base.EAApplication;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.mding.data.DataMgr;
import com.selmerel.easmartpower.mding.data.Defines;
import com.selmerel.easmartpower.mding.data.MConfigDataController;
import com.selmerel.easmartpower.mding.data.MPreferenceUtil;
import com.selmerel.easmartpower.mding.data.PageOne;
import com.selmerel.easmartpower.mding.data.Setting;
import com.selmerel.easmartpower.mding.suspend.device.MFullScreenActivity;
import com.selmerel.easmartpower.mding.suspend.device.MSuspendDeviceActivity;
import com.selmerel.easmartpower.mding.suspend.main.SuspendMainActivity;
import com.selmerel.easmartpower.phone.more.WelcomeActivity;
import com.selmerel.easmartpower.phone.voice.VoiceAssistantSuspandActivitiy;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.enums.mding.MdingPhoneFunc;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.velneria.vo.mding.config.MFastDialMsgInfoVO;
import com.velneria.vo.user.UserLoginPreferencesInfo;
import com.velneria.vo.user.UserVO;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能: 服务
 */
public class FastMenu_Service extends Service {

    private static final String TAG = "FastMenu_Service";




    /**
     * Holds the keyguard lock most recently created by unLock, so the lock stays reachable after
     * that method returns; being static, it is shared by every instance of the service.
     */
    public static KeyguardManager.KeyguardLock keyL = null;

    /**
     * The four KEY_ strings are the keys of opStateMap; opToFunction maps light to KEY_LIGHT,
     * video to KEY_VEDIO, voice to KEY_RECORD and vController to KEY_VOICE.
     */
    public static String KEY_VEDIO = "vedio";
    public static String KEY_RECORD = "record";
    public static String KEY_LIGHT = "light";
    public static String KEY_VOICE = "voice";


    /**
     * Static on/off flags keyed by the KEY_ strings, written here and through saveFunctionState;
     * each read checks containsKey first, so a missing key counts as off.
     */
    private static final HashMap<String, Boolean> opStateMap = new HashMap<String, Boolean>();

    /**
     * Set by opLight when the torch is turned on; closeLight stops its preview and releases it.
     */
    private Camera camera;

    /**
     * Set to the function name by the light and voice open/close methods and reset to empty by
     * initFuncId.
     */
    private String pre_func_name = "";

    /**
     * Non-null only after the setup action has registered it; onDestroy unregisters it on that
     * condition.
     */
    private FuncReceiver rec = null;

    /**
     * Headset-plug receiver registered by the setup action; onDestroy wraps its unregistering in a
     * try, because unregisterReceiver throws IllegalArgumentException for a receiver that was
     * never registered.
     */
    private MediaButtonReceiverCtrl mediaCtrl;

    private SensorManager sm;
    private Sensor mSensor;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is only driven through
        // onStartCommand.
        return null;
    }


    @Override
    public void onCreate() {
        IntentFilter mediafilter = new IntentFilter();


        mediafilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        //获得初始化数据
        DataMgr.initData(this);
        
        // preUtil must exist before registDistanceListener below reads the stored flag;
        // onStartCommand and the sensor listener also rely on it.
        preUtil=new PreferenceUtil(this);

        //第一次启动应用
        if (PageOne.instance == null)
            new PageOne(getApplicationContext()).isOnCreate = false;
        // The sensor manager and proximity sensor are looked up before registDistanceListener,
        // which passes both to registerListener.
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        registDistanceListener();
        super.onCreate();
    }
    
    PreferenceUtil preUtil;
    /**
     * Registers the proximity listener only when the stored "distance_enable" flag is true
     * (default false). The settings action calls this again after saving the flag, and any
     * exception is printed so onCreate still completes.
     */
    private void registDistanceListener() {
        try {
        	boolean isDistance=preUtil.getBooleanValue("distance_enable", false);
        	if(isDistance){
        		sm.registerListener(listener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

    @Override
    public void onDestroy() {
        // Tears down every registration made by onStartCommand and onCreate: the two receivers,
        // the torch reminder timer and the proximity listener.
        if (rec != null) {
            unregisterReceiver(rec);
        }
        try {
            unregisterReceiver(mediaCtrl);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // timer is non-null only once startT has run; the task and the timer are both cancelled so
        // no reminder sound runs after the service is gone.
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
        }
        unRegisterDistanceListener();
        super.onDestroy();
    }

    /**
     * Called from onDestroy and from the settings action even when nothing was registered; any
     * exception is printed rather than thrown.
     */
    private void unRegisterDistanceListener() {
    	try {
			sm.unregisterListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }


    private void unlockAndTurnOnScreen() {
    }

    @Override
    @SuppressLint("InlinedApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// With the default start mode the system can restart the service with a null intent; such
    	// a call is passed straight to the superclass.
    	if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
    	
        //消息处理
        try {
            // A start intent without an action makes contentEquals throw a NullPointerException,
            // which the outer catch turns into an error toast.
            String sAction = intent.getAction();
            if (sAction.contentEquals(Defines.nm_service_func_service)) {// 判断action
            	String languageId=preUtil.getLanguage();
            	  // The receivers are registered only when the saved language id is "0"; with any
            	  // other language the setup action registers nothing.
            	  if( "0".equals(languageId)){

                IntentFilter mediafilter;
                // 注册广播接收器 在Intent中添加广播标示
                mediafilter = new IntentFilter();
                // The previous receiver is unregistered before it is replaced, so repeated setup
                // starts do not leave duplicate registrations.
                if (rec != null) {
                    unregisterReceiver(rec);
                }
                rec = new FuncReceiver();
                mediafilter.addAction(Defines.nm_yianniu_anction_code);
                mediafilter.addAction("com.selmerel.hi.yianniu.addfunc");
                mediafilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                // The highest priority lets this receiver run before other receivers of the same
                // ordered broadcast.
                mediafilter.setPriority(Integer.MAX_VALUE);
                registerReceiver(rec, mediafilter);

                if (mediaCtrl != null) {
                    unregisterReceiver(mediaCtrl);
                }
                mediaCtrl = new MediaButtonReceiverCtrl();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_HEADSET_PLUG);
                registerReceiver(mediaCtrl, filter);
                  }
            } else if (sAction.contentEquals("func_open_code")) {// 判断action
                // The gesture code comes from the "func_open_code" extra; with no extras it stays
                // 0, which ends the call further down.
                Bundle bd = intent.getExtras();
                int iAction = 0;
                if (null != bd) {
                    iAction = bd.getInt("func_open_code");
                    Log.v("获得手势", iAction + "");
                }

                EAApplication eapp = (EAApplication) getApplication();
                UserVO userVO=eapp.getCurUser();
                // When the application has no current user, one is rebuilt from the saved login
                // info, but only if a session id is stored. The user name doubles as the phone
                // number, the role is set to register, and the rebuilt user becomes the
                // application's current user.
                if(userVO==null){
                	UserLoginPreferencesInfo loginInfo=preUtil.getLoginInfo();
                	String sesssionId=loginInfo.getSessionId();
                	if(!TextUtils.isEmpty(sesssionId)){
                		userVO=new UserVO();
                		userVO.setUserName(loginInfo.getUserName());
                		userVO.setPassword(loginInfo.getPassword());
                		userVO.setSessionId(loginInfo.getSessionId());
                		userVO.setPhoneNumber(loginInfo.getUserName());
                		userVO.setRoleCode(RoleEnum.register);
                		eapp.setCurUser(userVO);
                		//第一次启动应用
                        if (PageOne.instance == null)
                            new PageOne(getApplicationContext());
                        //如果没有语音控制数据，就写入数据库
                        boolean isAddedVoiceInfo = preUtil.getBooleanValue("default_voice", false);
                        // One-time seeding of the default voice-controller entry for gesture 1
                        // with type 2. The "default_voice" flag is saved only after the insert
                        // succeeds, so a failed insert is tried again on the next gesture.
                        if (!isAddedVoiceInfo) {
                            try {
                                MConfigInfoVO voiceInfo = new MConfigInfoVO();
                                voiceInfo.setFunctionName(MdingPhoneFunc.vController.toString());
                                voiceInfo.setGesture(1);
                                voiceInfo.setUserName(eapp.getCurUser().getUserName());
                                voiceInfo.setImage("");
                                voiceInfo.setTitle("语音");
                                voiceInfo.setType(2);
                                MAppDataController appDataController = new MAppDataController(this);
                                appDataController.insertOrUpdateFunctionInfo(voiceInfo);
                                preUtil.saveBooleanInfo("default_voice", true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                	}
                }else{
                	 // The same one-time seeding for a user who is already logged in.
                	 boolean isAddedVoiceInfo = preUtil.getBooleanValue("default_voice", false);
                     if (!isAddedVoiceInfo) {
                         try {
                             MConfigInfoVO voiceInfo = new MConfigInfoVO();
                             voiceInfo.setFunctionName(MdingPhoneFunc.vController.toString());
                             voiceInfo.setGesture(1);
                             voiceInfo.setUserName(eapp.getCurUser().getUserName());
                             voiceInfo.setImage("");
                             voiceInfo.setTitle("语音");
                             voiceInfo.setType(2);
                             MAppDataController appDataController = new MAppDataController(this);
                             appDataController.insertOrUpdateFunctionInfo(voiceInfo);
                             preUtil.saveBooleanInfo("default_voice", true);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
                }

                // Code 1 first advances the welcome guide while it is active and then stops; when
                // no guide is active, code 1 goes on to the normal lookup below.
                if (iAction == 1) {//欢迎引导
                    Log.v(TAG,"SHORTPRESS_ONE:");
                  boolean isWelcome=  preUtil.isWelcome();
                 if( isWelcome){
                     Log.v(TAG,"isWelcome:");
                     startWelcome();
                     return super.onStartCommand(intent, flags, startId);
                 }
                }
                // Code 0, including a start with no extras, does nothing. Code 100 toggles the
                // main overlay: with the guide inactive and a user present, it closes all overlays
                // and starts SuspendMainActivity only if none of them was in front. So a press
                // while the overlay shows only closes it.
                if (iAction == 0) {
                    return super.onStartCommand(intent, flags, startId);
                } else if (iAction == 100) {
                    Log.v(TAG,"SHORTPRESS_ONE:");
                    boolean isWelcome=  preUtil.isWelcome();
                    if( isWelcome){
                        Log.v(TAG,"isWelcome:");
                        startWelcome();
                    }
                    else{
                    	 Log.v(TAG,"isWelcome false");
                   if( userVO!=null){
                       boolean closed=    stopAllSuspendActivities();
                       if(!closed){

                           Log.v(TAG,"start:" );
                        Intent aTouch = new Intent();
                    	aTouch.setClass(getApplicationContext(),
                    			SuspendMainActivity.class);
                    	aTouch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    	startActivity(aTouch);
                       }else{
                           Log.v(TAG,"close flase");
                       }
                    }
                    }
                    return super.onStartCommand(intent, flags, startId);
                }


                // Every other code needs a user, because the lookup below is keyed by user name.
                if(userVO==null)
                	return super.onStartCommand(intent, flags, startId);

                MPreferenceUtil mpreUtil = new MPreferenceUtil(this);
                String userName = userVO.getUserName();
                MConfigDataController controller = new MConfigDataController(this);
                // The config is found by user name and gesture code. Type 1 and type 4 open the
                // device overlay, type 2 toggles a phone function, type 3 closes the overlays
                // before launching an app, and any other type does nothing.
                MConfigInfoVO configInfoVO = controller.queryConfigInfo(userName, iAction);
                if (TextUtils.isEmpty(userName) || configInfoVO == null)
                    return super.onStartCommand(intent, flags, startId);

                switch (configInfoVO.getType()) {
                    case 1:
                        opToDevice(configInfoVO);
                        break;
                    case 2:
                        opToFunction(configInfoVO, controller);
                        break;
                    case 3:
                        stopAllSuspendActivities();
                        openApp(configInfoVO.getPackageName());
                        break;
                    case 4:
                        opToDevice(configInfoVO);
                        break;
                }


            } else if (Defines.action_service_do.equals(sAction)) { //手势设置
                // The settings-screen action looks the config up by its record id alone; the user
                // name from MPreferenceUtil only has to be non-empty. Unlike the gesture path,
                // type 3 here launches the app without closing overlays first.
                Bundle bd = intent.getExtras();
                int id = 0;
                MPreferenceUtil mpreUtil = new MPreferenceUtil(this);
                String userName = mpreUtil.getUserName();

                if (null != bd) {
                    id = bd.getInt(Defines.action_service_doId);
                    Log.v("获得id", id + "");
                }
                MConfigDataController controller = new MConfigDataController(this);
                MConfigInfoVO configInfoVO = controller.queryConfigInfo(id);
                if (TextUtils.isEmpty(userName) || configInfoVO == null)
                    return super.onStartCommand(intent, flags, startId);
                switch (configInfoVO.getType()) {
                    case 1:
                        opToDevice(configInfoVO);
                        break;
                    case 2:
                        opToFunction(configInfoVO, controller);
                        break;
                    case 3:
                        openApp(configInfoVO.getPackageName());
                        break;
                    case 4:
                        opToDevice(configInfoVO);
                        break;
                }

            } else if (sAction.contentEquals("func_add_code")) {// 监听添加功能的广播

                Bundle bdadd = intent.getExtras();
                String addFuncID = bdadd.getString("com.selmerel.hi.yianniu.addfunc_params_id");
                String addFuncName = bdadd.getString("com.selmerel.hi.yianniu.addfunc_params_name");

            } else if (Defines.activity_setting_do.equals(sAction)) {    //是否启动距离控感应
                // The flag is saved first, so a later onCreate applies the same choice; the
                // listener is then registered or removed at once.
                Bundle bdadd = intent.getExtras();
                boolean isEnable =bdadd.getBoolean(Defines.activity_setting_doState);
                preUtil.saveBooleanInfo("distance_enable", isEnable);
                if(isEnable){
                    registDistanceListener();
                }
                else{
                    unRegisterDistanceListener();
                }

            }else if (Defines.activity_voice_do.equals(sAction)) {   //手机语音控制设置接收动作
            	  // The voice action carries the whole config as a Serializable extra instead of
            	  // looking it up. A missing extra throws, and the outer catch shows the error
            	  // toast.
            	  MConfigDataController controller = new MConfigDataController(this);
                  Bundle bdadd = intent.getExtras();
                  MConfigInfoVO configInfoVO=(MConfigInfoVO) bdadd.getSerializable(Defines.activity_voice_doInfo);
                  switch (configInfoVO.getType()) {
                  case 1:
                      opToDevice(configInfoVO);
                      break;
                  case 2:
                      opToFunction(configInfoVO, controller);
                      break;
                  case 3:
                      openApp(configInfoVO.getPackageName());
                      break;
                  case 4:
                      opToDevice(configInfoVO);
                      break;
              }
                	

            }
        } catch (Exception e) {
            // Any failure in the handling above is printed and reported with a short toast, and
            // the default start result is still returned.
            e.printStackTrace();
            Toast.makeText(this, "操作异常，请稍候再试.", Toast.LENGTH_SHORT).show();

        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * For each of the three overlay classes, finishes the instance that ActivityContainer returns
     * and removes it from the container. Returns true if any finished instance had isOnFront set;
     * the cast chosen by index must match the class order in the array. For example, a main
     * overlay in front plus a hidden device overlay gives true, and both are finished.
     */
    private boolean stopAllSuspendActivities() {
        boolean isSucc = false;
        Class[] suspendClasses = {SuspendMainActivity.class,MSuspendDeviceActivity.class,MFullScreenActivity.class};
        for (int i = 0; i < suspendClasses.length; i++) {
         boolean   isOnFront = false;
            Activity act=      ActivityContainer.getInstance().getActivity(suspendClasses[i]);
            if(act!=null){
                if(i==0){
                    isOnFront=  ((SuspendMainActivity)act).isOnFront;
                }else if(i==1){
                    isOnFront=  ((MSuspendDeviceActivity)act).isOnFront;
                }else if(i==2){
                    isOnFront=  ((MFullScreenActivity)act).isOnFront;
                }
                Log.v(TAG,"i:"+isOnFront);
                ActivityContainer.getInstance().remove(act);
                act.finish();
                if(isOnFront)
                 isSucc=  true;
            }
        }
        return isSucc;
    }

    /**
     * Finishes every tracked instance of each overlay class, looping until the container returns
     * null for that class; the loop relies on remove dropping the instance. Returns true only for
     * an in-front MSuspendDeviceActivity whose mId equals id, so any other clazz never yields
     * true.
     */
    private boolean stopAllSuspendActivities(Class<?> clazz, int id) {
        boolean isSucc = false;
        Class[] suspendClasses = {SuspendMainActivity.class,MSuspendDeviceActivity.class,MFullScreenActivity.class};
        for (int i = 0; i < suspendClasses.length; i++) {
        boolean    isOnFront = false;
            Activity act = ActivityContainer.getInstance().getActivity(suspendClasses[i]);
            // 关闭该类型的所有浮层
            while(act!=null){
                if(i==0){
                    isOnFront=  ((SuspendMainActivity)act).isOnFront;
                }else if(i==1){
                    isOnFront=  ((MSuspendDeviceActivity)act).isOnFront;
                }else if(i==2){
                    isOnFront=  ((MFullScreenActivity)act).isOnFront;
                }
                if(clazz == suspendClasses[i]&&isOnFront){
                if (i==1 && id == ((MSuspendDeviceActivity)act).mId) {
                        isSucc = true;
                    }
                }
                ActivityContainer.getInstance().remove(act);
                act.finish();
                act = ActivityContainer.getInstance().getActivity(suspendClasses[i]);
            }
        }
        return isSucc;
    }

    /**
     * 智能设备
     *
     * @param configInfoVO
     */
    private void opToDevice(MConfigInfoVO configInfoVO) {
        // Toggles the device overlay. With overlay 7 in front and id 7, the overlays close and
        // none is started. With id 8, overlay 7 closes and a new overlay for 8 opens with its
        // background shown.
        boolean isSuc = stopAllSuspendActivities(MSuspendDeviceActivity.class, configInfoVO.getId());
        if (!isSuc) {
            Intent intent = new Intent(this, MSuspendDeviceActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", configInfoVO.getId());
            data.putBoolean("showBackground", true);
            intent.putExtras(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    //引导
    private void startWelcome(){
        // Acts only when a WelcomeActivity is tracked in the container; a failed cast or lookup is
        // printed and ignored.
        try {
            WelcomeActivity welcomeActivity= (WelcomeActivity) ActivityContainer.getInstance().getActivity(WelcomeActivity.class);
           if(welcomeActivity!=null){
               welcomeActivity.setGuided();
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Lets other components report whether a function is on, so the checks in opLight,
     * openVoiceController and opToFunction see it.
     */
    public static void saveFunctionState(String key, boolean state) {
        opStateMap.put(key, state);
    }

    /**
     * A function name with no matching constant keeps key "-1", which is never stored, so it
     * counts as off. If fromString returns null, the switch on it throws, and onStartCommand
     * catches that.
     */
    private void opToFunction(MConfigInfoVO configInfoVO, MConfigDataController controller) {
        String function = configInfoVO.getFunctionName();
        MdingPhoneFunc func = MdingPhoneFunc.fromString(function);
        String key = "-1";
        if (func == MdingPhoneFunc.light) {
            key = KEY_LIGHT;
        } else if (func == MdingPhoneFunc.video) {
            key = KEY_VEDIO;
        } else if (func == MdingPhoneFunc.voice) {
            key = KEY_RECORD;
        } else if (func == MdingPhoneFunc.vController) {
            key = KEY_VOICE;
        }
        // Any function whose flag is on is turned off through closeVoiceController. Only
        // vController has an open branch. For example, the first vController trigger opens the
        // overlay with func_param 1 and stores true; the next one closes it with func_param 2 and
        // stores false.
        if (opStateMap.containsKey(key) && opStateMap.get(key)) {
            closeVoiceController("");
            opStateMap.put(key, false);
        } else {
            switch (func) {
                case vController:
                    opStateMap.put(key, true);
                    openVoiceController(function);
                    break;
            }
        }
    }

    private final long space = 300L;
    /**
     * Time of the previous proximity event, in milliseconds from SystemClock.elapsedRealtime.
     */
    private long lastTimeSpace = 0l;
    private Object lockObj = new Object();
    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // For a proximity sensor the first value is the distance in centimetres.
            float distance=event.values[0];
            long time=SystemClock.elapsedRealtime();
            // The gap is measured from the last event received, and lastTimeSpace is updated on
            // every event. So only an event at least 300 ms after the one before it is stored.
            // With events at 1000, 1200 and 1600 ms, the 1200 event (gap 200) is dropped and the
            // 1600 event (gap 400) is saved.
            long numSecondsSincelastEvent = time-lastTimeSpace;
            synchronized (lockObj){
                lastTimeSpace = time;
                // Near means a reading from 0 up to, but not including, both 300 and the sensor's
                // maximum range; a reading equal to the maximum range counts as far.
                boolean isNear=distance >= 0.0 && distance < 300 && distance < mSensor.getMaximumRange();
                if(numSecondsSincelastEvent>=300){
                    if (isNear)
                    {
                        preUtil.saveBooleanInfo("distance_state", true);
                    }
                    else
                    {
                        preUtil.saveBooleanInfo("distance_state", false);
                    }
                }

            }

        }
    };

    /**
     * The torch is refused while video, recording or the voice overlay is flagged on, and
     * KEY_LIGHT is then stored as false. Otherwise the camera is opened in torch mode, the
     * reminder timer is started and isOn is set, which makes the timer play its tip sound.
     */
    private void opLight(String functionName) {

        if (opStateMap.containsKey(KEY_VEDIO) && opStateMap.get(KEY_VEDIO)) {
            opStateMap.put(KEY_LIGHT, false);
            Toast.makeText(this, "启动手电筒失败，请关闭录像后再试~", Toast.LENGTH_SHORT).show();
        } else if (opStateMap.containsKey(KEY_RECORD) && opStateMap.get(KEY_RECORD)) {
            opStateMap.put(KEY_LIGHT, false);
            Toast.makeText(this, "启动手电筒失败，请关闭录音后再试~", Toast.LENGTH_SHORT).show();
        } else if (opStateMap.containsKey(KEY_VOICE) && opStateMap.get(KEY_VOICE)) {
            opStateMap.put(KEY_LIGHT, false);
            Toast.makeText(this, "启动手电筒失败，请关闭语音控制浮层后再试~", Toast.LENGTH_SHORT).show();
        } else {
            // Camera.open takes the first back-facing camera; it throws a RuntimeException if the
            // camera is in use, and that propagates to the caller.
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            pre_func_name = functionName;
            Toast.makeText(getApplicationContext(), "手电筒已经打开", Toast.LENGTH_LONG).show();
            startT();
            SoundCtrl.playShortVibrate(this);
            isOn = true;
        }
    }

    /**
     * Releases the camera only if one was opened; clearing isOn stops the reminder sound, while
     * the Timer itself stays scheduled until onDestroy.
     */
    private void closeLight(String functionName) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            SoundCtrl.playLongVibrate(this);
        }
        Toast.makeText(getApplicationContext(), "手电筒已经关闭", Toast.LENGTH_SHORT).show();
        stopT();
        initFuncId();
    }

    /**
     * Opening is refused while video or the torch is flagged on, and KEY_RECORD is stored as
     * false. Otherwise VoiceAssistantSuspandActivitiy starts with func_param 1.
     */
    private void openVoiceController(String functionName) {
        if (opStateMap.containsKey(KEY_VEDIO) && opStateMap.get(KEY_VEDIO)) {
            opStateMap.put(KEY_RECORD, false);
            Toast.makeText(this, "启动失败，请关闭录像后再试~", Toast.LENGTH_SHORT).show();
        } else if (opStateMap.containsKey(KEY_LIGHT) && opStateMap.get(KEY_LIGHT)) {
            opStateMap.put(KEY_RECORD, false);
            Toast.makeText(this, "启动录音失败，请关闭手电筒后再试~", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            Bundle intBd = new Bundle();
            intBd.putInt("func_param", 1);
            intent.putExtras(intBd);
            intent.setClass(getApplicationContext(), VoiceAssistantSuspandActivitiy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            pre_func_name = functionName;
        }
    }

    /**
     * Same guards as openVoiceController, but the overlay is started with func_param 2.
     */
    private void closeVoiceController(String functionName) {
        if (opStateMap.containsKey(KEY_VEDIO) && opStateMap.get(KEY_VEDIO)) {
            opStateMap.put(KEY_RECORD, false);
            Toast.makeText(this, "启动录音失败，请关闭录像后再试~", Toast.LENGTH_SHORT).show();
        } else if (opStateMap.containsKey(KEY_LIGHT) && opStateMap.get(KEY_LIGHT)) {
            opStateMap.put(KEY_RECORD, false);
            Toast.makeText(this, "启动录音失败，请关闭手电筒后再试~", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            Bundle intBd = new Bundle();
            intBd.putInt("func_param", 2);
            intent.putExtras(intBd);
            intent.setClass(getApplicationContext(), VoiceAssistantSuspandActivitiy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            pre_func_name = functionName;
        }
    }

    /**
     * NEW_TASK is needed on both intents because an activity is started from a Service context,
     * which has no task of its own.
     */
    public void opMail() {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(emailIntent, "choose email client");
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }

    private void sharingToEmail(String address) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String[] reciver = {address};
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
        startActivity(Intent.createChooser(emailIntent, "choose email client"));
    }

    /**
     * Sends the message stored in the first fast-dial entry of kind 1 to that entry's number. The
     * success toast follows handing the text to SmsManager, and an empty list only shows a prompt
     * to set a number.
     */
    public void opMessage(String userName, MConfigDataController controller) {
        Log.v("", "send msg");
        List<MFastDialMsgInfoVO> dialList = controller.queryFastDialInfo(userName, 1);
        if (dialList.size() >= 1) {
            String num = dialList.get(0).getNumber();
            Log.v("", "duanxin haoma=" + num);

            SmsManager msgMgr = SmsManager.getDefault();
            String sos_msg = dialList.get(0).getMessage();
            msgMgr.sendTextMessage(num, null, sos_msg,
                    PendingIntent.getActivity(this, 0, new Intent(), 0), null);

            Toast.makeText(getApplicationContext(), "短信发送成功", Toast.LENGTH_LONG).show();
            SoundCtrl.playShortVibrate(this);
        } else {
            Toast.makeText(getApplicationContext(), "请在功能设置界面下设置号码", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the default SMS composer with no recipient and an empty body.
     */
    public void sendMsg() {
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("sms_body", "");
        startActivity(it);
    }

    /**
     * isInSelfCtrl is set before the volume changes, so it is already true when the resulting
     * volume-change broadcast reaches FuncReceiver, which listens for that action. State 0 lowers
     * the volume and any other value raises it, showing the system volume UI.
     */
    public void opVolumn(int state) {
        if (state == 0) { // 0为-,音量减
            FuncReceiver.isInSelfCtrl = true;
            AudioManager auMgr = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            auMgr.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } else { //1为+，音量加
            FuncReceiver.isInSelfCtrl = true;
            AudioManager auMgr = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            auMgr.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 模式设置
     *
     * @param state 2为铃声，1为震动，0为静音，其他为铃声震动
     */
    public void opModel(int state) {
        // Any state other than 0, 1 or 2 falls to the ring-and-vibrate branch.
        if (1 == state) {
            Toast.makeText(getApplicationContext(), "震动模式已开启", Toast.LENGTH_LONG).show();
            Setting.vibrate();
        } else if (2 == state) {
            Toast.makeText(getApplicationContext(), "铃声已开启", Toast.LENGTH_LONG).show();
            Setting.ring();
        } else if (state == 0) {
            Toast.makeText(getApplicationContext(), "静音模式已开启", Toast.LENGTH_LONG).show();
            Setting.noVibrateAndRing();
        } else {
            Toast.makeText(getApplicationContext(), "铃声震动已开启", Toast.LENGTH_LONG).show();
            Setting.ringAndVibrate();
        }
    }

    /**
     * 启动应用
     *
     * @param packageName 包名
     */
    public void openApp(String packageName) {
        // Launches the first launcher activity declared in the package, after waking the screen
        // and disabling the keyguard. An uninstalled package only gets a toast.
        Log.e("", "pac name = " + packageName);
        PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

        if(pi==null){
            Toast.makeText(getApplicationContext(), "该下载应用为无效启动项，没有对应的应用可以打开", Toast.LENGTH_SHORT).show();
        }
        else{
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);

            PackageManager pm = getPackageManager();
            List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);

            if(apps !=null ){
                // A fresh iterator is taken each time, so next returns the first resolved
                // activity.
                if(apps.iterator() !=null &&  apps.iterator().hasNext()) {
                    ResolveInfo ri = apps.iterator().next();
                    if(ri != null && ri.activityInfo !=null) {
                        unLock();
                        String activityName = ri.activityInfo.name;
                        ComponentName cn = null;
                        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        // packageName equals pi.packageName here, because pi was looked up by that
                        // name.
                        cn = new ComponentName(packageName, activityName);
                        launchIntent.setComponent(cn);
                        startActivity(launchIntent);
                    }
                }
                else{
                	// 没有可启动的界面时，尝试上一级包名
                	int lastDot=	packageName.lastIndexOf(".");
                	if(lastDot!=-1){
                		openApp(packageName.substring(0, lastDot));
                	}
                }
            }
        }
    }

    private void unLock() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE); //获取电源管理器对象
        // ACQUIRE_CAUSES_WAKEUP makes acquiring the full wake lock turn the screen on.
        final PowerManager.WakeLock mWakeLock=pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, ""); //获取PowerManager.WakeLock对象, 后面的参数|表示同时传入两个值, 最后的是调试用的Tag
        mWakeLock.acquire();

        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock("");
        // The keyguard stays disabled after this method returns; the lock is kept in keyL so it
        // stays reachable.
        keyguardLock.disableKeyguard();
        keyL = keyguardLock;
        // The Handler binds to the calling thread's Looper; onStartCommand runs on the main
        // thread, so the release runs there 3000 ms later.
        Handler h=new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                mWakeLock.release();
            }
        },3000);
    }

    //将所有的标志为重置
    private void initFuncId() {
        pre_func_name = "";
    }

    //计时器，手电筒开启时定时播放提示音
    public Timer timer = null;

    /**
     * The timer is created only once, because a TimerTask can be scheduled a single time and a
     * second schedule throws IllegalStateException. It fires at once and then every 4000 ms.
     */
    private void startT() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 0, 4000); //0秒后，每隔4秒执行一次
        }
    }

    /**
     * Only clears isOn; the scheduled task keeps running but stays silent.
     */
    private void stopT() {
        isOn = false;
    }

    /**
     * Runs on the Timer's own background thread and plays the tip sound only while isOn is true.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (isOn) {
                SoundCtrl.playTipSound(FastMenu_Service.this);
            }
        }
    };

    /**
     * True between a successful opLight and the next closeLight.
     */
    private boolean isOn = false;


}
