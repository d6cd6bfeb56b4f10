/*
 * Adds a new remote-control button, or renames or re-images an existing one, in the background,
 * then updates the owning setting and notifies the handler. The constructor receives the shared
 * key-to-value list and position map, which addButton updates in place after the database write,
 * and the entry that editButton changes. doInBackground reads the text from params[0] and the
 * action from params[1], and picks addButton for "add" and editButton for any other value. After a
 * successful save it updates the setting and sends ATTACH_ADD_SUCC or ATTACH_EDIT_SUCC with an
 * empty message.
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
import java.util.Map;

/**
 * 添加和编辑遥控器按钮名称AsyncTask
 */
public class AddButtonAsyncTask extends BaseAsyncTask {
	/**
	 * doInBackground compares params[1] against ADD only, so EDIT or any other value takes the
	 * edit path.
	 */
	public static final String ADD = "add";
	public static final String EDIT = "edit";
	/** 映射关系 */
	private List<AttachControllerKey2ValueVO> mKey2Values;
	/** 映射关系集合 */
	private Map<Integer, AttachControllerKey2ValueVO> mKey2ValueMap;
	private AttachRemoteController arcController;
	private int mFlag;// 1按钮文字,2按钮图片
	private AttachControllerKey2ValueVO mKey2Value;
	private WeakReference<AttachControllerSettingVO> mSettingInfo;

	/**
	 * 添加和编辑遥控器按钮名称AsyncTask
	 * @param context
	 * @param handler
	 */
	public AddButtonAsyncTask(Context context, BaseActivity.MessageHandler handler, List<AttachControllerKey2ValueVO> key2Values,
			Map<Integer, AttachControllerKey2ValueVO> map, int flag, AttachControllerKey2ValueVO key2Value,
			AttachControllerSettingVO settingVO) {
		super(context, handler);
		this.mKey2Values = key2Values;
		this.mKey2ValueMap = map;
		this.mFlag = flag;
		this.mKey2Value = key2Value;
		this.mSettingInfo = new WeakReference<AttachControllerSettingVO>(settingVO);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String name = params[0];
		String action = params[1];
		// addButton and editButton use this field, not the local declared below, so the field must
		// be set before either of them runs.
		arcController = new AttachRemoteController(this.mContext.get());
		AttachRemoteController arcController = new AttachRemoteController(this.mContext.get());
		boolean saved;
		if (ADD.equals(action)) {
			saved = addButton(name);
			what = ConstantInterface.ATTACH_ADD_SUCC;
		} else {
			saved = editButton(name);
			what = ConstantInterface.ATTACH_EDIT_SUCC;
		}
		if (!saved) {
			return false;
		}
		// A setting whose state is 1 is updated with argument 1, and every other state is updated
		// with 2.
		if (mSettingInfo.get().getState() != 1) {
			arcController.updateSettingInfo(mSettingInfo.get(), 2);
		} else {
			arcController.updateSettingInfo(mSettingInfo.get(), 1);
		}
		msg = "";
		sendMessageOut(what, msg);
		// A failed add/edit returns early above, so the message code is only sent after a
		// successful save.
		return null;
	}

	/**
	 * 添加按钮功能
	 * @param value
	 * @return
	 */
	private boolean addButton(String value) {
		try {
			AttachControllerKey2ValueVO key2Value = new AttachControllerKey2ValueVO();
			// Nothing else here sets the new entry's position, so the map key used below comes
			// from whatever getMaxCustomKey writes into key2Value from the existing list.
			AttachManager.getMaxCustomKey(this.mKey2Values, key2Value);
			if (this.mFlag == 1) {
				key2Value.setName(value);
			} else {
				key2Value.setImage(value);
			}
			// Code, setting id and setting name are copied from the first existing entry; an empty
			// list throws here, and the catch returns false.
			AttachControllerKey2ValueVO tempInfo = this.mKey2Values.get(0);
			key2Value.setCode(tempInfo.getCode());
			key2Value.setSettingId(tempInfo.getSettingId());
			key2Value.setSettingName(tempInfo.getSettingName());
			arcController.insertOrUpdateKey2ValueInfo(key2Value);
			// The in-memory list and map change only after the insert succeeds, so a failed write
			// leaves them unchanged.
			this.mKey2Values.add(key2Value);
			this.mKey2ValueMap.put(key2Value.getPosition(), key2Value);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 修改按钮功能
	 * @param value
	 * @return
	 */
	private boolean editButton(String value) {
		try {
			if (this.mFlag == 1) {
				this.mKey2Value.setName(value);
			} else {
				this.mKey2Value.setImage(value);
			}
			arcController.insertOrUpdateKey2ValueInfo(this.mKey2Value);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
