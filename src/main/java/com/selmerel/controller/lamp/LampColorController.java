/*
 * Keeps the local lamp colour table in step with a list from elsewhere. Each public method builds
 * a fresh DAO from the held Context, filters rows by user name and type or by identity, and
 * reports success as a boolean. synchronousColorList reads the local rows through selectColorList,
 * inserts the missing ones and deletes the stale ones. removeDuplicate collapses repeated rows
 * using equals.
 */
package com.selmerel.controller.lamp;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.lamp.LampColorDAO;
import com.velneria.dao.lamp.impl.LampColorImpl;
import com.velneria.vo.lamp.LampColorVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LampColorController extends BaseController {

	private WeakReference<Context> mContext = null;

	public LampColorController(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	/**
	 * 添加颜色信息
	 * 
	 * @param vo
	 * @return
	 */
	public boolean insertOrUpdateColorInfo(LampColorVO vo) {
		boolean isSucc = false;
		try {
			LampColorDAO dao = new LampColorImpl(mContext.get());
			// Always calls insert, whether or not a matching row exists; any exception leaves the
			// result false.
			dao.insert(vo);
			isSucc = true;
		} catch (Exception e) {

		}
		return isSucc;
	}

	/**
	 * 查询颜色列表
	 * 
	 * @param userName
	 *            当前登录用户名
	 * @param type
	 *            类型 ID
	 * @return
	 */
	public List<LampColorVO> selectColorList(String userName, String type) {
		LampColorDAO dao = new LampColorImpl(mContext.get());
		String selection = " userName=? and type=?";
		String[] selectionArgs = { userName, type };
		List<LampColorVO> retList = dao.find(null, selection, selectionArgs,
							null, null, null, null);
		List<LampColorVO> ret = removeDuplicate(retList);
		// The DAO's list is emptied after its unique entries are copied, so the caller only holds
		// the deduplicated list.
		retList.clear();
		return ret;
	}

	/**
	 * 同步颜色列表信息
	 * 
	 * @param serList
	 * @return
	 */
	public boolean synchronousColorList(List<LampColorVO> serList, String userName, String type) {
		boolean isSucc = false;
		try {
			// Membership checks below rely on LampColorVO.equals; e.g. server [A, B] and local [B,
			// C] insert A and delete C, leaving B untouched.
			List<LampColorVO> localList = selectColorList(userName, type);
			for (LampColorVO lampColorVO : serList) {
				if (!localList.contains(lampColorVO)) {
					insertOrUpdateColorInfo(lampColorVO);
				}
			}
			// 2 新更新的信息从本地删除（线上已经禁用的）
			for (LampColorVO lampColorVO : localList) {
				if (!serList.contains(lampColorVO)) {
					deleteColorList(lampColorVO);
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
	 * @param colorInfo
	 * @return
	 */
	public boolean deleteColorList(LampColorVO colorInfo) {
		boolean isSucc = false;
		try {
			LampColorDAO dao = new LampColorImpl(mContext.get());
			// The where clause uses identity only, not user name or type.
			String where = " identity=? ";
			String[] whereValue = { colorInfo.getIdentity() };
			dao.delete(colorInfo, where, whereValue);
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
	public List<LampColorVO> removeDuplicate(List<LampColorVO> srcList) {
		List<LampColorVO> list = new ArrayList<LampColorVO>();
		// Keeps the first occurrence in original order, e.g. [A, B, A] becomes [A, B]; each
		// contains scan makes this quadratic in list size.
		for (LampColorVO info : srcList) {
			if (!list.contains(info)) {
				list.add(info);
			}
		}
		return list;
	}
}
