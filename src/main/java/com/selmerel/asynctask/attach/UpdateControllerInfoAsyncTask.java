/*
 * Saves an edited terminal setting on a background thread and reports the outcome to the
 * activity's handler. doInBackground first sends what 1 with an empty message, then sets the
 * setting's state to 2. When an image path is given it also flags the image for update. It then
 * writes the setting through AttachRemoteController and copies the new name into the config record
 * found by user name, the constant 4 and the setting id. A shortcut under the previous name is
 * removed if the name changed, the single result message is sent, and onPostExecute drops the
 * setting reference.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.controller.attach.AttachShortCutController;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachControllerCommonActivity;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.lang.ref.WeakReference;

/**
 * 更新智能终端配置信息（异步子线程处理）<br>
 * <br>
 * 用于更新智能终端配置信息
 * 
 */
public class UpdateControllerInfoAsyncTask extends BaseAsyncTask {

    /**
     * Held weakly so the task does not keep the setting alive; every use goes through get(), and a
     * collected object makes the calls below throw.
     */
    private WeakReference<AttachControllerSettingVO> mSettingInfo;

    /**
     * Name before editing; an empty value skips the shortcut cleanup, and an equal name means no
     * shortcut is deleted.
     */
    private String mPreSettingName = "";

    public UpdateControllerInfoAsyncTask(Context context, BaseActivity.MessageHandler handler,
                                         AttachControllerSettingVO settingInfo, String preSettingName) {
        super(context, handler);
        mSettingInfo = new WeakReference<AttachControllerSettingVO>(settingInfo);
        mPreSettingName = preSettingName;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] is the image file path; a null or empty path leaves the stored image
        // untouched.
        String imgFilePath = params[0];

        what = 1;
        msg = "";
        sendMessageOut(what, msg);

        try {
            AttachRemoteController arcController = new AttachRemoteController(mContext.get());
            mSettingInfo.get().setState(2);
            if (!TextUtils.isEmpty(imgFilePath)) {
                mSettingInfo.get().setNeedUpdateImage(true);
                mSettingInfo.get().setState(2);
                mSettingInfo.get().setImgFath(imgFilePath);
            }

            // Persists the setting together with the image flag and path set just above when a
            // path was given.
            arcController.updateSettingInfo(mSettingInfo.get());

            MAppDataController controller = new MAppDataController(mContext.get());
            MConfigInfoVO configVO = controller.queryMSettingConfigInfo(
                    mSettingInfo.get().getUserName(), 4, mSettingInfo.get()
                            .getId());
            // With no matching config record there is nothing to rename, and the update still
            // counts as success.
            if (null != configVO) {
                configVO.setTitle(mSettingInfo.get().getName());
                controller.insertOrUpdateAppConfigInfo(configVO);
            }

            what = ConstantInterface.ATTACH_EDIT_SUCC;
            msg = "";
        } catch (Exception e) {
            what = 4;
            msg = ResourcesUtil.getString(mContext.get(), R.string.add_controller_fail);
        }

        // Runs whether or not the update succeeded, and its errors are only printed, so they never
        // change the reported result. Example: previous name "Hall" and saved name "Lobby" delete
        // the shortcut titled "Hall".
        try {
            if (!TextUtils.isEmpty(mPreSettingName)
                    && !mPreSettingName.equals(mSettingInfo.get().getName())) {
                AttachShortCutController shortCutController = new AttachShortCutController();
                shortCutController.delShortcut(mContext.get(),
                        AttachControllerCommonActivity.class, mPreSettingName, mContext.get()
                                .getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendMessageOut(what, msg);
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The base call clears the context first; this override then releases its own setting
        // reference.
        super.onPostExecute(result);
        mSettingInfo.clear();
        mSettingInfo = null;
    }
}
