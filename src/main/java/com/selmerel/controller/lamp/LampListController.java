/*
 * Keeps a per-user display order for lamps, with lamp rows and sort rows in separate tables
 * reached through DAOs built from the held Context. sortLampList groups lamps by floor and orders
 * each floor by saved position, then by device state. It then rebuilds the caller's list in place
 * and rewrites positions 0..n-1 through saveListInfo. swapItem changes two stored positions at a
 * time, and deleteLampInfo removes a lamp together with its sort row. The Context is held weakly,
 * so each DAO gets whatever mContext.get() returns at call time.
 */
package com.selmerel.controller.lamp;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selmerel.commons.GroupUtil;
import com.velneria.dao.device.DeviceSortDAO;
import com.velneria.dao.device.impl.DeviceSortDaoImpl;
import com.velneria.dao.lamp.impl.LampDaoImpl;
import com.velneria.vo.device.DeviceSortInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.lamp.LampInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LampListController {
	private List<LampInfoVO> data;
	WeakReference<Context> mContext;
	public LampListController(Context mContext){
		this.mContext = new WeakReference<Context>(mContext);
	}

	
	/**
	 * 仅用于本地测试时，生成数据
	 * @param dao
	 * @param vo
	 */
	public void insertdata(LampDaoImpl dao,LampInfoVO vo){
		// Inserts five rows whose remark and MAC end in the counter 0 to 4; the vo argument is
		// overwritten on the first pass, so the caller's object itself is never inserted.
		for(int i=0;i<5;i++){
			vo = new LampInfoVO();
			vo.setDeviceTitle("电冰箱插座");		
			vo.setDeviceRemark("电冰箱"+i);
			vo.setTurnOn(true);
			vo.setLocked(false);
			vo.setDeviceMac("abcdefghigklmn"+i);
			vo.setImgPath("/storage/sdcard0/rallevio/img/20130916145948.jpg");
			vo.setPhoneEns("123344556");
			
			dao.insert(vo);
		}
	}
	
	/**
	 * 查找所有的数据
	 * @param dao
	 * @param vo
	 * @return
	 */
	public List<LampInfoVO> selectdata(LampDaoImpl dao,LampInfoVO vo){
		// Keeps the full lamp table in data as well as returning it; vo plays no part.
		data = dao.find();
		return data;
	}
	public void updata(LampDaoImpl dao,LampInfoVO vo){
		
	}
	
	/**
	 * 删除数据
	 * @param dao
	 * @param vo
	 * @param id
	 */
	public void deletedata(LampDaoImpl dao,LampInfoVO vo,int id){
		dao.delete(id);
	}
	
	
	
	
	/**
	 * 删除台灯信息及其排序信息
	 * @param dao
	 * @param vo
	 */
	public boolean deleteLampInfo(LampDaoImpl dao,LampInfoVO vo)
	{
		boolean ret = true;
		try {
			// Matches MAC and user together, so the same lamp stored under another user stays.
			String whereClause = " deviceMac=? and userName=? ";
			String[] whereValue = new String[] { vo.getDeviceMac(), vo.getUserName() };
			dao.delete(vo, whereClause, whereValue);	
			
			// Runs only if the lamp delete did not throw; an exception in either step returns
			// false, possibly after the lamp row is already gone.
			this.deleteLampSortInfo(vo.getDeviceMac(), vo.getUserName());
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
	/**
	 * 通过MAC值查找台灯信息
	 * @param deviceMac
	 * @return
	 */
	public LampInfoVO searchLampInfo(String deviceMac,List<LampInfoVO> lampList)
	{
		LampInfoVO ret = null;
		// Returns the first lamp whose MAC equals deviceMac, or null when none matches or the list
		// is empty.
		for(LampInfoVO info:lampList)
		{
			if(info.getDeviceMac().equals(deviceMac))
			{
				ret = info;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 删除台灯
	 * @param deviceMacs
	 * @return
	 */
	public boolean deleteLamp(List<LampInfoVO> deviceMacs,List<LampInfoVO> lampList)
	{
		boolean isSucc = true;
		for(LampInfoVO deviceMac:deviceMacs)
		{
			try {
				// Removes by equals from the in-memory list only; an absent item makes remove
				// return false without throwing, so it leaves the result true.
				lampList.remove(deviceMac);
			} catch (Exception e) {
				isSucc = false;
			}
		}
		return isSucc;
	}
	
	private List<DeviceSortInfoVO> queryLampSortInfoList(String userName)
	{
		DeviceSortDAO commonDao=new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO temp = new DeviceSortInfoVO();
		String where = " userName=?";
		String[] whereValue = new String[]{userName}; 
		// All sort rows of the user, in the DAO's order; sortLampListByState later sorts this list
		// by position.
		List<DeviceSortInfoVO> retList= commonDao.find(null,where, whereValue, null,null,null,null);
		return retList;
	}
	
	private void clearSortInfo(String userName)
	{
		DeviceSortDAO commonDao=new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO temp = new DeviceSortInfoVO();
		temp.setUserName(userName);
		String where = " userName=?";
		String[] whereValue = new String[]{userName}; 
		// Removes every sort row stored under this user name.
		commonDao.delete(temp,where, whereValue);	
	}
	
	/**
	 * 将灯饰列表的位置序号信息更新
	 * @param deviceList
	 * @param localInfoVOList
	 */
	private boolean filterLampListByLocalPosition(List<LampInfoVO> deviceList,List<DeviceSortInfoVO> localInfoVOList)
	{
		boolean isSucc = true;
		if(localInfoVOList != null)
		{
			DeviceSortInfoVO temp = new DeviceSortInfoVO();
			// Copies each lamp's saved position into its index; the probe holds only the MAC, so a
			// match depends on how DeviceSortInfoVO defines equality.
			for(LampInfoVO info:deviceList)
			{
				String deviceMac = info.getDeviceMac();
				temp = new DeviceSortInfoVO();
				temp.setDeviceMac(deviceMac);
				int ret = localInfoVOList.indexOf(temp);
				if(ret>=0)
				{
					DeviceSortInfoVO localInfo = localInfoVOList.get(ret);
					info.setIndex(localInfo.getPosition());
				}
				else
				{
					// Lamps without a saved row get Integer.MIN_VALUE and sort ahead of all saved
					// ones: saved positions 3 and 0 plus one new lamp give the order new, 0, 3.
					info.setIndex(Integer.MIN_VALUE);
				}
				
			}
			Collections.sort(deviceList, new Comparator<LampInfoVO>() {

				@Override
				public int compare(LampInfoVO lhs, LampInfoVO rhs) {
					int ret = 0;
					int first = lhs.getIndex();
					int tempFirst = rhs.getIndex();
					
					// Uses < and > rather than subtraction, since first minus tempFirst would
					// overflow when one side is Integer.MIN_VALUE.
					if(first<tempFirst)
					{
						ret = -1;
					}
					else if(first>tempFirst)
					{
						ret = 1;
					}
					return ret;
				}
			});
		}
		// Runs even without saved rows: lamps whose getDeviceState is true move ahead of false
		// ones, and since Collections.sort is stable the position order holds within each group.
		Collections.sort(deviceList, new Comparator<LampInfoVO>() {

			@Override
			public int compare(LampInfoVO lhs, LampInfoVO rhs) {
				int ret = 0;
				boolean first = lhs.getDeviceState();
				boolean tempFirst = rhs.getDeviceState();
				
				if(first)
				{
					if(!tempFirst)
					{
						ret = -1;
					}
				}
				else 
				{
					if(tempFirst)
					{
						ret = 1;
					}
				}
				return ret;
			}
		});
		return isSucc;
			
	}
	
	public boolean saveListInfo(List<LampInfoVO> deviceList,String userName)
	{
		List<DeviceSortInfoVO> localInfoVOList = this.queryLampSortInfoList(userName);
		this.saveListInfo(deviceList, userName, localInfoVOList);
		return true;
	}
	
	public boolean saveListInfo(List<LampInfoVO> deviceList,String userName,List<DeviceSortInfoVO> localInfoVOList)
	{
		String[] field = null; 
		String values[] = null;
		field = new String[] { "userName", "deviceMac" };
		DeviceSortDAO commonDao=new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO dbInfo = null;		
		int position = 0;
		List<DeviceSortInfoVO> insertList = new ArrayList<DeviceSortInfoVO>();
		List<DeviceSortInfoVO> updateList = new ArrayList<DeviceSortInfoVO>();
		// Assigns positions 0..n-1 in the list's current order to both the lamp's index and a new
		// sort row; lamps found in localInfoVOList are queued for update, the rest for insert, so
		// localInfoVOList must be non-null here.
		for(LampInfoVO info:deviceList)
		{
			info.setIndex(position);
			dbInfo = new DeviceSortInfoVO();
			dbInfo.setDeviceMac(info.getDeviceMac());
			dbInfo.setPosition(position);
			dbInfo.setUserName(userName);
			if(localInfoVOList.contains(dbInfo))
			{
				// The where values follow the clause below, userName first and MAC second.
				values = new String[2];
				values[0] = userName;
				values[1] = info.getDeviceMac();
				dbInfo.setValues(values);
				updateList.add(dbInfo);
			}
			else
			{
				insertList.add(dbInfo);
			}
			position++;
		}
		if(insertList.size()>0)
		{
			commonDao.insert(insertList, true, false);
		}
		if(updateList.size()>0)
		{
			String whereClause = "userName=? and deviceMac=?";
			updateLampSortInfoVO(commonDao, updateList, whereClause);
		}
		return true;
	}
	
	private void updateLampSortInfoVO(DeviceSortDAO commonDao,List<DeviceSortInfoVO> updateSortList, String whereClause) {
		// All updates share one transaction: setTransactionSuccessful is reached only if every
		// update succeeds, so an exception rolls the whole batch back at endTransaction and is
		// only printed.
		SQLiteDatabase db = commonDao.getDb();
		try {
			db.beginTransaction();
			for (DeviceSortInfoVO vo : updateSortList) {
				ContentValues cv = commonDao.getContentValues(vo);
				db.update(vo.getTableName(), cv, whereClause,
						vo.getValues());
				Log.i("update", "update:"+vo.getDeviceMac());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				// Closes the DAO's database, so commonDao is not reused after this; each caller
				// builds a fresh DAO.
				db.close();
			}
		}
	}
	
	private void saveSingleSortItem(String deviceMac,int position,String userName)
	{
		String[] field = null; 
		String values[] = null;
		field = new String[] { "userName", "deviceMac"};
		// values must follow field order, userName then MAC, since it serves both the lookup and
		// the update's where clause.
		values = new String[2];		
		values[1] = deviceMac;
		DeviceSortDAO commonDao=new DeviceSortDaoImpl(mContext.get());
		values[0] = userName;
		DeviceSortInfoVO dbInfo = new DeviceSortInfoVO();
		dbInfo.setDeviceMac(deviceMac);
		dbInfo.setPosition(position);
		dbInfo.setUserName(userName);
		
		// One row per user and MAC: insert when none exists, otherwise overwrite it with the new
		// position.
		DeviceSortInfoVO dbDeviceInfo = commonDao.getByColumn(field, values, DeviceSortInfoVO.class);
		if(dbDeviceInfo==null)
		{
			commonDao.insert(dbInfo);
		}
		else
		{
			String whereClause = "userName=? and deviceMac=?";
			commonDao.update(dbInfo, String.class, whereClause, values);	
		}
	}

	/**
	 * 删除本地台灯在灯饰列表中的顺序编号
	 * @param deviceMac
	 * @param userName
	 */
	public void deleteLampSortInfo(String deviceMac,String userName)
	{
		DeviceSortDAO commonDao=new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO temp = new DeviceSortInfoVO();
		temp.setDeviceMac(deviceMac);
		temp.setUserName(userName);
		String where = " deviceMac=? and userName=? ";
		String[] whereValue = new String[]{deviceMac,userName}; 
		commonDao.delete(temp,where, whereValue);	
	}
	
	public List<DeviceTreeSortInfo> sortLampList(List<LampInfoVO> deviceList, final String userName)
	{
		List<DeviceTreeSortInfo> retList = new ArrayList<DeviceTreeSortInfo>();
		// Groups by getDeviceFloor; the caller's deviceList is then cleared and refilled floor by
		// floor, so it changes in place.
		Map<EAFloorEnum, List<LampInfoVO>> map=GroupUtil.group(deviceList, new GroupUtil.GroupBy<EAFloorEnum>(){
			@Override
			public EAFloorEnum groupby(Object obj) {
				LampInfoVO d=(LampInfoVO)obj;
				return EAFloorEnum.fromValue(d.getDeviceFloor());
		}});
		deviceList.clear();
		Iterator<Map.Entry<EAFloorEnum, List<LampInfoVO>>> iterator = null;
		List<DeviceSortInfoVO> localInfoVOList = null;
		if(map != null)
		{
			iterator = map.entrySet().iterator();
			// Queried once and shared by every floor; sortLampListByState sorts it in place on
			// each pass.
			localInfoVOList = this.queryLampSortInfoList(userName);
			while (iterator.hasNext()) {
				DeviceTreeSortInfo temp = new DeviceTreeSortInfo();
				Map.Entry<EAFloorEnum, List<LampInfoVO>> entry = iterator
						.next();
				List<LampInfoVO> tempList = entry.getValue();
				// Example: floor groups of 2 and 3 lamps give two tree entries with counts 2 and 3
				// and a five-lamp list, in the map's iteration order.
				this.sortLampListByState(tempList, userName, localInfoVOList);
				deviceList.addAll(tempList);
				temp.setFloorEnum(entry.getKey());
				temp.setDeviceCount(tempList.size());
				
				retList.add(temp);
			}
			// Positions are rewritten over the merged list, so they run 0 to n-1 across all
			// floors, not per floor.
			this.saveListInfo(deviceList, userName, localInfoVOList);
		}
		else
		{
			// No groups means no order to keep, so all the user's sort rows are dropped.
			this.clearSortInfo(userName);
		}
		return retList;
	}
	
	@SuppressLint("NewApi") private Map<EAFloorEnum, List<LampInfoVO>> initLampList(List<LampInfoVO> deviceList,int deviceSize)
	{
		// Clears the caller's list and returns deviceSize generated lamps for each of floors 1, 2
		// and 3, with MACs made from a prefix and counter; a size of zero gives an empty map.
		deviceList.clear();
		Map<EAFloorEnum, List<LampInfoVO>> map = new HashMap<EAFloorEnum, List<LampInfoVO>>();
		map.clear();
		if(deviceSize !=0)
		{
			List<LampInfoVO> tempVOList = new ArrayList<LampInfoVO>();
			for(int i=0;i<deviceSize;i++)
			{
				LampInfoVO tempVO = new LampInfoVO();
				tempVO.setDeviceMac("aaaaaaaaaa"+i);
				tempVO.setDeviceFloor("1");
				tempVOList.add(tempVO);
			}
			map.put(EAFloorEnum.F1, tempVOList);
			tempVOList = new ArrayList<LampInfoVO>();
			for(int i=0;i<deviceSize;i++)
			{
				LampInfoVO tempVO = new LampInfoVO();
				tempVO.setDeviceMac("bbbbbbb"+i);
				tempVO.setDeviceFloor("2");
				tempVOList.add(tempVO);
			}
			
			map.put(EAFloorEnum.F2, tempVOList);
			tempVOList = new ArrayList<LampInfoVO>();
			for(int i=0;i<deviceSize;i++)
			{
				LampInfoVO tempVO = new LampInfoVO();
				tempVO.setDeviceMac("ccccccccc"+i);
				tempVO.setDeviceFloor("3");
				tempVOList.add(tempVO);
			}
			
			
			map.put(EAFloorEnum.F3, tempVOList);
			// The TreeMap orders floors by enum order, and its descending view is copied back into
			// the same HashMap, whose own iteration order then applies.
			TreeMap<EAFloorEnum, List<LampInfoVO>> treeMap = new TreeMap<EAFloorEnum, List<LampInfoVO>>(map);
			map.clear();
			map.putAll(treeMap.descendingMap());
		}
		
		return map;
	}
	
	private void sortLampListByState(List<LampInfoVO> deviceList,String userName,List<DeviceSortInfoVO> localInfoVOList)
	{
		// With no sort rows the lamp list is left as it is, without the state sort either.
		if(localInfoVOList != null)
		{			
			// Sorting the shared rows by position first makes indexOf find the lowest position
			// when a MAC appears more than once.
			Collections.sort(localInfoVOList, new Comparator<DeviceSortInfoVO>() {
	
				@Override
				public int compare(DeviceSortInfoVO lhs, DeviceSortInfoVO rhs) {
					int ret = 0;
					int first = lhs.getPosition();
					int tempFirst = rhs.getPosition();
					
					if(first<tempFirst)
					{
						ret = -1;
					}
					else if(first>tempFirst)
					{
						ret = 1;
					}
					return ret;
				}
			});
			this.filterLampListByLocalPosition(deviceList, localInfoVOList);
		}
	}
	
	public boolean swapItem(int fromIndex,int toIndex,List<LampInfoVO> deviceList,String userName)
	{
		boolean isSucc = false;
		// Both indexes must be valid; the lamps keep their places in the list, and only their
		// index values and stored positions are exchanged, e.g. swapping 1 and 4 stores 4 for the
		// lamp at 1 and 1 for the lamp at 4.
		LampInfoVO fromVO = deviceList.get(fromIndex);
		LampInfoVO toVO = deviceList.get(toIndex);
		String fromMac  = fromVO.getDeviceMac();
		int position = toIndex;
		fromVO.setIndex(position);
		this.saveSingleSortItem(fromMac, position, userName);
		
		fromMac  = toVO.getDeviceMac();
		position = fromIndex;
		toVO.setIndex(position);
		this.saveSingleSortItem(fromMac, position, userName);
		return isSucc;
	}
	
	public boolean swapItem(int fromIndex,int toIndex,String fromMac,String toMac,String userName)
	{
		boolean isSucc = false;
		int position = toIndex;
		// Same exchange by MAC without touching any list: fromMac gets toIndex and toMac gets
		// fromIndex.
		this.saveSingleSortItem(fromMac, position, userName);
		position = fromIndex;
		this.saveSingleSortItem(toMac, position, userName);
		return isSucc;
	}
	
	
	


}
