/*
 * Mirrors lamp event records between a supplied list and the local store, through a DAO created
 * per call from the weakly held Context. synchronousEventList first reads every local row with
 * selectAllEventList and inserts server entries not found locally. It then deletes, by identity,
 * local entries absent from the server list. selectEventList filters by type code and deduplicates
 * with removeDuplicate. Failures inside the try blocks become a false return, while the select
 * methods let exceptions propagate.
 */
package com.selmerel.controller.lamp;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.lamp.LampEventInfoDAO;
import com.velneria.dao.lamp.impl.LampEventInfoDaoImpl;
import com.velneria.vo.lamp.LampEventInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LampEventController extends BaseController {

	private WeakReference<Context> mContext = null;

	public LampEventController(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	/**
	 * 添加相应的事件信息
	 * 
	 * @param vo
	 * @return
	 */
	public boolean insertOrUpdateEventInfo(LampEventInfoVO vo) {
		boolean isSucc = false;
		try {
			LampEventInfoDAO dao = new LampEventInfoDaoImpl(mContext.get());
			// Inserts unconditionally; no lookup for an existing row happens here.
			dao.insert(vo);
			isSucc = true;
		} catch (Exception e) {

		}
		return isSucc;
	}

	/**
	 * 查询所有事件信息
	 * 
	 * @return
	 */
	public List<LampEventInfoVO> selectAllEventList() {
		LampEventInfoDAO dao = new LampEventInfoDaoImpl(mContext.get());
		// Unlike selectEventList, this result is neither filtered nor deduplicated, so repeated
		// local rows appear repeatedly in localList during synchronisation.
		return dao.find();
	}

	/**
	 * 根据类型查询本地事件数据列表
	 * 
	 * @param type
	 * @return
	 */
	public List<LampEventInfoVO> selectEventList(String type) {
		LampEventInfoDAO dao = new LampEventInfoDaoImpl(mContext.get());
		String selection = "typeCode=?";
		String[] selectionArgs = { type };
		List<LampEventInfoVO> retList = dao.find(null, selection,
											selectionArgs, null, null, null,
											null);
		List<LampEventInfoVO> ret = removeDuplicate(retList);
		// The DAO's list is emptied once its unique entries have been copied into the new list.
		retList.clear();
		return ret;
	}

	/**
	 * 同步事件列表信息
	 * 
	 * @param serList
	 * @return
	 */
	public boolean synchronousEventList(List<LampEventInfoVO> serList) {
		boolean isSucc = false;
		try {
			/*
			 * 1 新添加的信息添加到本地（线上新添加的）
			 */
			List<LampEventInfoVO> localList = selectAllEventList();
			for (LampEventInfoVO lampEventVO : serList) {
				if (!localList.contains(lampEventVO)) {
					insertOrUpdateEventInfo(lampEventVO);
				}
			}
			// 2 新更新的信息从本地删除（线上已经禁用的）
			for (LampEventInfoVO lampEventVO : localList) {
				// Example: serList [A, B] with local [B, C] inserts A in the first loop, then
				// deletes C here.
				if (!serList.contains(lampEventVO)) {
					deleteEventList(lampEventVO);
				}
			}
			isSucc = true;
		} catch (Exception e) {

		}
		return isSucc;
	}

	/**
	 * 删除数据库（已经在线上删除的同步到本地）
	 * 
	 * @param eventInfo
	 * @return
	 */
	public boolean deleteEventList(LampEventInfoVO eventInfo) {
		boolean isSucc = false;
		try {
			LampEventInfoDAO dao = new LampEventInfoDaoImpl(mContext.get());
			// The where clause uses identity only, not the type code.
			String where = " identity=? ";
			String[] whereValue = { eventInfo.getIdentity() };
			dao.delete(eventInfo, where, whereValue);
			isSucc = true;
		} catch (Exception e) {

		}
		return isSucc;
	}

	/**
	 * 去重复
	 * 
	 * @param srcList
	 * @return
	 */
	public List<LampEventInfoVO> removeDuplicate(List<LampEventInfoVO> srcList) {
		List<LampEventInfoVO> list = new ArrayList<LampEventInfoVO>();
		// Keeps the first occurrence in original order, e.g. [A, B, A] becomes [A, B].
		for (LampEventInfoVO info : srcList) {
			if (!list.contains(info)) {
				list.add(info);
			}
		}
		return list;
	}
}
