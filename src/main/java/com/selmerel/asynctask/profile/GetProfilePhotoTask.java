/*
 * Fetches a scene photo from the server by calling saveToServer with "getScenePhoto" and writes it
 * to local storage as a PNG. doInBackground takes the session id, scene id, file name and
 * directory. It stores the photo string, file name and directory in fields, and then calls
 * saveImageinfo. saveImageinfo reads those fields and sets what to PROFILE_GETPHOTO_SUCC only
 * after the file has been flushed and closed. The handler receives what=1 at the start and one
 * final message.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.profile.JsonGetProfilePhotoParamInfo;
import com.velneria.vo.asyncJson.profile.JsonGetProfilePhotoRetInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 获取情景图片并保存到本地的异步任务
 */
public class GetProfilePhotoTask extends BaseAsyncTask {

    /**
     * 情景图片信息
     */
    private String photo;

    /**
     * 全局变量：保存图片名称
     */
    private String fileName;

    /**
     * 全局变量：保存图片路径
     */
    private String fileDir;

    public GetProfilePhotoTask(Context context, BaseActivity.MessageHandler handler) {
        super(context, handler);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        sessionId = params[0];
        String sceneId = params[1];
        // The file name and directory are stored as fields because saveImageinfo reads them
        // instead of taking arguments.
        fileName = params[2];
        fileDir = params[3];
        what = 1;
        msg = "";
        sendMessageOut(what, msg);
        boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
        // 网络连接正常
        if (isConnected) {
            JsonGetProfilePhotoParamInfo paramInfo = new JsonGetProfilePhotoParamInfo();
            paramInfo.setSessionId(sessionId);
            paramInfo.setSceneId(sceneId);
            paramInfo.setFileName(fileName);
            try {
                ReturnObj result = saveToServer(paramInfo, "getScenePhoto");
                // 4 stands when the reply is not successful, the photo is empty, or writing fails;
                // only a completed write changes it to PROFILE_GETPHOTO_SUCC.
                what = 4;
                if (result.isSucc()) {
                    String msg = result.getMsg();
                    JsonGetProfilePhotoRetInfo retInfo = JsonUtil.readObjectFromJson(msg,
                            JsonGetProfilePhotoRetInfo.class);
                    // The photo text is passed to ImageConversion.stringtoBitmap; an empty or null
                    // value skips writing.
                    photo = retInfo.getPhoto();
                    // Runs on the background thread; its outcome is reported only through the what
                    // field.
                    saveImageinfo();
                }
            } catch (UserOffLineException e) {
                what = ConstantInterface.USER_OFFLINE;
                msg = e.getMessage();
                e.printStackTrace();
            } catch (RequestFailException e) {
                what = 2;
                msg = e.getMessage();
                e.printStackTrace();
            }
        } else {
            // 未连接到网络，说明网络有问题
            what = ConstantInterface.NETWORK_ERROR;
            msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
        }
        sendMessageOut(what, msg);
        return null;
    }

    /**
     * 获取图片信息后，本地图片更新
     */
    public void saveImageinfo() {
        if (!TextUtils.isEmpty(photo)) {
            Bitmap bm = ImageConversion.stringtoBitmap(photo);
            if (bm == null) {
                return;
            }
            try {
                File dirFile = new File(fileDir);
                // mkdir creates only the last directory level. If a parent is missing, the
                // FileOutputStream below throws and what stays 4.
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                // The path is a plain concatenation, so fileDir must end with a path separator.
                // For example, "photos" and "a.png" give "photosa.png".
                File myCaptureFile = new File(fileDir + fileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                        myCaptureFile));
                // PNG compression ignores the quality argument. A string that cannot be decoded
                // into a bitmap returns earlier, leaving the result at 4.
                bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                what = ConstantInterface.PROFILE_GETPHOTO_SUCC;
            } catch (IOException e) {
                // An I/O failure is only printed, and the result stays at 4.
                e.printStackTrace();
            }
        }
    }
}
