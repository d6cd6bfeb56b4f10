/*
 * Uploads one colour entry to the server in the background and, once the server confirms, stores
 * it locally for the current user. doInBackground takes the session id and a type from its
 * arguments and sends both with mColorInfo under the action "lightAddColor". It reports the
 * outcome through what and msg in one final message after the code-1 start message. addLocalColor
 * reads the type field that doInBackground sets, so it only holds a meaningful type after that
 * assignment.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.lamp.LampColorController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.utils.ColorUtil;
import com.velneria.vo.asyncJson.lamp.JsonLampColorAddInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampColorVO;
import com.velneria.vo.user.UserVO;

public class AddLampColorAsyncTask extends BaseAsyncTask {
    private Context context;
    private EALightColorInfo mColorInfo;
    private UserVO curUser;
    private String type;

    public AddLampColorAsyncTask(Context context, BaseActivity.MessageHandler handler,
            EALightColorInfo colorInfo, UserVO user) {
        super(context, handler);
        this.curUser = user;
        this.context = context;
        this.mColorInfo = colorInfo;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        what = 1;
        msg = "";
        sendMessageOut(what, msg);

        what = ConstantInterface.NETWORK_ERROR;
        sessionId = params[0];
        // Type is kept in a field because addLocalColor reuses it for the local record.
        type=params[1];
        boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnected) {
            JsonLampColorAddInfo addInfo = new JsonLampColorAddInfo();
            addInfo.setColor(mColorInfo);
            addInfo.setSessionId(sessionId);
            addInfo.setType(type);
            try {
                ReturnObj ret = super.saveToServer(addInfo, "lightAddColor");
                // A false result skips the local save and leaves what at NETWORK_ERROR with an
                // empty msg.
                boolean isSuccess = ret.isSucc();
                if (isSuccess) {
                    addLocalColor();
                    what = 5;
                    msg = context.getResources().getString(
                            R.string.alarm_info_add_ok);
                }
            } catch (UserOffLineException e) {
                what = ConstantInterface.USER_OFFLINE;
                msg = e.getMessage();
            } catch (RequestFailException e) {
                what = 4;
                msg = e.getMessage();
            }
        } else {
            String tip = context.getResources().getString(R.string.tip_network);
            msg = tip;
        }

        sendMessageOut(what, msg);
        // Always returns null, so the outcome is carried only by the handler message.
        return null;
    }

    /**
     * 保存颜色到本地.
     */
    public void addLocalColor() {
        LampColorController colorCon = new LampColorController(
                mContext.get());
        LampColorVO colorInfoVo = new LampColorVO();
        colorInfoVo.setType(type);
        // curUser must be non-null here, since its user name owns the local record.
        colorInfoVo.setUserName(curUser.getUserName());
		// The colour is stored as the decimal text of the int from ColorUtil.getColorThreeValue;
		// for example 16711680 becomes "16711680".
		int color=ColorUtil.getColorThreeValue(mColorInfo);
		colorInfoVo.setColor(new StringBuilder(String.valueOf(color)).toString());
		colorCon.insertOrUpdateColorInfo(colorInfoVo);
    }

}
