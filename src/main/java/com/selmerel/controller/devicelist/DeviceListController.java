/*
 * Orders a user's device list for display and keeps each device's display position in a local sort
 * table keyed by user name and device MAC. sortDeviceList and sortBaseInfoVOList group devices by
 * floor and read the user's stored sort rows once. They order each floor's devices by stored
 * position and then by online state, rebuild the caller's list floor by floor, and write the new
 * positions back through saveListInfo or saveBaseInfoListInfo. swapItem changes two positions
 * through saveSingleSortItem, and deleteDeviceInfo removes the device row and its sort row
 * together. Every sort DAO is built per call from the Context held in a WeakReference, so that
 * Context must still be reachable when these methods run.
 */
package com.selmerel.controller.devicelist;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selmerel.commons.GroupUtil;
import com.velneria.dao.device.DeviceSortDAO;
import com.velneria.dao.device.impl.DeviceDaoImpl;
import com.velneria.dao.device.impl.DeviceSortDaoImpl;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceSortInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("NewApi")
public class DeviceListController {
	/**
	 * 数据
	 */
	private List<DeviceInfoVO> data;
	
	/**
	 * Held weakly; once the Context is collected, mContext.get() yields null, and that null is
	 * handed to each DeviceSortDaoImpl built afterwards.
	 */
	WeakReference<Context> mContext = null;

	public DeviceListController(Context context) {
		super();
		mContext = new WeakReference<Context>(context);
	}

	/**
	 * 插入
	 * @param dao
	 * @param vo
	 */
	public void insertdata(DeviceDaoImpl dao,DeviceInfoVO vo)
	{
		// The same vo object is reused for all five inserts, with only the remark and MAC suffix
		// changing (0 through 4), so dao.insert receives one object five times with different
		// field values.
		for(int i = 0; i < 5; i++){
			vo.setDeviceTitle("电冰箱插座");
			vo.setDeviceRemark("电冰箱" + i);
			vo.setTurnOn(true);
			vo.setLocked(false);
			vo.setDeviceMac("abcdefghigklmn" + i);
			vo.setImgPath("/storage/sdcard0/rallevio/img/20130916145948.jpg");
			vo.setPhoneEns("123344556");
			dao.insert(vo);
		}
	}
	
	/**
	 * 查询
	 * @param dao
	 * @param vo
	 */
	public List<DeviceInfoVO> selectdata(DeviceDaoImpl dao, DeviceInfoVO vo) {
		// Caches the DAO result in the data field before returning it.
		data = dao.find();
		return data;
	}
	
	/**
	 * 更新
	 * @param dao
	 * @param vo
	 */
	public void updata(DeviceDaoImpl dao,DeviceInfoVO vo){
		
	}
	
	/**
	 * 刪除
	 * @param dao
	 * @param vo
	 */
	public void deletedata(DeviceDaoImpl dao,DeviceInfoVO vo,int device_id){
		dao.delete(device_id);
	}

	public boolean deleteDeviceInfo(DeviceDaoImpl dao, DeviceInfoVO vo) {
		// Any exception from either delete is caught and reported as false; if the device delete
		// throws, the sort row delete is never reached.
		boolean isSucc = true;
		try{
			String reWhere = " deviceMac=? and userName=? ";
			String[] reValue = new String[]{vo.getDeviceMac(), vo.getUserName()};
			dao.delete(vo, reWhere, reValue);
			
			// Removes the device's stored position for this user so a later sort does not match a
			// stale row.
			deleteDeviceSortInfo(vo.getDeviceMac(), vo.getUserName());
		}catch(Exception e){
			isSucc = false;
		}
		return isSucc;
	}

	public DeviceInfoVO searchDeviceInfo(String mDeviceMac, List<DeviceInfoVO> mDataList) {
		// Linear scan that returns the first entry whose MAC equals mDeviceMac, or null when none
		// matches or the list is empty.
		DeviceInfoVO vo = null;
		for(DeviceInfoVO t : mDataList){
			if(t.getDeviceMac().equals(mDeviceMac)){
				vo = t;
				break;
			}
		}
		return vo;
	}

	public boolean deleteDevice(List<DeviceInfoVO> mDeviceMacList, List<DeviceInfoVO> mDataList) {
		// One failed removal does not stop the loop; the rest are still tried and the result
		// becomes false.
		boolean isSucc = true;
		for(DeviceInfoVO vo : mDeviceMacList){
			try{
				// List.remove(Object) drops the first element equal to vo, and an element that is
				// not present is silently ignored.
				mDataList.remove(vo);
			}catch(Exception e){
				isSucc = false;
			}
		}
		return isSucc;
	}
	
	private List<DeviceSortInfoVO> queryDeviceSortInfoList(String userName){
		// Fetches every sort row stored for userName, in whatever order the DAO returns them.
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO sortInfo = new DeviceSortInfoVO();
		String reWhere = " userName=?";
		String[] reValue = new String[]{userName};
		java.util.List<DeviceSortInfoVO> queryList = commonDao.find(null, reWhere, 
				reValue, null, null, null, null);
		return queryList;
	}
	
	private void clearSortInfo(String userName){
		// Deletes all sort rows for userName; sortDeviceList and sortBaseInfoVOList call this when
		// grouping yields no map.
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO sortInfo = new DeviceSortInfoVO();
		
		sortInfo.setUserName(userName);
		
		String reWhere = " userName=?";
		String[] reValue = new String[]{userName};
		commonDao.delete(sortInfo, reWhere, reValue);
	}

	/**
	 * 查询本地存放的显示时的索引，并根据该索引将设备进行排序，设备的index默认值为Integer.MIN_VALUE
	 * @param deviceList
	 * @return
	 */
	private boolean filterDeviceListByLocalPosition(List<DeviceInfoVO> deviceList,
			final List<DeviceSortInfoVO> sortedInfoList) {
		// Assigns each device its stored position as index, sorts by that index, then stable-sorts
		// by online state. It returns true on every path.
		boolean isSucc = true;
		
		if(sortedInfoList != null){
			DeviceSortInfoVO tempSortInfo = null;
			for(DeviceInfoVO infoVO : deviceList){
				String mac = infoVO.getDeviceMac();
				tempSortInfo = new DeviceSortInfoVO();
				tempSortInfo.setDeviceMac(mac);
				// The probe carries only the MAC, so matching depends on DeviceSortInfoVO equality
				// finding the stored row for that MAC.
				int index = sortedInfoList.indexOf(tempSortInfo);
				if(index >= 0){
					tempSortInfo = sortedInfoList.get(index);
					infoVO.setIndex(tempSortInfo.getPosition());
				}else{
					// Devices with no stored row get the lowest possible index, so they sort ahead
					// of every device that has a stored position.
					infoVO.setIndex(Integer.MIN_VALUE);
				}
			}
			
			Collections.sort(deviceList, new Comparator<DeviceInfoVO>() {
				@Override
				public int compare(DeviceInfoVO src, DeviceInfoVO dest) {
					int result = 0;
					
					int srcIndex = src.getIndex();
					int destIndex = dest.getIndex();
					// Compares instead of subtracting: MIN_VALUE minus 5 overflows to a large
					// positive int and would reverse the order.
					if(srcIndex < destIndex){
						result = -1;
					}else if(srcIndex > destIndex){
						result = 1;
					}
					return result;
				}
			});
			
			isSucc = true;
		}
		
		// Collections.sort is stable, so online devices move to the front while each state group
		// keeps the index order. Example: A(index 0, offline), B(index 1, online), C(MIN_VALUE,
		// online) becomes C, A, B after the first sort and C, B, A after this one.
		Collections.sort(deviceList, new Comparator<DeviceInfoVO>() {
			@Override
			public int compare(DeviceInfoVO src, DeviceInfoVO dest) {
				int result = 0;
				
				boolean srcIsOnline = src.getDeviceState();
				boolean destIsOnline = dest.getDeviceState();
				if(srcIsOnline){
					if(!destIsOnline){
						result = -1;
					}
				}else{
					if(destIsOnline){
						result = 1;
					}
				}
				return result;
			}
		});
		
		return isSucc;
	}
	
	/**
	 * 查询本地存放的显示时的索引，并根据该索引将设备进行排序，设备的index默认值为Integer.MIN_VALUE
	 * @param deviceList
	 * @return
	 */
	private boolean filterBaseInfoByLocalPosition(List<BaseInfoVO> deviceList,
			final List<DeviceSortInfoVO> sortedInfoList) {
		// Same steps as filterDeviceListByLocalPosition, applied to BaseInfoVO items.
		boolean isSucc = true;
		
		if(sortedInfoList != null){
			DeviceSortInfoVO tempSortInfo = null;
			for(BaseInfoVO infoVO : deviceList){
				String mac = infoVO.getDeviceMac();
				tempSortInfo = new DeviceSortInfoVO();
				tempSortInfo.setDeviceMac(mac);
				int index = sortedInfoList.indexOf(tempSortInfo);
				if(index >= 0){
					tempSortInfo = sortedInfoList.get(index);
					infoVO.setIndex(tempSortInfo.getPosition());
				}else{
					infoVO.setIndex(Integer.MIN_VALUE);
				}
			}
			
			Collections.sort(deviceList, new Comparator<BaseInfoVO>() {
				@Override
				public int compare(BaseInfoVO src, BaseInfoVO dest) {
					int result = 0;
					
					int srcIndex = src.getIndex();
					int destIndex = dest.getIndex();
					if(srcIndex < destIndex){
						result = -1;
					}else if(srcIndex > destIndex){
						result = 1;
					}
					return result;
				}
			});
			
			isSucc = true;
		}
		
		// Stable sort by getDeviceState, so the index order from the earlier sort survives within
		// the online and offline groups.
		Collections.sort(deviceList, new Comparator<BaseInfoVO>() {
			@Override
			public int compare(BaseInfoVO src, BaseInfoVO dest) {
				int result = 0;
				
				boolean srcIsOnline = src.getDeviceState();
				boolean destIsOnline = dest.getDeviceState();
				if(srcIsOnline){
					if(!destIsOnline){
						result = -1;
					}
				}else{
					if(destIsOnline){
						result = 1;
					}
				}
				return result;
			}
		});
		
		return isSucc;
	}
	
	/**
	 * 保存并以sort的形式进行存放，该方法将进行数据库查询
	 * @param deviceList
	 * @param userName
	 * @return
	 */
	public boolean saveListInfo(List<DeviceInfoVO> deviceList, String userName){
		// Loads the user's stored rows from the database so the three-argument overload can tell
		// which entries to update and which to insert.
		List<DeviceSortInfoVO> sortedInfoList = queryDeviceSortInfoList(userName);
		
		saveListInfo(deviceList, userName, sortedInfoList);
		return true;
	}
	
	/**
	 * 保存并以sort的形式进行存放
	 * @param deviceList
	 * @param userName
	 * @param sortedInfoList 已经排序好的Sort列表，用于和现在的设备列表进行比较，如果已经在其中，那么更新，没有，则新建以备后用Sort排序
	 * @return
	 */
	public boolean saveListInfo(List<DeviceInfoVO> deviceList, String userName, List<DeviceSortInfoVO> sortedInfoList){
		String[] maps = new String[]{"userName", "deviceMac"};
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		int index = 0;
		DeviceSortInfoVO dbInfo = null;
		List<DeviceSortInfoVO> insertSortList = new ArrayList<DeviceSortInfoVO>();
		List<DeviceSortInfoVO> updateSortList = new ArrayList<DeviceSortInfoVO>();
		// Each device's position is simply its place in deviceList, and the in-memory index is set
		// to match. The first device gets 0, the next 1, and so on.
		for(DeviceInfoVO info : deviceList){
			info.setIndex(index);
			//update sort item
			dbInfo = new DeviceSortInfoVO();
			dbInfo.setDeviceMac(info.getDeviceMac());
			dbInfo.setPosition(index);
			dbInfo.setUserName(userName);
			// An existing row for this user and MAC is updated; any other entry becomes a new row.
			if(sortedInfoList.contains(dbInfo)){
				String[] values = new String[]{userName, info.getDeviceMac()};
				// The values array supplies the where arguments in the same order as the update
				// clause: userName, then deviceMac.
				dbInfo.setValues(values);
				updateSortList.add(dbInfo);
			}else{
				insertSortList.add(dbInfo);
			}
			index++;
		}
		
		//insert sort
		if(insertSortList.size() > 0){
			// New rows go in as one batch before the updates, because the update step closes the
			// database it uses.
			commonDao.insert(insertSortList, true, false);
		}
		
		//update sort
		if(updateSortList.size() > 0){
			String where = "userName=? and deviceMac=?";
			updateDeviceSortInfoVO(commonDao, updateSortList, where);
		}
		return true;
	}
	
	/**
	 * 保存并以sort的形式进行存放
	 * @param deviceList
	 * @param userName
	 * @param sortedInfoList 已经排序好的Sort列表，用于和现在的设备列表进行比较，如果已经在其中，那么更新，没有，则新建以备后用Sort排序
	 * @return
	 */
	public boolean saveBaseInfoListInfo(List<BaseInfoVO> deviceList, String userName, List<DeviceSortInfoVO> sortedInfoList){
		// Mirrors the DeviceInfoVO overload for BaseInfoVO items, with the same position numbering
		// and the same insert-then-update order.
		String[] maps = new String[]{"userName", "deviceMac"};
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		int index = 0;
		DeviceSortInfoVO dbInfo = null;
		List<DeviceSortInfoVO> insertSortList = new ArrayList<DeviceSortInfoVO>();
		List<DeviceSortInfoVO> updateSortList = new ArrayList<DeviceSortInfoVO>();
		for(BaseInfoVO info : deviceList){
			info.setIndex(index);
			//update sort item
			dbInfo = new DeviceSortInfoVO();
			dbInfo.setDeviceMac(info.getDeviceMac());
			dbInfo.setPosition(index);
			dbInfo.setUserName(userName);
			if(sortedInfoList.contains(dbInfo)){
				String[] values = new String[]{userName, info.getDeviceMac()};
				dbInfo.setValues(values);
				updateSortList.add(dbInfo);
			}else{
				insertSortList.add(dbInfo);
			}
			index++;
		}
		
		//insert sort
		if(insertSortList.size() > 0){
			commonDao.insert(insertSortList, true, false);
		}
		
		//update sort
		if(updateSortList.size() > 0){
			String where = "userName=? and deviceMac=?";
			updateDeviceSortInfoVO(commonDao, updateSortList, where);
		}
		return true;
	}

	/**
	 * Updates each sort record by hand inside a single transaction, then closes the database.
	 * @param commonDao
	 * @param updateSortList
	 * @param where
	 */
	private void updateDeviceSortInfoVO(DeviceSortDAO commonDao,
			List<DeviceSortInfoVO> updateSortList, String where) {
		// Works on the DAO's own database handle so that all the updates share one transaction.
		SQLiteDatabase db = commonDao.getDb();
		try{
			db.beginTransaction();
			for(DeviceSortInfoVO info : updateSortList){
				ContentValues cv = commonDao.getContentValues(info);
				db.update(info.getTableName(), cv, where, info.getValues());
				Log.i("update", "update:" + info.getDeviceMac());
			}
			// endTransaction commits only if this line was reached; an exception in any update
			// rolls back every update in the batch.
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
				// Closes the handle taken from commonDao, so that DAO's database is closed once
				// this method returns.
				db.close();
			}
		}
	}
	
	private void saveSingleSortItem(String deviceMac, int position, String userName){
		// The lookup pairs each column name with the value at the same place: userName with
		// userName, and deviceMac with deviceMac.
		String[] maps = new String[]{"userName", "deviceMac"};
		String[] values = new String[]{userName, deviceMac};
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		values[0] = userName;
		//update sort item
		DeviceSortInfoVO dbInfo = new DeviceSortInfoVO();
		dbInfo.setDeviceMac(deviceMac);
		dbInfo.setPosition(position);
		dbInfo.setUserName(userName);
		
		// Updates the row if one already exists for this user and MAC; otherwise it inserts one,
		// so calling this twice leaves a single row.
		DeviceSortInfoVO query = commonDao.getByColumn(maps, values, DeviceSortInfoVO.class);
		if(query == null){
			commonDao.insert(dbInfo);
		}else{
			String where = "userName=? and deviceMac=?";
			commonDao.update(dbInfo, String.class, where, values);
		}
	}
	
	public void deleteDeviceSortInfo(String deviceMac, String userName){
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO sortInfo = new DeviceSortInfoVO();
		
		sortInfo.setDeviceMac(deviceMac);
		sortInfo.setUserName(userName);
		
		String reWhere = " deviceMac=? and userName=? ";
		String[] reValue = new String[]{deviceMac, userName};
		commonDao.delete(sortInfo, reWhere, reValue);
	}
	
	public List<DeviceTreeSortInfo> sortDeviceList(List<DeviceInfoVO> deviceList, String userName){
		// Returns one entry per floor with its device count. The deviceList argument is refilled
		// in place with the sorted devices, floor by floor.
		List<DeviceTreeSortInfo> sortTreeList = new ArrayList<DeviceTreeSortInfo>();
		
		Map<EAFloorEnum, List<DeviceInfoVO>> map = GroupUtil.group(deviceList, new GroupUtil.GroupBy<EAFloorEnum>() {
			@Override
			public EAFloorEnum groupby(Object data) {
				DeviceInfoVO infoVO = (DeviceInfoVO)data;
				return EAFloorEnum.fromValue(infoVO.getFloor());
			}
		});
		
		// Cleared because the grouped lists already hold every device, and they are appended back
		// below; without this each device would appear twice.
		deviceList.clear();
		if(map != null){
			Iterator<Map.Entry<EAFloorEnum, List<DeviceInfoVO>>> ite = map.entrySet().iterator();
			// Queried once and shared across floors; each floor's sort re-sorts this same list by
			// position in place.
			List<DeviceSortInfoVO> sortedInfoList = queryDeviceSortInfoList(userName);
			while(ite.hasNext()){
				DeviceTreeSortInfo sortTreeInfo = new DeviceTreeSortInfo();
				Map.Entry<EAFloorEnum, List<DeviceInfoVO>> next = ite.next();
				List<DeviceInfoVO> list = next.getValue();
				sortDeviceListByState(list, userName, sortedInfoList);
				deviceList.addAll(list);
				sortTreeInfo.setFloorEnum(next.getKey());
				sortTreeInfo.setDeviceCount(list.size());
				sortTreeList.add(sortTreeInfo);
			}
			// Positions are written across the whole rebuilt list, not per floor. For example,
			// with 2 devices on the first floor group and 3 on the next, the second group gets
			// positions 2, 3 and 4.
			saveListInfo(deviceList, userName, sortedInfoList);
		}else{
			// A null grouping leaves deviceList empty and removes every stored position for the
			// user.
			clearSortInfo(userName);
		}
		return sortTreeList;
	}
	
	/**
	 * 处理BaseInfoVO，处理完之后设备树的形式进行排列，即，先楼层，再设备
	 * @param deviceList 返回处理完的设备树的另一种展示形式
	 * @param userName 当前用户名称
	 * @return 返回处理完的设备树
	 */
	public List<DeviceTreeSortInfo> sortBaseInfoVOList(List<BaseInfoVO> deviceList, String userName){
		// Same flow as sortDeviceList, but it groups BaseInfoVO items by getDeviceFloor.
		List<DeviceTreeSortInfo> sortTreeList = new ArrayList<DeviceTreeSortInfo>();
		
		Map<EAFloorEnum, List<BaseInfoVO>> map = GroupUtil.group(deviceList, new GroupUtil.GroupBy<EAFloorEnum>() {
			@Override
			public EAFloorEnum groupby(Object data) {
				BaseInfoVO infoVO = (BaseInfoVO)data;
				return EAFloorEnum.fromValue(infoVO.getDeviceFloor());
			}
		});
		
		deviceList.clear();
		if(map != null){
			Iterator<Map.Entry<EAFloorEnum, List<BaseInfoVO>>> ite = map.entrySet().iterator();
			List<DeviceSortInfoVO> sortedInfoList = queryDeviceSortInfoList(userName);
			while(ite.hasNext()){
				DeviceTreeSortInfo sortTreeInfo = new DeviceTreeSortInfo();
				Map.Entry<EAFloorEnum, List<BaseInfoVO>> next = ite.next();
				List<BaseInfoVO> list = next.getValue();
				sortBaseInfoListByState(list, userName, sortedInfoList);
				deviceList.addAll(list);
				sortTreeInfo.setFloorEnum(next.getKey());
				sortTreeInfo.setDeviceCount(list.size());
				sortTreeList.add(sortTreeInfo);
			}
			saveBaseInfoListInfo(deviceList, userName, sortedInfoList);
		}else{
			clearSortInfo(userName);
		}
		return sortTreeList;
	}
	
	private Map<EAFloorEnum, List<DeviceInfoVO>> initDeviceList(List<DeviceInfoVO> curDeviceList, int size){
		// Empties the caller's list first; with size 0 the result is an empty map.
		curDeviceList.clear();
		
		Map<EAFloorEnum, List<DeviceInfoVO>> map = new HashMap<EAFloorEnum, List<DeviceInfoVO>>();
		map.clear();

		if(size == 0){
			return map;
		}
		
		List<DeviceInfoVO> tempVOList = new ArrayList<DeviceInfoVO>();
		// Builds three floor groups of size devices each, so size 2 gives six devices, two per
		// floor F1, F2 and F3.
		for(int i=0;i<size;i++){
			DeviceInfoVO deviceInfo = new DeviceInfoVO();
			deviceInfo.setDeviceMac("aaaaaaaaaa" + i);
			deviceInfo.setDeviceFloor("1");
			tempVOList.add(deviceInfo);
		}
		map.put(EAFloorEnum.F1, tempVOList);
		
		tempVOList = new ArrayList<DeviceInfoVO>();
		for(int i=0;i<size;i++){
			DeviceInfoVO deviceInfo = new DeviceInfoVO();
			deviceInfo.setDeviceMac("bbbbbbb" + i);
			deviceInfo.setDeviceFloor("2");
			tempVOList.add(deviceInfo);
		}
		map.put(EAFloorEnum.F2, tempVOList);
		
		tempVOList = new ArrayList<DeviceInfoVO>();
		for(int i=0;i<size;i++){
			DeviceInfoVO deviceInfo = new DeviceInfoVO();
			deviceInfo.setDeviceMac("ccccccccc" + i);
			deviceInfo.setDeviceFloor("3");
			tempVOList.add(deviceInfo);
		}
		map.put(EAFloorEnum.F3, tempVOList);
		
		// Copies the groups through a TreeMap, then refills map from its descending view.
		TreeMap<EAFloorEnum, List<DeviceInfoVO>> treeMap = new TreeMap<EAFloorEnum, List<DeviceInfoVO>>(map);
		map.clear();
		map.putAll(treeMap.descendingMap());
		
		return map;
	}
	
	private void sortBaseInfoListByState(final List<BaseInfoVO> deviceList, String userName
			, final List<DeviceSortInfoVO> sortedInfoList){
		// Does nothing when no sort rows were loaded, so the devices keep their grouped order.
		if(sortedInfoList != null){
			// Orders the shared stored rows by ascending position before the index lookup.
			Collections.sort(sortedInfoList, new Comparator<DeviceSortInfoVO>() {
				@Override
				public int compare(DeviceSortInfoVO src, DeviceSortInfoVO dest) {
					int result = 0;
					
					int srcPosition = src.getPosition();
					int tempPosition = dest.getPosition();
					
					if(srcPosition < tempPosition){
						result = -1;
					}else if(srcPosition > tempPosition){
						result = 1;
					}
					return result;
				}
			});
			filterBaseInfoByLocalPosition(deviceList, sortedInfoList);
		}
	}
	
	private void sortDeviceListByState(List<DeviceInfoVO> deviceList, String userName
			, final List<DeviceSortInfoVO> sortedInfoList){
		// Does nothing when no sort rows were loaded, so the devices keep their grouped order.
		if(sortedInfoList != null){
			// Orders the stored rows by ascending position, the same way sortBaseInfoListByState
			// does.
			Collections.sort(sortedInfoList, new Comparator<DeviceSortInfoVO>() {
				@Override
				public int compare(DeviceSortInfoVO src, DeviceSortInfoVO dest) {
					int result = 0;
					
					int srcPosition = src.getPosition();
					int tempPosition = dest.getPosition();
					
					if(srcPosition < tempPosition){
						result = -1;
					}else if(srcPosition > tempPosition){
						result = 1;
					}
					return result;
				}
			});
			filterDeviceListByLocalPosition(deviceList, sortedInfoList);
		}
	}
	
	/**
	 * Stores src at position to and dest at position from, and updates both in-memory indexes, but
	 * does not reorder deviceList itself. Indexes out of range throw from deviceList.get.
	 */
	public boolean swapItem(int from, int to, List<DeviceInfoVO> deviceList, String userName){
		boolean isSucc = false;
		
		DeviceInfoVO src = deviceList.get(from);
		DeviceInfoVO dest = deviceList.get(to);
		
		String mac = src.getDeviceMac();
		int position = to;
		src.setIndex(position);
		saveSingleSortItem(mac, position, userName);
		
		mac = dest.getDeviceMac();
		position = from;
		dest.setIndex(position);
		saveSingleSortItem(mac, position, userName);
		
		return isSucc;
	}
	
	/**
	 * Persists the swap by MAC alone: fromDeviceMac is stored at position to and toDeviceMac at
	 * position from, with no list touched.
	 */
	public boolean swapItem(int from, int to, String fromDeviceMac, String toDeviceMac, String userName){
		boolean isSucc = false;
		
		int position = to;
		saveSingleSortItem(fromDeviceMac, position, userName);
		
		position = from;
		saveSingleSortItem(toDeviceMac, position, userName);
		
		return isSucc;
	}
	
}
