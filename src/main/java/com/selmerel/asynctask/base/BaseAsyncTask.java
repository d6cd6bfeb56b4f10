/*
 * Supplies the shared plumbing for the app's AsyncTasks: a weakly held context, the activity
 * handler, a reusable message map and the server call path. Subclasses work in doInBackground and
 * report through sendMessageOut, which puts the value under the key "msg" and passes what and the
 * map to EventManager. saveToServer stamps the version, serializes the request and sends it
 * through EACommonService. For AbstractJsonParamInfo requests, filterSessionState checks the reply
 * and, on the timeout code, logs in again with the static user so the request can be sent once
 * more. onPostExecute releases the context.
 */
package com.selmerel.asynctask.base;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.EACommonService;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.CommonService;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.user.JsonLoginInfo_v;
import com.velneria.vo.asyncJson.user.JsonLoginRetInfo_v;
import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.json.BaseJsonInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.UserVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 异步任务基础类（异步子线程处理）<br>
 * <br>
 * 所有异步任务的基础类，用于存放一些基础方法
 * 
 */
public abstract class BaseAsyncTask extends AsyncTask<String, Boolean, Boolean> {

    protected static final int SESSIONTIMEOUT_TIME = 35970000;
    /**
     * Static and shared by every task; initUserInfo must set it before a re-login can happen,
     * because filterSessionState reads its password, user name and ens.
     */
    protected static UserVO mUserInfo;
    /**
     * Target file for saveJson; null disables writing.
     */
    public static String tempFilePath; // 保存json的路径

    public static void initUserInfo(UserVO userInfo) {
        mUserInfo = userInfo;
    }

    /** 接口处理后的消息 */
    protected String msg;
    /** 消息事件的类型 */
    protected int what;
    /** 环境上下文 */
    protected WeakReference<Context> mContext;
    /** 消息处理者 */
    protected BaseActivity.MessageHandler m_handler;
    /** 消息传递对象 */
    protected Map<String, Object> info;

    protected WeakReference<EAApplication> eaApp;

    /** 用户名 */
    protected String userName;

    /** 密码 */
    private String password;

    /** mac地址 */
    protected String deviceMac;

    /** ens */
    protected String phoneEns;

    /** sessionId */
    protected String sessionId;

    /**
     * 子类的构造函数
     * 
     * @param context
     *            环境上下文
     * @param handler
     *            消息处理者
     */
    public BaseAsyncTask(Context context, BaseActivity.MessageHandler handler) {
        // Weak reference so the activity can be collected while the task runs; callers must read
        // it with get().
        mContext = new WeakReference<Context>(context);
        m_handler = handler;
        // One map per task, cleared and refilled on each send.
        info = new HashMap<String, Object>();
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Runs on the UI thread after doInBackground; subclasses call this first and then clear
        // their own references.
        mContext.clear();
        mContext = null;
        info.clear();
    }

    /**
     * 发送消息给Activity <br>
     * <br>
     * 
     * @param what
     *            事件类型
     * @param value
     *            消息内容——String类型
     */
    protected void sendMessageOut(int what, String value) {
        // Clearing first leaves only the "msg" entry in the map passed on.
        info.clear();
        info.put("msg", value);
        EventManager.sendMsgToHandle(m_handler, what, info);
    }

    /**
     * 发送消息给Activity <br>
     * <br>
     * 
     * @param what
     *            事件类型
     * @param value
     *            消息内容——Serializable类型
     */
    protected void sendMessageOut(int what, Serializable value) {
        info.clear();
        info.put("msg", value);
        EventManager.sendMsgToHandle(m_handler, what, info);
    }

    /**
     * 存储信息至服务器（子类重写此方法可以完成实际保存信息的工作<b>
     * <p>
     * 例如：调用其他controller的saveXX()方法）
     * 
     * @param jsonInfo
     *            信息模型类
     * @param methodName
     *            服务器方法名
     * @return 服务器返回的字符串，失败时为空字符串
     */
    protected String doSaveToServer(Object jsonInfo, String methodName) {
        // Stays empty when the service throws an IOException or XmlPullParserException.
        String result = "";
        CommonService commonService = new EACommonService(methodName,
                JsonUtil.writeObjectToJson(jsonInfo));
        try {
            result = commonService.parseStringResult();
        } catch (IOException e) {
        } catch (XmlPullParserException e) {
        }

        return result;
    }

    protected ReturnObj saveToServer(AbstractJsonParamInfo jsonInfo, String methodName)
            throws UserOffLineException, RequestFailException {
        // Stamped before the first call, so the retry below sends the same version.
        jsonInfo.setV("v1.3.1");
        ReturnObj result = call(jsonInfo, methodName);
        // Throws UserOffLineException for the logged-out code or a failed re-login, and that
        // exception reaches the caller unchanged.
        boolean isNeededReCall = filterSessionState(result, jsonInfo);
        if (isNeededReCall) {
            // At most one retry, carrying the session id that filterSessionState wrote into
            // jsonInfo; if it also fails, the check below throws.
            result = call(jsonInfo, methodName);
        }

        if (!result.isSucc()) {
            // The exception carries both the reply message and the whole reply.
            throw new RequestFailException(result.getMsg(), result);
        }
        return result;
    }

    /**
     * This overload does no session check, no retry and no success check; the caller gets the
     * reply as it came.
     */
    protected ReturnObj saveToServer(BaseJsonInfo jsonInfo, String methodName) {
        jsonInfo.setV("v1.3.1");
        ReturnObj result = call(jsonInfo, methodName);

        return result;
    }

    private ReturnObj call(AbstractJsonParamInfo jsonInfo, String methodName) {
        // Remains null when the service call throws.
        ReturnObj result = null;
        String json = JsonUtil.writeObjectToJson(jsonInfo);
        // 请求体含sessionId，只记录方法名
        Log.i("serverjson","json send:"+methodName);
        CommonService commonService = new EACommonService(methodName, json);
        try {
            result = (ReturnObj) commonService.parseResult();
        } catch (IOException e) {
        } catch (XmlPullParserException e) {
        }

        return result;
    }

    /**
     * 把json字符串保存到特定文件中
     * 
     * @param json
     */
    private void saveJson(String json) {
        // Deletes any existing file, then writes the whole JSON text; a file that cannot be opened
        // only prints a stack trace.
        if (tempFilePath != null) {
            File myFile = new File(tempFilePath);
            if (myFile.exists()) {
                myFile.delete();
            }
            File writeFile = new File(tempFilePath);
            PrintWriter writer;
            try {
                writer = new PrintWriter(writeFile);
                writer.print(json);
                writer.flush();
                writer.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private ReturnObj call(Serializable jsonInfo, String methodName) {
        ReturnObj result = null;
        // Strips every literal backslash-t-a-t sequence from the serialized text before sending.
        String json = JsonUtil.writeObjectToJson(jsonInfo).replace("\\tat", "");
        // 请求体可能含密码，只记录方法名
        Log.i("serverjson","json send:"+methodName);
         CommonService commonService = new EACommonService(methodName,
         json);
        try {
            result = (ReturnObj) commonService.parseResult();
        } catch (IOException e) {
        } catch (XmlPullParserException e) {
        }

        return result;
    }

    /**
     * Returns true only when the reply failed with the timeout code and the new login succeeded;
     * successful replies return false.
     */
    private boolean filterSessionState(ReturnObj serviceRet, AbstractJsonParamInfo jsonInfo)
            throws UserOffLineException {
        boolean isNeededReCall = false;
        if (!serviceRet.isSucc()) {
            System.out.println("sessionOut:" + serviceRet.getMsg());
            String message = serviceRet.getMsg();
            // 会话超时：重新登录后重发请求
            if ("9977".equals(message)) {
                try {
                    //初始化密码
                    String pwd = MD5Util.encrypt(mUserInfo.getPassword());
                    // 组装json
                    JsonLoginInfo_v requestInfo = new JsonLoginInfo_v();
                    requestInfo.setUsername(mUserInfo.getUserName());
                    requestInfo.setPasswd(pwd);
                    requestInfo.setEns(mUserInfo.getEns());
                    requestInfo.setMobileOS("02");

                    ReturnObj result = saveToServer(requestInfo, "userLogin");
                    if (result.isSucc()) {
                        JsonLoginRetInfo_v loginRetInfo = JsonUtil.readObjectFromJson(
                                result.getMsg(), JsonLoginRetInfo_v.class);
                        //更新当前用户信息到内存中
                        mUserInfo.setSessionId(loginRetInfo.getSessionId());
                        jsonInfo.setSessionId(loginRetInfo.getSessionId());
                        sessionId = loginRetInfo.getSessionId();
                        isNeededReCall = true;
                    } else {
                        throw new UserOffLineException(ResourcesUtil.getString(mContext.get(),
                                R.string.common_user_sessionTimeout));
                    }

                } catch (Exception e) {
                    throw new UserOffLineException(ResourcesUtil.getString(mContext.get(),
                            R.string.common_user_sessionTimeout));
                }
            } else if ("9997".equals(message)) {
                throw new UserOffLineException(ResourcesUtil.getString(mContext.get(),
                        R.string.common_user_loginOut));
            }
        }
        return isNeededReCall;
    }
}
