/*
 * Renames a terminal's function key on a background thread, or renames a grouped key whose value
 * is built from several keys. doInBackground takes the new name from params[0]. It picks the group
 * path when a key list was passed and the single path otherwise. Both paths save a fresh key
 * record through AttachRemoteController and change the in-memory key only if that save succeeds.
 * On success the setting is saved again, the key joins the setting's key list if it is absent, and
 * CONTROLLER_SAVENAME_SUCC is sent. A failed save sends nothing.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.controller.attach.AttachRemoteController;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 用于更新智能终端的功能信息 <br>
 * <br>
 * 
 */
public class UpdateKeyInfoAsyncTask extends BaseAsyncTask {

    /**
     * The key being renamed; it receives the new name, and on the group path the new value, only
     * after a successful save.
     */
    private WeakReference<AttachControllerKey2ValueVO> mKey2Value;
    /**
     * Non-null selects the group path; its keys are combined by AttachManager into the saved
     * value.
     */
    private List<AttachControllerKey2ValueVO> mKey2Values;
    /**
     * Setting that owns the key; it is re-saved and its key list updated on success.
     */
    private WeakReference<AttachControllerSettingVO> mSettingInfo;

    public UpdateKeyInfoAsyncTask(Context context, BaseActivity.MessageHandler handler,
            AttachControllerKey2ValueVO key2Value, List<AttachControllerKey2ValueVO> key2Values,
            AttachControllerSettingVO settingVO) {
        super(context, handler);
        mKey2Value = new WeakReference<AttachControllerKey2ValueVO>(key2Value);
        mKey2Values = key2Values;
        mSettingInfo = new WeakReference<AttachControllerSettingVO>(settingVO);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String name = params[0];

        AttachRemoteController arcController = new AttachRemoteController(mContext.get());
        boolean isSucc;
        if (null != mKey2Values) {
            isSucc = saveGroupInfo(name, arcController);
        } else {
            isSucc = saveInfo(name, arcController);
        }

        if (isSucc) {
            // Passes 1 when the setting's state is 1 and 2 for any other state.
            if (mSettingInfo.get().getState() != 1) {
                arcController.updateSettingInfo(mSettingInfo.get(), 2);
            } else {
                arcController.updateSettingInfo(mSettingInfo.get(), 1);
            }

            // contains() guards against adding the same key object twice when a key that is
            // already listed is renamed again.
            if (!mSettingInfo.get().getKey2Values().contains(mKey2Value.get())) {
                mSettingInfo.get().getKey2Values().add(mKey2Value.get());
            }

            what = ConstantInterface.CONTROLLER_SAVENAME_SUCC;
            msg = "";
            sendMessageOut(what, msg);
        }

        return null;
    }

    /**
     * Builds a new record from the key's setting id, key, position and value with only the name
     * replaced, so the stored object is changed only after the save succeeds.
     */
    private boolean saveInfo(String name, AttachRemoteController arcController) {
        AttachControllerKey2ValueVO keyInfo = new AttachControllerKey2ValueVO();
        keyInfo.setSettingId(mKey2Value.get().getSettingId());
        keyInfo.setKey(mKey2Value.get().getKey());
        keyInfo.setPosition(mKey2Value.get().getPosition());
        keyInfo.setName(name);
        keyInfo.setValue(mKey2Value.get().getValue());
        boolean isSucc = arcController.insertOrUpdateKey2ValueInfo(keyInfo);
        if (isSucc) {
            mKey2Value.get().setName(name);
        }
        return isSucc;
    }

    /**
     * Same as saveInfo, except that the value is the combined string of all keys in mKey2Values.
     */
    private boolean saveGroupInfo(String name, AttachRemoteController arcController) {
        AttachControllerKey2ValueVO keyInfo = new AttachControllerKey2ValueVO();
        keyInfo.setSettingId(mKey2Value.get().getSettingId());
        keyInfo.setKey(mKey2Value.get().getKey());
        keyInfo.setPosition(mKey2Value.get().getPosition());
        keyInfo.setName(name);
        // Kept so the in-memory key gets the same combined value that was saved.
        String value = AttachManager
                .getGroupValueStr(mKey2Values);
        keyInfo.setValue(AttachManager
                .getGroupValueStr(mKey2Values));
        boolean isSucc = arcController.insertOrUpdateKey2ValueInfo(keyInfo);
        if (isSucc) {
            mKey2Value.get().setName(name);
            mKey2Value.get().setValue(value);
        }
        return isSucc;
    }
}
