/*
 * Reads and writes a user's MConfigInfoVO configuration rows, fast-dial rows and a separate table
 * of MConfigSortInfoVO position rows, creating a new CommonDaoImpl on each call from a weakly held
 * Context. Configuration rows are told apart by a numeric type: types 1 and 4 form one pool and
 * types 2 and 3 another, and each pool has a 10-item limit check. insertOrUpdateAppConfigInfo
 * sends each type to an upsert keyed on that type's identifying column, then copies the stored id
 * back onto the object. Ordering runs in three steps: stored positions for a user and list type
 * are loaded, the caller's list is reordered by them, and saveListInfo writes each item's new
 * index back, inserting new position rows and updating existing ones in one transaction. Deleting
 * a configuration row also deletes its position row.
 */
package com.selmerel.controller.mding;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.velneria.vo.mding.config.MConfigSortInfoVO;
import com.velneria.vo.mding.config.MFastDialMsgInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MAppDataController extends BaseController {

	/**
	 * The Context is held through a WeakReference so this controller does not keep it alive; each
	 * method below calls mContext.get() again when it builds its DAO.
	 */
	public MAppDataController(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	/**
	 * Returns true when getByColumn finds any row for this userName, whatever its type.
	 */
	public boolean isExistRecords(String userName) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String[] column = { "userName" };
		String[] values = { userName };
		MConfigInfoVO retInfoVO = commonDAO.getByColumn(
				column, values, MConfigInfoVO.class);
		return retInfoVO != null;
	}

	/**
	 * Returns every configuration row of the user, of all types.
	 */
	public List<MConfigInfoVO> queryMAppConfigInfos(String userName) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String selection = "userName=?";
		String[] values = { userName };
		List<MConfigInfoVO> retList = commonDAO.find(null, selection, values,
				null, null, null, null);
		return retList;
	}
	
	/**
	 * 查询本地应用配置（type=3）
	 * @param userName
	 * @return
	 */
	public List<MConfigInfoVO> queryLocalAppConfigInfos(String userName) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String selection = "userName=? and type=? ";
		String[] values = { userName,String.valueOf(3) };
		List<MConfigInfoVO> retList = commonDAO.find(null, selection, values,
				null, null, null, null);
		return retList;
	}

	/**
	 * Same filter as queryLocalAppConfigInfos, but the type is passed as a string, so passing "3"
	 * matches the same rows.
	 */
	public List<MConfigInfoVO> queryAppConfigInfosByType(String userName, String type) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String selection = "userName=? and type=? ";
		String[] values = { userName,type };
		List<MConfigInfoVO> retList = commonDAO.find(null, selection, values,
				null, null, null, null);
		return retList;
	}
	
	/**
	 * Single-row form of the list method above: matches userName, type 3 and the package name
	 * together.
	 */
	public MConfigInfoVO queryLocalAppConfigInfos(String userName, String packageName) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String[] column = { "userName", "type", "packageName" };
		String[] values = { userName,
				String.valueOf(3)
				, packageName };
		MConfigInfoVO retInfoVO = commonDAO.getByColumn(column, values, MConfigInfoVO.class);
		return retInfoVO;
	}
	
	/**
	 * Looks up one function row, which is type 2, by its functionName.
	 */
	public MConfigInfoVO queryFunctionConfigInfos(String userName, String functionName) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String[] column = { "userName", "type", "functionName" };
		String[] values = { userName,
				String.valueOf(2)
				, functionName };
		MConfigInfoVO retInfoVO = commonDAO.getByColumn(column, values, MConfigInfoVO.class);
		return retInfoVO;
	}

	/**
	 * 获取设备和设置类的配置（type=1或4）
	 * @param userName
	 * @return
	 */
	public List<MConfigInfoVO> queryDeviceAppConfigInfos(
			String userName) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String selection = "userName=? and (type=? or type=? )";
		String[] values = { userName,
				String.valueOf(1),
				String.valueOf(4) };
		List<MConfigInfoVO> retList = commonDAO.find(null, selection, values,
				null, null, null, null);
		return retList;
	}
	
	/**
	 * Returns the pool of types 2 and 3; isLimited counts this pool when its type argument is 0.
	 */
	public List<MConfigInfoVO> queryLocalAppLimitInfo(String userName) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String selection = "userName=? and (type=? or type=? )";
		String[] values = { userName,
				String.valueOf(2),
				String.valueOf(3) };
		List<MConfigInfoVO> retList = commonDAO.find(null, selection, values,
				null, null, null, null);
		return retList;
	}

	/**
	 * The gesture int is converted to a string so it can be matched through the string-valued
	 * getByColumn.
	 */
	public MConfigInfoVO queryMAppConfigInfo(String userName, int gesture) {

		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String[] columns = { "userName", "gesture" };
		String[] values = { userName, String.valueOf(gesture) };
		MConfigInfoVO infoVO = commonDAO.getByColumn(columns,
				values, MConfigInfoVO.class);
		return infoVO;
	}

	public MConfigInfoVO queryMDeviceConfigInfo(String userName, int type,
			String mac) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String[] columns = { "userName", "deviceMac", "type" };
		String[] values = { userName, mac, String.valueOf(type) };
		MConfigInfoVO infoVO = commonDAO.getByColumn(columns,
				values, MConfigInfoVO.class);
		return infoVO;
	}

	public MConfigInfoVO queryMSettingConfigInfo(String userName, int type,
			String settingId) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String[] columns = { "userName", "settingId", "type" };
		String[] values = { userName, settingId, String.valueOf(type) };
		MConfigInfoVO infoVO = commonDAO.getByColumn(columns,
				values, MConfigInfoVO.class);
		return infoVO;
	}

	public MConfigInfoVO queryMAppConfigInfo(int id) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String[] columns = { "id" };
		String[] values = { String.valueOf(id) };
		MConfigInfoVO infoVO = commonDAO.getByColumn(columns,
				values, MConfigInfoVO.class);
		return infoVO;
	}

	/**
	 * gesture>0 leaves out rows whose gesture is 0 or negative, so only rows with a gesture set
	 * are returned.
	 */
	public List<MConfigInfoVO> queryGestureInfo(String userName) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		String selection = "userName=? and gesture>0";
		String[] values = { userName };
		List<MConfigInfoVO> retList = commonDAO.find(null, selection, values,
				null, null, null, null);
		return retList;
	}

	public List<MFastDialMsgInfoVO> queryFastDialInfo(String userName, int type) {
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MFastDialMsgInfoVO.class);
		String selection = "userName=? and type=? ";
		String[] values = { userName, String.valueOf(type) };
		List<MFastDialMsgInfoVO> retList = commonDAO.find(null, selection,
				values, null, null, null, null);
		return retList;

	}

	/**
	 * 配置项是否超过10个,0是本地,其他是设备
	 * 
	 * @param userName
	 * @param type
	 * @return
	 */
	public boolean isLimited(String userName, int type) {
		// A type of 0 checks the pool of types 2 and 3; any other value checks the pool of types 1
		// and 4.
		List<MConfigInfoVO> retList = null;
		if (type == 0) {
			retList = queryLocalAppLimitInfo(userName);
		} else {
			retList = queryDeviceAppConfigInfos(userName);
		}
		boolean isLimit = false;
		// The test is strictly greater than 10: with exactly 10 rows this overload returns false,
		// while the three-argument overload returns true for a new item.
		if (retList != null && retList.size() > 10) {
			isLimit = true;
		}
		return isLimit;
	}

	/**
	 * Checks whether saving configInfoVO would go past the limit. An item already in the pool is
	 * an edit and is never limited; a null or new item is limited once the pool holds 10 or more
	 * rows.
	 */
	public boolean isLimited(String userName, int type,
			MConfigInfoVO configInfoVO) {
		List<MConfigInfoVO> retList = null;
		if (type == 0) {
			retList = queryLocalAppLimitInfo(userName);
		} else {
			retList = queryDeviceAppConfigInfos(userName);
		}
		boolean isLimit = false;
		// contains relies on MConfigInfoVO's equals. Example: with 10 stored rows, a new item
		// gives true, while re-saving one of those 10 gives false.
		if (retList != null && (configInfoVO == null || configInfoVO != null && !retList.contains(configInfoVO))) {
			if (retList.size() >= 10) {
				isLimit = true;
			}
		}
		return isLimit;
	}

	/**
	 * Type 1 is keyed on deviceMac, 4 on settingId, 2 on functionName and 3 on packageName. Any
	 * other type writes nothing and still returns true.
	 */
	public boolean insertOrUpdateAppConfigInfo(MConfigInfoVO configInfoVO) {
		boolean isSucc = true;
		int type = configInfoVO.getType();
		switch (type) {
		case 1:
			isSucc = insertOrUpdateDeviceInfo(configInfoVO);
			break;
		case 4:
			isSucc = insertOrUpdateSettingInfo(configInfoVO);
			break;
		case 2:
			isSucc = insertOrUpdateFunctionInfo(configInfoVO);
			break;
		case 3:
			isSucc = insertOrUpdateLocalAppInfo(configInfoVO);
			break;
		}
		return isSucc;
	}

	/**
	 * The placeholders in where must follow the same order as values, because values serves both
	 * as the lookup key and as the update's where arguments.
	 */
	public boolean insertOrUpdateAppConfigInfo(MConfigInfoVO configInfoVO,
			String[] columns, String[] values, String where) {
		boolean isSucc = true;
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MConfigInfoVO.class);
		MConfigInfoVO tempInfo = commonDAO.getByColumn(columns,
				values, MConfigInfoVO.class);
		if (tempInfo == null) {
			commonDAO.insert(configInfoVO);
		} else {
			commonDAO.update(configInfoVO, null, where, values);
		}
		// The row is read again after either branch so its id can be copied onto configInfoVO for
		// later position rows. This requires the row to be found by the same key after the write.
		tempInfo = commonDAO.getByColumn(columns, values,
				MConfigInfoVO.class);
		configInfoVO.setId(tempInfo.getId());
		// isSucc is never changed, so this method always returns true.
		return isSucc;
	}

	public boolean insertOrUpdateLocalAppInfo(MConfigInfoVO configInfoVO) {
		String[] columns = { "userName", "packageName" };
		String[] values = { configInfoVO.getUserName(),
				configInfoVO.getPackageName() };
		String where = "userName=? and packageName=?";
		return insertOrUpdateAppConfigInfo(configInfoVO, columns, values, where);
	}
	
	public boolean insertOrUpdateFunctionInfo(MConfigInfoVO configInfoVO) {
		String[] columns = { "userName", "functionName" };
		String[] values = { configInfoVO.getUserName(),
				configInfoVO.getFunctionName() };
		String where = "userName=? and functionName=?";
		return insertOrUpdateAppConfigInfo(configInfoVO, columns, values, where);
	}

	/**
	 * Upserts a fast-dial row keyed on userName and number. Unlike the configuration upsert, it
	 * does not read the stored id back.
	 */
	public boolean insertOrUpdateFastCall(MFastDialMsgInfoVO fastDialMsgInfoVO) {
		boolean isSucc = true;
		String[] columns = { "userName", "number" };
		String[] values = { fastDialMsgInfoVO.getUserName(),
				fastDialMsgInfoVO.getNumber() };
		String where = "userName=? and number=?";
		CommonDAO commonDAO = new CommonDaoImpl(mContext.get(),
				MFastDialMsgInfoVO.class);
		MFastDialMsgInfoVO tempInfo = commonDAO
				.getByColumn(columns, values, MFastDialMsgInfoVO.class);
		if (tempInfo == null) {
			commonDAO.insert(fastDialMsgInfoVO);
		} else {
			commonDAO.update(fastDialMsgInfoVO, null, where, values);
		}
		return isSucc;
	}

	public boolean insertOrUpdateDeviceInfo(MConfigInfoVO configInfoVO) {
		String[] columns = { "userName", "deviceMac" };
		String[] values = { configInfoVO.getUserName(),
				configInfoVO.getDeviceMac() };
		String where = "userName=? and deviceMac=?";
		return insertOrUpdateAppConfigInfo(configInfoVO, columns, values, where);
	}

	public boolean insertOrUpdateSettingInfo(MConfigInfoVO configInfoVO) {
		String[] columns = { "userName", "settingId" };
		String[] values = { configInfoVO.getUserName(),
				configInfoVO.getSettingId() };
		String where = "userName=? and settingId=?";
		return insertOrUpdateAppConfigInfo(configInfoVO, columns, values, where);
	}

	/**
	 * 保存一个List进入数据库
	 * 
	 * @param configInfoList
	 * @param userName
	 * @param type
	 */
	public boolean saveListInfo(List<MConfigInfoVO> configInfoList,
			String userName, int type) {
		// Loads the existing position rows for this user and list type so the four-argument
		// overload can tell inserts from updates. The returned value is always true.
		boolean isException = true; 
		List<MConfigSortInfoVO> sortedInfoList = queryConfigSortInfoList(
				userName, type);
		saveListInfo(configInfoList, userName, sortedInfoList, type);
		return isException;
	}
	
	/**
	 * 保存一个List进入数据库
	 * 
	 * @param configInfoList
	 * @param userName
	 * @param sortedInfoList
	 * @param type
	 */
	public boolean saveListInfo(List<MConfigInfoVO> configInfoList,
			String userName,List<MConfigSortInfoVO> sortedInfoList, int type) {
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(), MConfigSortInfoVO.class);
		// Positions are assigned 0 to n-1 in the list's current order and are written both onto
		// each MConfigInfoVO and onto its position row.
		int index = 0;
		List<MConfigSortInfoVO> insertSortList = new ArrayList<MConfigSortInfoVO>();
		List<MConfigSortInfoVO> updateSortList = new ArrayList<MConfigSortInfoVO>();

		for (MConfigInfoVO info : configInfoList) {
			info.setPosition(index);
			MConfigSortInfoVO dbInfo = new MConfigSortInfoVO();
			dbInfo.setInfoId(info.getId());
			dbInfo.setPosition(index);
			dbInfo.setUserName(userName);
			dbInfo.setType(type);
			// Whether an existing row is matched depends on MConfigSortInfoVO's equals.
			// sortedInfoList must be non-null here.
			if (sortedInfoList.contains(dbInfo)) {
				// The order userName, infoId, type matches the placeholders in the where string
				// built below; setValues stores it for updateConfigSortInfoVO.
				String[] whereValue = {userName,String.valueOf(info.getId()),String.valueOf(type)};
				dbInfo.setValues(whereValue);
				updateSortList.add(dbInfo);
			}else {
				insertSortList.add(dbInfo);
			}
			index++;
		}
		
		if (insertSortList.size() > 0) {
			commonDao.insert(insertSortList,true, false);
		}
		if (updateSortList.size() > 0) {
			// Existing position rows are matched by user, info id and list type, so each info id
			// has one position per list type.
			String where = "userName=? and infoId=? and type=?";
			updateConfigSortInfoVO(commonDao, updateSortList, where);
		}
		return true;
	}

	/**
	 * 删除
	 * 
	 * @param configInfoVO
	 */
	public boolean deleteAppInfo(MConfigInfoVO configInfoVO) {
		// Stays false if any exception is thrown before the end of the try block, and every
		// exception is swallowed.
		boolean z = false;
		try {
			CommonDAO commonDao = new CommonDaoImpl(mContext.get(), MConfigInfoVO.class);
			commonDao.delete(configInfoVO.getId());
			//删除排序表数据
			int type = 0;
			// Config types 1 and 4 keep their positions under list type 1, and all other types
			// under list type 0. Example: type 4 uses 1, and type 3 uses 0.
			if (configInfoVO.getType() == 1
					|| configInfoVO.getType() == 4) {
				type = 1;
			}
			// deleteConfigSortInfo catches its own exceptions, so a failed position delete still
			// returns true after the config row is gone.
			deleteConfigSortInfo(configInfoVO.getUserName(), configInfoVO.getId(), type);
			z = true;
		} catch (Exception e) {
		}
		return z;
	}

	/**
	 * Returns false only when the DAO call throws.
	 */
	public boolean deleteFastCallInfo(MFastDialMsgInfoVO configInfoVO) {
		boolean z = false;
		try {
			CommonDAO commonDao = new CommonDaoImpl(mContext.get(), MFastDialMsgInfoVO.class);
			commonDao.delete(configInfoVO.getId());
			z = true;
		} catch (Exception e) {
		}
		return z;
	}

	/**
	 * Same as the object overload, but it takes the row id directly.
	 */
	public boolean deleteFastCallInfo(int id) {
		boolean z = false;
		try {
			CommonDAO commonDao = new CommonDaoImpl(mContext.get(), MFastDialMsgInfoVO.class);
			commonDao.delete(id);
			z = true;
		} catch (Exception e) {
		}
		return z;
	}
	
	/**
	 * 删除排序表数据
	 * @param userName
	 * @param id
	 * @param type
	 */
	public void deleteConfigSortInfo(String userName, int id, int type) {
		try {
			// Failures are printed and swallowed, so callers cannot tell whether the position row
			// was removed.
			CommonDAO commonDao = new CommonDaoImpl(mContext.get(), MConfigSortInfoVO.class);
			String where = " userName=? and infoId=? and type=? ";
			String[] whereValue = {userName,String.valueOf(id),String.valueOf(type)};
			MConfigSortInfoVO sortInfo = new MConfigSortInfoVO();
			sortInfo.setInfoId(id);
			sortInfo.setUserName(userName);
			sortInfo.setType(type);
			commonDao.delete(sortInfo, where, whereValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 排序
	 * 
	 * @param deviceList
	 * @param userName
	 * @param type
	 */
	public void sortConfigInfoList(List<MConfigInfoVO> deviceList, String userName, int type) {
		//从本地获取List排序，即保存在本地的下标
		List<MConfigSortInfoVO> sortedInfoList = queryConfigSortInfoList(userName, type);
		//排序，并且赋与临时下标
		sortDeviceListByState(deviceList, userName, sortedInfoList);
		//保存List
		saveListInfo(deviceList, userName,sortedInfoList, type);
	}

	/**
	 * 从本地获取List排序，即保存在本地的下标
	 * 
	 * @param userName
	 * @param type
	 * @return
	 */
	private List<MConfigSortInfoVO> queryConfigSortInfoList(String userName, int type) {
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(), MConfigSortInfoVO.class);
		// Reads every position row of one user and list type, in no requested order.
		String selection = " userName=? and type=?";
		String[] selectionArgs = {userName,String.valueOf(type)};
		List<MConfigSortInfoVO> retList = commonDao.find(null, selection, selectionArgs, null, null, null, null);
		return retList;
	}
	
	/**
	 * 更新List排好序的数据
	 * @param commonDao
	 * @param updateSortList
	 * @param where
	 */
	private void updateConfigSortInfoVO(CommonDAO commonDao, List<MConfigSortInfoVO> updateSortList, String where) {
		// All updates run in one transaction: if any update throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back the whole batch. The handle from getDb is then
		// closed in every case.
		SQLiteDatabase db = commonDao.getDb();
		try {
			db.beginTransaction();
			Iterator<MConfigSortInfoVO> iterator = updateSortList.iterator();
			while (iterator.hasNext()) {
				MConfigSortInfoVO info = iterator.next();
				ContentValues cv = commonDao.getContentValues(info);
				// getValues returns the whereValue array that saveListInfo attached for this row.
				db.update(info.getTableName(), cv, where, info.getValues());
				Log.i("update", "update:"+info.getInfoId());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 根据数据库存储的下标排序，同时本地列表赋值临时下标
	 * 
	 * @param deviceList
	 * @param userName
	 * @param sortedInfoList
	 */
	private void sortDeviceListByState(List<MConfigInfoVO> deviceList,
			String userName, List<MConfigSortInfoVO> sortedInfoList) {
		// When sortedInfoList is null, deviceList is left in its order and positions are not
		// assigned.
		if (sortedInfoList != null) {
			// Orders the stored position rows by ascending position.
			Collections.sort(sortedInfoList, new Comparator<MConfigSortInfoVO>() {

				@Override
				public int compare(MConfigSortInfoVO src, MConfigSortInfoVO dest) {
					int result = 0;
					int srcPosition = src.getPosition();
					int tempPosition = dest.getPosition();
					if (srcPosition < tempPosition) {
						result = -1;
					} else if (srcPosition > tempPosition) {
						result = 1;
					}
					return result;
				}
			});
			filterDeviceListByLocalPosition(deviceList, sortedInfoList);
		}
	}

	/**
	 * 按本地保存的下标为列表项赋值并排序，没有保存下标的项排在最前
	 * 
	 * @param deviceList
	 * @param sortedInfoList
	 * @return
	 */
	private boolean filterDeviceListByLocalPosition(
			List<MConfigInfoVO> deviceList,
			List<MConfigSortInfoVO> sortedInfoList) {
		boolean isSucc = true;
		// Each item takes its stored position, and items with no stored row get Integer.MIN_VALUE
		// so they sort first. Example: stored {id5:0, id7:1} and list [7, 9, 5] give [9, 5, 7],
		// which saveListInfo then renumbers to 0, 1, 2.
		if (sortedInfoList != null) {
			MConfigSortInfoVO tempSortInfo = new MConfigSortInfoVO();
			for (MConfigInfoVO infoVO : deviceList) {
				int infoId = infoVO.getId();
				tempSortInfo = new MConfigSortInfoVO();
				tempSortInfo.setInfoId(infoId);
				// The probe carries only infoId, so a match depends on MConfigSortInfoVO's equals
				// comparing that field.
				int index = sortedInfoList.indexOf(tempSortInfo);
				if (index >= 0) {
					tempSortInfo = sortedInfoList.get(index);
					infoVO.setPosition(tempSortInfo.getPosition());
				} else {
					infoVO.setPosition(Integer.MIN_VALUE);
				}
			}
			// Collections.sort is stable, so several unsaved items keep their relative order among
			// themselves.
			Collections.sort(deviceList, new Comparator<MConfigInfoVO>() {

				@Override
				public int compare(MConfigInfoVO src, MConfigInfoVO dest) {
					int result = 0;
					int srcIndex = src.getPosition();
					int destIndex = dest.getPosition();
					// Uses comparisons rather than subtraction: with Integer.MIN_VALUE, srcIndex
					// minus destIndex would overflow and reverse the sign for positive positions.
					if (srcIndex < destIndex) {
						result = -1;
					} else if (srcIndex > destIndex) {
						result = 1;
					}
					return result;

				}
			});
			// Both paths return true; the boolean never reports a failure.
			return true;
		}
		return isSucc;
	}
}
