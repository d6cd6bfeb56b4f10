/*
 * Asks the server whether a terminal exists, on a background thread. After sending what 1 it
 * checks connectivity. It then builds a request from the session id and flag in params, plus the
 * setting's code and its second and third class descriptions. The request goes to the
 * getOtherControl method through the base class's saveToServer, which can log in again once on a
 * session timeout. A reply whose exist flag is 1 is forwarded with ATTACH_GETOTHER_SUCC and the
 * raw reply text. Every other outcome sends ATTACH_GETOTHER_FAIL, with an error text only in the
 * offline case.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.controller.JsonConGetOtherControllerParamInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConGetOtherControllerRetInfo;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.json.service.ReturnObj;

import java.lang.ref.WeakReference;

/**
 * 校验智能终端是否存在（异步子线程处理）<br>
 * <br>
 * 用于检测智能终端是否存在
 * 
 */
public class ValidControllerInfoAsyncTask extends BaseAsyncTask {

    private WeakReference<AttachControllerSettingVO> mSettingInfo;

    public ValidControllerInfoAsyncTask(Context context, BaseActivity.MessageHandler handler,
            AttachControllerSettingVO settingInfo) {
        super(context, handler);
        mSettingInfo = new WeakReference<AttachControllerSettingVO>(settingInfo);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Stored in the base field so a re-login inside saveToServer can replace it.
        sessionId = params[0];
        String official = params[1];

        what = 1;
        msg = "";
        sendMessageOut(what, msg);

        // Without a network connection no request is made and the failure branch below is taken.
        boolean isConnetInternet = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnetInternet) {
            JsonConGetOtherControllerParamInfo param = new JsonConGetOtherControllerParamInfo();
            param.setSessionId(sessionId);
            param.setCode(mSettingInfo.get().getCode());
            param.setText2(mSettingInfo.get().getSecondClazzDescription());
            param.setText3(mSettingInfo.get().getThridClazzDescription());
            param.setOfficial(official);

            try {
                ReturnObj rerurnObj = saveToServer(param, "getOtherControl");
                // The reply message holds the JSON body that is parsed into the result object.
                msg = rerurnObj.getMsg();
                JsonConGetOtherControllerRetInfo retInfo = JsonUtil.readObjectFromJson(msg,
                        JsonConGetOtherControllerRetInfo.class);
                // An unparseable reply (null) or an exist flag other than 1 both count as not
                // found.
                if (retInfo == null || retInfo.isExist() != 1) {
                    what = ConstantInterface.ATTACH_GETOTHER_FAIL;
                    msg = "";
                } else {
                    what = ConstantInterface.ATTACH_GETOTHER_SUCC;

                    // Sends directly and returns early, skipping the final send, so success is
                    // reported exactly once with the reply text.
                    info.clear();
                    info.put("msg", msg);
                    EventManager.sendMsgToHandle(m_handler, what, info);
                    return null;
                }
            } catch (UserOffLineException e) {
                what = ConstantInterface.ATTACH_GETOTHER_FAIL;
                // Carries the localised session text produced by the base class's session check.
                msg = e.getMessage();
            } catch (RequestFailException e) {
                what = ConstantInterface.ATTACH_GETOTHER_FAIL;
                msg = "";
            } catch (Exception e) {
                what = ConstantInterface.ATTACH_GETOTHER_FAIL;
                msg = "";
            }

        } else {
            msg = "";
            what = ConstantInterface.ATTACH_GETOTHER_FAIL;
        }
        sendMessageOut(what, msg);
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Releases the setting after the base class has cleared the context.
        mSettingInfo.clear();
        mSettingInfo = null;
    }

}
