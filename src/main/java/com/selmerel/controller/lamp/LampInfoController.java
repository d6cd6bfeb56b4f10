/*
 * Stores and looks up lamp devices for a user, keyed by device MAC plus user name, through a DAO
 * built per call from the weakly held Context. insertOrUpdateLampInfo looks up an existing row and
 * then either inserts or updates. The select methods filter by user and network name and pass
 * results through removeDuplicate, which also stamps each kept entry as local with role code "03".
 * searchLampInfo scans an in-memory list by MAC, and searchImgPath and searchIsNew read one field
 * from its match, with fallbacks when nothing matches.
 */
package com.selmerel.controller.lamp;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.lamp.LampDAO;
import com.velneria.dao.lamp.impl.LampDaoImpl;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.lamp.LampInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LampInfoController extends BaseController {

	private WeakReference<Context> mContext = null;

	public LampInfoController(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	/**
	 * 更新
	 * 
	 * @param lampInfo
	 * @return
	 */
	public boolean updateLampInfo(LampInfoVO lampInfo) {
		// Starts true and flips to false only when the DAO throws; the where values follow the
		// clause order, MAC then user name.
		boolean isSucc = true;
		try {
			LampDaoImpl dao = new LampDaoImpl(mContext.get());
			Class clazz = LampInfoVO.class;
			String where = " deviceMac=? and userName=? ";
			String[] whereValue = { lampInfo.getDeviceMac(),
					lampInfo.getUserName() };
			dao.update(lampInfo, clazz, where, whereValue);
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	/**
	 * 更新
	 * 
	 * @param lampInfo
	 * @param where
	 * @param whereValue
	 * @return
	 */
	public boolean updateLampInfo(LampInfoVO lampInfo, String where,
			String[] whereValue) {
		// The caller supplies the clause and its arguments, which must match its placeholders in
		// number and order.
		boolean isSucc = true;
		try {
			LampDaoImpl dao = new LampDaoImpl(mContext.get());
			dao.update(lampInfo, LampInfoVO.class, where, whereValue);
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	/**
	 * 添加或更新灯具信息
	 * 
	 * @param vo
	 * @return
	 */
	public boolean insertOrUpdateLampInfo(LampInfoVO vo) {
		boolean isSucc = true;
		String userName = vo.getUserName();
		LampDAO dao = new LampDaoImpl(mContext.get());
		String[] columns = { "userName", "deviceMac" };
		String[] values = { userName, vo.getDeviceMac() };
		// This lookup and the insert or update below sit outside any try, so DAO exceptions reach
		// the caller; when none is thrown the method returns true.
		LampInfoVO existVO = dao.getByColumn(columns, values,
				LampInfoVO.class);
		// 不存在
		if (existVO == null) {
			dao.insert(vo);
		} else {
			Class clazz = String.class;
			String where = "userName=? and deviceMac=?";
			// values is reused as the where arguments, which works because its order, user name
			// then MAC, matches this clause.
			dao.update(vo, clazz, where, values);
		}
		return isSucc;
	}

	/**
	 * 查询所有该局域网下的灯具
	 * 
	 * @param userName
	 * @param ssid
	 * @return
	 */
	public List<LampInfoVO> selectLampList(String userName, String ssid) {
		LampDAO dao = new LampDaoImpl(mContext.get());
		String selection = " userName=? and ssid=?";
		String[] selectionArgs = { userName, ssid };
		// 判断是否为访客登录
		if (userName.equals(RoleEnum.visitor.getValue())) {
			selection = " userName=? and ssid=? and roleCode=?";
			selectionArgs = new String[] { userName, ssid,
					"03" };
		}
		List<LampInfoVO> retList = dao.find(null, selection, selectionArgs,
				null, null, null, null);
		// removeDuplicate modifies the entries it keeps before the DAO's list is cleared.
		List<LampInfoVO> ret = removeDuplicate(retList);
		retList.clear();
		return ret;
	}

	/**
	 * 查询该用户名下的设备
	 * 
	 * @param userName
	 * @param ssid
	 * @return
	 */
	public List<LampInfoVO> selectUserLampList(String userName, String ssid) {
		LampDAO dao = new LampDaoImpl(mContext.get());
		String selection = " userName=? ";
		String[] selectionArgs = { userName };
		// 判断是否为访客登录
		List<LampInfoVO> ret = null;
		// For the visitor name no query runs and the result stays null rather than an empty list,
		// so callers must check for null.
		if (!userName.equals(RoleEnum.visitor.getValue())) {
			List<LampInfoVO> retList = dao.find(null, selection, selectionArgs,
					null, null, null, null);
			ret = removeDuplicate(retList);
			retList.clear();
		}
		return ret;
	}


	/**
	 * 删除数据库（已经在线上删除的同步到本地）
	 * 
	 * @param lampInfo
	 * @return
	 */
	public boolean deleteLampList(LampInfoVO lampInfo) {
		boolean isSucc = false;
		try {
			LampDAO dao = new LampDaoImpl(mContext.get());
			String where = " deviceMac=? and userName=? ";
			String[] whereValue = { lampInfo.getDeviceMac(),
					lampInfo.getUserName() };
			dao.delete(lampInfo, where, whereValue);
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
	public List<LampInfoVO> removeDuplicate(List<LampInfoVO> srcList) {
		List<LampInfoVO> list = new ArrayList<LampInfoVO>();
		for (LampInfoVO info : srcList) {
			if (!list.contains(info)) {
				// Each kept entry is modified in place, so those objects carry role code "03" and
				// the local flag wherever else they are referenced; later duplicates are skipped
				// untouched.
				info.setRoleCode("03");
				info.setLocal(true);
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * 根据MAC地址查找列表中的灯具信息
	 * 
	 * @param mac
	 * @param list
	 * @return
	 */
	public LampInfoVO searchLampInfo(String mac, List<LampInfoVO> list) {
		LampInfoVO retInfo = null;
		// A null list gives null without scanning.
		if (list != null) {
			Iterator<LampInfoVO> iterator = list.iterator();
			while (iterator.hasNext()) {
				LampInfoVO infoVO = iterator.next();
				// A null mac throws.
				if (!mac.equalsIgnoreCase(infoVO.getDeviceMac())) {
					continue;
				}
				retInfo = infoVO;
				break;
			}
		}
		return retInfo;
	}

	/**
	 * 根据MAC地址查询所对应的灯具的图片路径
	 * 
	 * @param mac
	 * @return
	 */
	public String searchImgPath(String mac, List<LampInfoVO> list) {
		// An empty string, not null, comes back when no lamp matches, including when list is null.
		String imgPath = "";
		LampInfoVO infoVO = searchLampInfo(mac, list);
		if (infoVO != null) {
			imgPath = infoVO.getImgPath();
		}
		return imgPath;
	}
	
	/**
	 * 根据MAC地址查询所对应的灯具的新设备状态
	 * 
	 * @param mac
	 * @return
	 */
	public boolean searchIsNew(String mac, List<LampInfoVO> list) {
		boolean state = false;
		LampInfoVO infoVO = searchLampInfo(mac, list);
		if (infoVO != null) {
			// No match yields false, the same as a matched device that is not new.
			state = infoVO.isNewDevice();
		}
		return state;
	}

}
