/*
 * Refreshes a list of controller default types that the caller owns, changing it in place. The
 * list is cleared, then refilled from queryDefaultTypeInfo, with each entry's first-class
 * description looked up through AttachManager. Finally ATTACH_ADD_REFRESHTYPE_COMPLETE is posted.
 * Any exception during loading is swallowed, so the message is sent regardless.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.controller.attach.AttachRemoteController;
import com.velneria.vo.attach.AttachControllerDefaultTypeVO;

import java.util.List;

public class LoadControllerDefaultTypeAsyncTask extends BaseAsyncTask {

	/**
	 * This is the same list object the caller passed. It is changed on the background thread, so
	 * read it only after the completion message arrives.
	 */
	private List<AttachControllerDefaultTypeVO> mTypeList;

	public LoadControllerDefaultTypeAsyncTask(Context context, BaseActivity.MessageHandler handler, List<AttachControllerDefaultTypeVO> typeList) {
		super(context, handler);
		mTypeList = typeList;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		try {
			AttachRemoteController arcController = new AttachRemoteController(mContext.get());
			// The list is cleared before the query, so a failed query leaves it empty and the "01"
			// fallback below applies.
			mTypeList.clear();
			List<AttachControllerDefaultTypeVO> types = arcController.queryDefaultTypeInfo();

			for (AttachControllerDefaultTypeVO typeVO : types) {
				// Each entry's description is derived from its first-class code before the entries
				// are added to the caller's list.
				typeVO.setFirstClazzDescription(AttachManager.getControllerTypeName(mContext.get(), typeVO.getFirstClazz()));
			}

			mTypeList.addAll(types);
		} catch (Exception e) {
		}

		what = ConstantInterface.ATTACH_ADD_REFRESHTYPE_COMPLETE;
		msg = "";

		// The list is never empty when ATTACH_ADD_REFRESHTYPE_COMPLETE is sent: type "01" is added
		// when nothing was loaded.
		if (mTypeList.size() == 0) {
			//没有类型时默认添加"01"类型
			AttachControllerDefaultTypeVO tempVO = new AttachControllerDefaultTypeVO();
			tempVO.setFirstClazz("01");
			tempVO.setFirstClazzDescription(AttachManager.getControllerTypeName(mContext.get(),"01"));

			mTypeList.add(tempVO);
		}

		sendMessageOut(what, msg);

		return null;
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);

	}
}
