/*
 * Reads and writes socket devices and their jacks in a local store through DAO classes, with rows
 * keyed by user name plus device MAC, and jacks also keyed by jack number. Insert-or-update of a
 * socket looks the row up by those keys, inserts or updates it, and then does the same for every
 * jack in its jack list. The list queries fetch sockets, drop duplicates with removeDuplicate, and
 * replace each socket's jacks with the result of selectJackList. The only shared state is a weak
 * reference to the Context, from which a new DAO is built on each call. The search helpers only
 * scan an in-memory list by MAC.
 */
package com.selmerel.controller.socket;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.dao.socket.JackDAO;
import com.velneria.dao.socket.SocketDAO;
import com.velneria.dao.socket.impl.JackDaoImpl;
import com.velneria.dao.socket.impl.SocketDaoImpl;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocketInfoController extends BaseController {

	/**
	 * A WeakReference does not keep the Context reachable, so get() can return null once it has
	 * been collected.
	 */
	private WeakReference<Context> mContext = null;

	public SocketInfoController(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	/**
	 * Rows are matched by device MAC and user name. Any exception is swallowed and reported only
	 * as false.
	 */
	public boolean updateSocketInfo(SocketInfoVO vo) {
		boolean isSucc = true;
		SocketDAO dao;
		try {
			dao = new SocketDaoImpl(mContext.get());
			dao.update(vo, SocketInfoVO.class, " deviceMac=? and userName=? ", new String[] {
					vo.getDeviceMac(), vo.getUserName() });
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	/**
	 * The socket MAC comes from the parameter, while the user name and jack number come from vo.
	 */
	public boolean updateJackInfo(JackInfoVO vo, String socketMac) {
		boolean isSucc = true;
		JackDAO dao;
		try {
			dao = new JackDaoImpl(mContext.get());
			dao.update(vo, JackInfoVO.class, " socketMac=? and userName=? and jackNumber=?",
					new String[] { socketMac, vo.getUserName(), vo.getJackNumber() });
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	/**
	 * The where placeholders are filled from whereValue in order, so both must have the same count
	 * and order.
	 */
	public boolean updateSocketInfo(SocketInfoVO vo, String where, String[] whereValue) {
		boolean isSucc = true;
		SocketDAO dao;
		try {
			dao = new SocketDaoImpl(mContext.get());
			dao.update(vo, SocketInfoVO.class, where, whereValue);
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	/**
	 * There is no try block here, so DAO exceptions reach the caller; otherwise the result is
	 * always true.
	 */
	public boolean insertOrUpdateSocketInfo(SocketInfoVO vo) {
		boolean isSucc = true;
		String userName = vo.getUserName();
		SocketDAO dao = new SocketDaoImpl(mContext.get());
		
		String[] columns = {"userName", "deviceMac"};
		String[] values = {userName, vo.getDeviceMac()};
		SocketInfoVO temp = dao.getByColumn(columns, values, SocketInfoVO.class);
		if (temp == null) {
			dao.insert(vo);
		} else {
			// The values array is reused as the where arguments because its order, userName then
			// deviceMac, matches the placeholders.
			dao.update(vo, String.class, "userName=? and deviceMac=?", values);
		}
		
		List<JackInfoVO> jackInfos = new ArrayList<JackInfoVO>();
		// ArrayList.addAll throws NullPointerException if vo.getJack() returns null.
		jackInfos.addAll(vo.getJack());
		for (JackInfoVO jackInfo : jackInfos) {
			// Each jack is matched by its own userName, socketMac and jackNumber, not by the
			// socket's fields.
			insertOrUpdateJackInfo(jackInfo);
		}
		return isSucc;
	}

	public boolean insertOrUpdateJackInfo(JackInfoVO vo) {
		boolean isSucc = true;
		String userName = vo.getUserName();
		CommonDAO jackDao = new CommonDaoImpl(mContext.get(), JackInfoVO.class);
		String[] columns = {"userName", "socketMac", "jackNumber"};
		String[] values = {userName, vo.getSocketMac(), vo.getJackNumber()};
		JackInfoVO jackTemp = jackDao.getByColumn(columns, values, JackInfoVO.class);
		// No row for userName, socketMac and jackNumber gives an insert; an existing row is
		// updated with the same three values as its where arguments.
		if (jackTemp == null) {
			jackDao.insert(vo);
		} else {
			jackDao.update(vo, String.class, "userName=? and socketMac=? and jackNumber=? ", values);
		}
		return isSucc;
	}

	// 查询
	public List<SocketInfoVO> selectSocketList(String userName, String ssid) {
		SocketDAO importantDao = new SocketDaoImpl(mContext.get());
		String selection = " userName=? and ssid=?";
		String[] selectionArgs = { userName, ssid };
		// A null userName throws here. The visitor role also filters on a fixed role code.
		if (userName.equals(RoleEnum.visitor.getValue())) {
			selection = " userName=? and ssid=? and roleCode=?";
			selectionArgs = new String[] { userName, ssid, "03" };
		}
		List<SocketInfoVO> retList = importantDao.find(null, selection, selectionArgs,
				null, null, null, null);
		// 删除重复
		List<SocketInfoVO> ret = removeDuplicate(retList);
		
		// Jacks are appended in ascending jackNumber order.
		CommonDAO jackDao = new CommonDaoImpl(mContext.get(), JackInfoVO.class);
		selection = " userName=? and socketMac=? ";
		for (SocketInfoVO socketInfo : ret) {
			String[] selectionArgs2 = {userName, socketInfo.getDeviceMac()};
			List jackList = jackDao.find(null, selection, selectionArgs2, 
					null, null, "jackNumber asc", null);
			socketInfo.getJack().addAll(jackList);
		}
		
		retList.clear();
		// Each socket's jack list is then replaced with the deduplicated, unordered list from
		// selectJackList, which is the list callers receive.
		for (SocketInfoVO socketInfoVO : ret) {
			List<JackInfoVO> destList = new ArrayList<JackInfoVO>();
			List<JackInfoVO> list = selectJackList(userName, socketInfoVO.getDeviceMac());
			socketInfoVO.setJack(list);
		}
		return ret;
	}
	
	// 单控查询
	public SocketInfoVO selectSocketInfo(String userName, String mac) {
		// Returns null for the visitor user without querying, and also when no row matches.
		SocketInfoVO retVO = null;
		SocketDAO jackDao = new SocketDaoImpl(mContext.get());
		String[] columns = { "userName", "deviceMac" };
		String[] values = { userName, mac};
		if (!userName.equals(RoleEnum.visitor.getValue())) {
			retVO = jackDao.getByColumn(columns, values, SocketInfoVO.class);
		}
		return retVO;
	}
	// 单控查询自己名下指定SSID的设备
	public SocketInfoVO selectDeviceBySSID(String userName, String mac, String ssid) {
		// Unlike selectSocketInfo, there is no visitor check, and the lookup also requires a
		// matching ssid.
		SocketDAO jackDao = new SocketDaoImpl(mContext.get());
		String[] columns = { "userName", "deviceMac", "ssid"};
		String[] values = { userName, mac, ssid};
		SocketInfoVO retVO = jackDao.getByColumn(columns, values, SocketInfoVO.class);
		return retVO;
	}
	
	// 开关列表
		public List<JackInfoVO> selectJackList(String userName, String socketMac) {
			JackDAO jackDao = new JackDaoImpl(mContext.get());
			String selection = "userName=? and socketMac=?";
			String[] selectionArgs = { userName, socketMac };
			List<JackInfoVO> jackList = jackDao.find(null, selection, selectionArgs, 
					null, null, null, null);
			// ret is a new list, so clearing jackList afterwards leaves the result intact.
			List<JackInfoVO> ret = removeJackDuplicate(jackList);
			jackList.clear();
			return ret;
		}
	

	// 查询
	public List<SocketInfoVO> selectUserSocketList(String userName, String ssid) {
		SocketDAO importantDao = new SocketDaoImpl(mContext.get());
		String selection = " userName=? ";
		String[] selectionArgs = { userName };
		List<SocketInfoVO> ret = null;
		// The visitor gets null rather than an empty list. Other users get every socket under
		// their name.
		if (!userName.equals(RoleEnum.visitor.getValue())) {
			List<SocketInfoVO> retList = importantDao.find(null, selection, selectionArgs,
					null, null, null, null);
			// 删除重复
			ret = removeDuplicate(retList);
			
			CommonDAO jackDao = new CommonDaoImpl(mContext.get(), JackInfoVO.class);
			selection = " userName=? and socketMac=? ";
			for (SocketInfoVO socketInfo : ret) {
				String[] selectionArgs2 = {userName, socketInfo.getDeviceMac()};
				List jackList = jackDao.find(null, selection, selectionArgs2, 
						null, null, "jackNumber asc", null);
				socketInfo.getJack().addAll(jackList);
			}
			
			retList.clear();
			for (SocketInfoVO socketInfoVO : ret) {
				List<JackInfoVO> destList = new ArrayList<JackInfoVO>();
				List<JackInfoVO> list = selectJackList(userName, socketInfoVO.getDeviceMac());
				socketInfoVO.setJack(list);
			}
		}
		return ret;
	}

	/**
	 * Returns true whenever the delete call did not throw, and false otherwise.
	 */
	public boolean deleteSocketList(SocketInfoVO info) {
		boolean ret = false;
		try {
			SocketDAO socketDAO = new SocketDaoImpl(mContext.get());
			String where = " deviceMac=? and userName=? ";
			String[] whereValue = { info.getDeviceMac(), info.getUserName() };
			socketDAO.delete(info, where, whereValue);
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 去除重复数据
	 */
	public List<SocketInfoVO> removeDuplicate(List<SocketInfoVO> srcList) {
		List<SocketInfoVO> list = new ArrayList<SocketInfoVO>();
		for (Iterator<SocketInfoVO> iter = srcList.iterator(); iter.hasNext();) {
			SocketInfoVO value = iter.next();
			if (!list.contains(value)) {
				value.setRoleCode("03");
				// 标识为本地档案
				value.setLocal(true);
				list.add(value);
			}
		}
		return list;
	}
	/**
	 * 去除重复的开关数据
	 */
	public List<JackInfoVO> removeJackDuplicate(List<JackInfoVO> jackList) {
		List<JackInfoVO> list = new ArrayList<JackInfoVO>();
		for (Iterator<JackInfoVO> iter = jackList.iterator(); iter.hasNext();) {
			JackInfoVO value = iter.next();
			if (!list.contains(value)) {
				list.add(value);
			}
		}
		return list;
	}
	
	
	/**
	 * Returns the first socket whose MAC matches.
	 */
	public SocketInfoVO searchSocketInfo(String destMac, List<SocketInfoVO> list) {
		SocketInfoVO retInfo = null;
		if (list != null) {
			for (SocketInfoVO socketInfo : list) {
				// The case of the MACs is ignored. A null destMac throws NullPointerException; a
				// null list returns null.
				if (destMac.equalsIgnoreCase(socketInfo.getDeviceMac())) {
					retInfo = socketInfo;
					break;
				}
			}
		}
		return retInfo;
	}
	
	/**
	 * Returns an empty string when no socket matches. It returns whatever getImgPath holds, which
	 * may be null, when one does.
	 */
	public String searchImgPath(String macAddr, List<SocketInfoVO> list) {
		String imgPath = "";
		SocketInfoVO infoVO = searchSocketInfo(macAddr, list);
		if (infoVO != null) {
			imgPath = infoVO.getImgPath();
		}
		return imgPath;
	}
	
	/**
	 * Returns false when no socket matches the MAC.
	 */
	public boolean searchIsNew(String macAddr, List<SocketInfoVO> list) {
		boolean state = false;
		SocketInfoVO infoVO = searchSocketInfo(macAddr, list);
		if (infoVO != null) {
			state = infoVO.isNewDevice();
		}
		return state;
	}

	public SocketInfoVO searchDeviceInfo(String destMac, List<SocketInfoVO> list) {
		SocketInfoVO retInfo = null;
		if (list != null) {
			for (SocketInfoVO socketInfo : list) {
				// Only destMac is lowercased, so "AA:BB" matches a stored "aa:bb" but not a stored
				// "AA:BB". A null destMac throws.
				if (destMac.toLowerCase().equals(socketInfo.getDeviceMac())) {
					retInfo = socketInfo;
					break;
				}
			}
		}
		return retInfo;
	}
	
	public boolean deleteDeviceList(SocketInfoVO info) {
		boolean ret = false;
		try {
			// Same delete as deleteSocketList, but through the generic CommonDaoImpl bound to
			// SocketInfoVO.
			CommonDAO socketDAO = new CommonDaoImpl(mContext.get(), SocketInfoVO.class);
			String where = " deviceMac=? and userName=? ";
			String[] whereValue = { info.getDeviceMac(), info.getUserName() };
			socketDAO.delete(info, where, whereValue);
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

}
