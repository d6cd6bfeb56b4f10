/*
 * Manages a user's stored devices, keyed by user name and MAC: lookups, insert-or-update, delete,
 * and list queries that are de-duplicated and marked as local. Each method opens its own DAO from
 * a weakly held Context, so no DAO state is shared between calls. Visitor accounts are special:
 * their network query is narrowed to role code "03", while the full-list and single-device lookups
 * return null for them. Saving a device type or position inserts when that table is empty and
 * otherwise overwrites the first row found.
 */
package com.selmerel.controller.device;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.DeviceDAO;
import com.velneria.dao.device.impl.DeviceDaoImpl;
import com.velneria.dao.device.impl.DevicePositionDaoImpl;
import com.velneria.dao.device.impl.DeviceTypeDaoImpl;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DevicePositionVO;
import com.velneria.vo.device.DeviceTypeVO;
import com.velneria.vo.enums.RoleEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfoController extends BaseController {

	private WeakReference<Context> mContext;

	public DeviceInfoController(Context context) {
		this.mContext = new WeakReference<Context>(context);
	}

	/**
	 * 
	 * 描述：更新设备详细信息
	 * 
	 * @param deviceInfo
	 * @return boolean
	 */
	public boolean updateDeviceInfo(DeviceInfoVO deviceInfo) {

		// isSucc starts true and turns false only if building the DAO or the update throws; how
		// many rows changed is not checked.
		boolean isSucc = true;
		try {
			DeviceDaoImpl dao = new DeviceDaoImpl(this.mContext.get());
			Class<DeviceInfoVO> c = DeviceInfoVO.class;
			// Rows are matched by MAC and user name, both taken from the object being saved.
			String where = " deviceMac=? and userName=? ";
			String[] wherevalue = new String[] { deviceInfo.getDeviceMac(),
					deviceInfo.getUserName() };
			dao.update(deviceInfo, c, where, wherevalue);

		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	/**
	 * 
	 * 描述：更新设备详细信息
	 * 
	 * @param deviceInfo
	 * @param where
	 * @param wherevalue
	 * @return boolean
	 */
	public boolean updateDeviceInfo(DeviceInfoVO deviceInfo, String where,
			String wherevalue[]) {

		boolean isSucc = true;
		try {
			DeviceDaoImpl dao = new DeviceDaoImpl(this.mContext.get());
			dao.update(deviceInfo, DeviceInfoVO.class, where, wherevalue);

		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	/**
	 * 
	 * 描述：设备不存在则新增，存在则更新
	 * 
	 * @param vo
	 * @return boolean
	 */
	public boolean insertOrUpdateDeviceInfo(DeviceInfoVO vo) {
		boolean isSucc = true;
		String userName = vo.getUserName();
		DeviceDAO dao = new DeviceDaoImpl(this.mContext.get());

		String columnName[] = { "userName", "deviceMac" };
		String columnValue[] = { userName, vo.getDeviceMac() };

		// An existing row is sought by user name plus MAC; a hit leads to an update keyed on the
		// same pair, otherwise a fresh insert.
		DeviceInfoVO deviceInfo = dao.getByColumn((Object[]) columnName,
				(Object[]) columnValue, DeviceInfoVO.class);
		if (deviceInfo == null)
			dao.insert(vo);
		else {

			Class<String> c = String.class;
			String where = "userName=? and deviceMac=?";
			String wherevalue[] = { userName, vo.getDeviceMac() };

			dao.update(vo, c, where, wherevalue);
		}
		// Returns true whenever no exception escapes; the insert or update outcome is not
		// examined.
		return isSucc;
	}

	/**
	 * 
	 * 描述：当前网络所存在的设备列表 如果当前是访客，则只能查询访客设备
	 * 
	 * @param userName
	 * @param SSID
	 * @return List<DeviceInfoVO>
	 */
	public List<DeviceInfoVO> selectDeviceList(String userName, String SSID) {

		DeviceDAO dao = new DeviceDaoImpl(this.mContext.get());
		String where = " userName=? and ssid=?";
		String[] whereValue = new String[] { userName, SSID };
		// userName must be non-null since equals is called on it; for the visitor name the query
		// adds roleCode, e.g. visitor on SSID home gives arguments {visitor, home, 03}.
		if (userName.equals(RoleEnum.visitor.getValue())) {
			where = " userName=? and ssid=? and roleCode=?";
			whereValue = new String[] { userName, SSID, "03" };
		}
		List<DeviceInfoVO> retList = dao.find(null, where, whereValue, null,
				null, null, null);

		// removeDuplicate returns a separate ArrayList, so clearing the raw query list afterwards
		// does not empty the result.
		List<DeviceInfoVO> ret = this.removeDuplicate(retList);
		retList.clear();

		return ret;
	}

	/**
	 * 
	 * 描述：查询指定网络下的指定设备详细信息
	 * 
	 * @param userName
	 * @param mac
	 * @param SSID
	 * @return DeviceInfoVO
	 */
	public DeviceInfoVO selectDeviceBySSID(String userName, String mac,
			String SSID) {
		DeviceDAO dao = new DeviceDaoImpl(this.mContext.get());

		String columnName[] = { "userName", "deviceMac", "ssid" };
		String columnValue[] = { userName, mac, SSID };

		DeviceInfoVO deviceInfo = dao.getByColumn((Object[]) columnName,
				(Object[]) columnValue, DeviceInfoVO.class);

		return deviceInfo;

	}

	/**
	 * 描述：查询用户的全部设备，访客返回null
	 * 
	 * @param userName
	 * @param SSID
	 * @return
	 */

	public List<DeviceInfoVO> selectUserDeviceList(String userName, String SSID) {
		// ret stays null for the visitor name, so callers must handle null as well as an empty
		// list; other users get all their devices regardless of SSID.
		List<DeviceInfoVO> ret = null;
		DeviceDAO dao = new DeviceDaoImpl(this.mContext.get());
		String where = " userName=? ";
		String[] whereValue = new String[] { userName };
		// 非访客查询
		if (!userName.equals(RoleEnum.visitor.getValue())) {
			List<DeviceInfoVO> retList = dao.find(null, where, whereValue,
					null, null, null, null);
			ret = this.removeDuplicate(retList);
			retList.clear();
		}

		return ret;
	}

	/**
	 * 
	 * 描述：查询指定设备详细信息
	 * 
	 * @param userName
	 * @param mac
	 * @return DeviceInfoVO
	 */
	public DeviceInfoVO selectDeviceInfo(String userName, String mac) {
		DeviceDAO dao = new DeviceDaoImpl(this.mContext.get());
		DeviceInfoVO deviceInfo = null;

		String columnName[] = { "userName", "deviceMac" };
		String columnValue[] = { userName, mac };
		// Visitors skip the lookup and always get null.
		if (!userName.equals(RoleEnum.visitor.getValue())) {
			deviceInfo = dao.getByColumn((Object[]) columnName,
					(Object[]) columnValue, DeviceInfoVO.class);

		}
		return deviceInfo;

	}

	/**
	 * 
	 * 描述：删除设备
	 * 
	 * @param deviceInfo
	 * @return boolean
	 */
	public boolean deleteDeviceList(DeviceInfoVO deviceInfo) {
		boolean isSucc = false;

		try {
			DeviceDAO dao = new DeviceDaoImpl(this.mContext.get());
			String where = " deviceMac=? and userName=? ";
			String whereValue[] = new String[] { deviceInfo.getDeviceMac(),
					deviceInfo.getUserName() };

			dao.delete(deviceInfo, where, whereValue);

			// Reached only if delete returns without throwing; any exception maps to false.
			isSucc = true;
		} catch (Exception ex) {
			isSucc = false;
		}

		return isSucc;
	}

	/**
	 * 
	 * 描述：移除重复数据
	 * 
	 * @param srcList
	 * @return List<DeviceInfoVO>
	 */
	public List<DeviceInfoVO> removeDuplicate(List<DeviceInfoVO> srcList) {

		// Uses List.contains, so duplicates are decided by DeviceInfoVO.equals and the first
		// occurrence is kept: [A, B, A'] with A' equal to A yields [A, B].
		List<DeviceInfoVO> list = new ArrayList<DeviceInfoVO>();
		for (DeviceInfoVO info : srcList) {
			if (!list.contains(info)) {
				// 设置默认角色并标记为本地设备
				info.setRoleCode("03");
				info.setLocal(true);
				list.add(info);

			}
		}

		return list;
	}

	/**
	 * 查询设备类型
	 * 
	 * @return
	 */
	public List<DeviceTypeVO> getDeviceTypeInfo() {

		// Any exception during the lookup returns null instead of propagating.
		List<DeviceTypeVO> list = null;
		try {
			DeviceTypeDaoImpl dao = new DeviceTypeDaoImpl(this.mContext.get());
			list = dao.find();
		} catch (Exception e) {
			list = null;
		}

		return list;
	}

	public List<DevicePositionVO> getDevicePositionInfo() {

		// Unlike the type query, exceptions here are not caught and reach the caller.
		DevicePositionDaoImpl dao = new DevicePositionDaoImpl(
				this.mContext.get());
		List<DevicePositionVO> list = dao.find();
		return list;
	}

	/**
	 * 保存设备类型
	 * 
	 * @param vo
	 * @return
	 */
	public boolean insertDeviceTypeInfo(DeviceTypeVO vo) {

		boolean isSucc = false;
		try {
			DeviceTypeDaoImpl dao = new DeviceTypeDaoImpl(this.mContext.get());
			List<DeviceTypeVO> list = dao.find();
			// A null or empty result means a first save, so insert; otherwise the first row's id
			// is copied onto vo so the update targets that row.
			if (list == null || list.size() == 0)
				dao.insert(vo);
			else {
				vo.setId(list.get(0).getId());
				dao.update(vo);
			}
			isSucc = true;
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	public boolean insertDevicePositionInfo(DevicePositionVO vo) {
		boolean isSucc = false;
		try {
			DevicePositionDaoImpl dao = new DevicePositionDaoImpl(
					this.mContext.get());
			List<DevicePositionVO> list = dao.find();
			if (list == null || list.size() == 0)
				dao.insert(vo);
			else {
				// Same first-row pattern as the device type save, applied to positions.
				vo.setId(list.get(0).getId());
				dao.update(vo);
			}
			isSucc = true;
		} catch (Exception e) {
			isSucc = false;
		}

		return isSucc;
	}

	/**
	 * 根据mac判断当前新增设备是否存在于设备列表
	 * 
	 * @param mac
	 * @param deviceList
	 * @return
	 */
	public DeviceInfoVO searchDeviceInfo(String mac,
			List<DeviceInfoVO> deviceList) {
		DeviceInfoVO retInfo = null;
		if (deviceList != null) {

			// Returns the first device whose MAC matches ignoring case, e.g. aa:bb matches AA:BB;
			// a null list gives null.
			for (DeviceInfoVO infoVO : deviceList) {

				// A null mac throws here.
				if (mac.equalsIgnoreCase(infoVO.getDeviceMac())) {

					retInfo = infoVO;
					break;
				}

			}
		}

		return retInfo;
	}

	/**
	 * 根据MAC查询设备图标
	 * 
	 * @param mac
	 * @param deviceList
	 * @return
	 */

	public String searchImgPath(String mac, List<DeviceInfoVO> deviceList) {
		// Empty string when no device matches.
		String path = "";
		DeviceInfoVO infoVO = this.searchDeviceInfo(mac, deviceList);
		if (infoVO != null)
			path = infoVO.getImgPath();

		return path;
	}

	/**
	 * 是否新设备
	 * 
	 * @param mac
	 * @param deviceList
	 * @return
	 */

	public boolean searchIsNew(String mac, List<DeviceInfoVO> deviceList) {
		// false when no device matches, otherwise that device's own new-device flag.
		boolean state = false;
		DeviceInfoVO infoVO = this.searchDeviceInfo(mac, deviceList);
		if (infoVO != null)
			state = infoVO.isNewDevice();

		return state;
	}
}
