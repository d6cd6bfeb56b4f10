/*
 * Manages a user's socket list and the per-user display order stored as sort rows (user name, MAC,
 * position) through the sort DAO. Deleting a socket removes its socket row, its sort row and its
 * socket-jack link rows together. sortSocketList groups sockets by floor, orders each group by
 * stored position and then by online state, and rebuilds the caller's list in place. It then
 * rewrites every position from 0 upward to match that order. The swap methods persist two
 * exchanged positions one row at a time. Every DAO is built from the context held weakly in
 * mContext.
 */
package com.selmerel.controller.socket;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selmerel.commons.GroupUtil;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.DeviceSortDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.dao.device.impl.DeviceSortDaoImpl;
import com.velneria.dao.socket.impl.SocketDaoImpl;
import com.velneria.vo.device.DeviceSortInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SocketListController {
    /**
     * Holds the last result of selectdata; no other method here reads it.
     */
    private List<SocketInfoVO> data;
    /**
     * Held weakly so the controller does not keep the context alive; each DAO is built from
     * mContext.get() at call time.
     */
    WeakReference<Context> mContext;

    public SocketListController(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    /**
     * Returns every row from socketDao.find() and caches it in data; socketInfo is not used as a
     * filter.
     */
    public List<SocketInfoVO> selectdata(SocketDaoImpl socketDao, SocketInfoVO socketInfo) {
        data = socketDao.find();
        return data;
    }

    public void updata(SocketDaoImpl socketDao, SocketInfoVO socketInfo) {
    }

    /**
     * Deletes by the numeric device id only; socketInfo is not consulted.
     */
    public void deletedata(SocketDaoImpl socketDao, SocketInfoVO socketInfo, int deviceId) {
        socketDao.delete(deviceId);

    }

    /**
     * 删除已选插座
     * 
     * @param socketDao
     * @param socketInfo
     */
    public boolean deleteSocketInfo(SocketDaoImpl socketDao, SocketInfoVO socketInfo) {
        // Stays false if any step below throws; steps that already ran are not undone.
        boolean isSucc = false;

        try {
            // Socket rows are keyed by MAC plus user name, so the same MAC saved under another
            // user is left alone.
            String where = " deviceMac=? and userName=? ";
            String[] whereValue = { socketInfo.getDeviceMac(), socketInfo.getUserName() };

            socketDao.delete(socketInfo, where, whereValue);
            // 同时删除对应的插座排序数据
            deleteSocketSortInfo(socketInfo.getDeviceMac(), socketInfo.getUserName());

            // The jack link table stores the socket's MAC in its socketMac column, so the same MAC
            // and user pair selects the link rows.
            CommonDAO dao = new CommonDaoImpl(mContext.get(), JackInfoVO.class);
            where = " socketMac=? and userName=? ";
            whereValue = new String[] { socketInfo.getDeviceMac(), socketInfo.getUserName() };
            JackInfoVO jackINfo = new JackInfoVO();
            // 删除socket-jack 关联表
            dao.delete(jackINfo, where, whereValue);

            isSucc = true;
        } catch (Exception e) {
        }
        return isSucc;
    }

    /**
     * Linear scan that returns the first element whose MAC equals mac, or null when none matches;
     * each element needs a non-null MAC for equals to be called on it.
     */
    public SocketInfoVO searchSocketInfo(String mac, List<SocketInfoVO> socketList) {
        SocketInfoVO ret = null;
        for (SocketInfoVO info : socketList) {
            if (info.getDeviceMac().equals(mac)) {
                ret = info;
                break;
            }
        }
        return ret;
    }

    /**
     * 删除插座
     * 
     * @param macs
     * @param socketList
     * @return
     */
    public boolean deleteSocket(List<SocketInfoVO> macs, List<SocketInfoVO> socketList) {
        // Starts true and turns false only if a removal throws; an entry missing from socketList
        // is not a failure.
        boolean isSucc = false;
        isSucc = true;
        for (SocketInfoVO info : macs) {
            try {
                // remove(Object) drops only the first element equal to info, so a duplicate in
                // socketList survives one pass.
                socketList.remove(info);
            } catch (Exception e) {
                isSucc = false;
            }
        }
        return isSucc;
    }

    private List<DeviceSortInfoVO> querySocketSortInfoList(String userName) {
        DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
        DeviceSortInfoVO sortInfo = new DeviceSortInfoVO();

        // 获得对应用户下的排序信息
        String selection = " userName=?";
        String[] selectionArgs = new String[] { userName };
        // Fetches all sort rows of the user; the other parameters are left null.
        List<DeviceSortInfoVO> retList = commonDao.find(null, selection, selectionArgs, null, null, null, null);

        return retList;
    }

    private void clearSortInfo(String userName) {
        DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
        DeviceSortInfoVO sortInfo = new DeviceSortInfoVO();
        // 删除对应用户下的排序信息
        sortInfo.setUserName(userName);
        String where = " userName=?";
        String[] whereValue = { userName };
        commonDao.delete(sortInfo, where, whereValue);
    }

    /**
     * 过滤插座，设置本地位置
     * 
     * @param socketList
     *            插座列表
     * @param sortedInfoList
     *            排序对照表
     * @return
     */
    private boolean filterSocketListByLocalPosition(List<SocketInfoVO> socketList, List<DeviceSortInfoVO> sortedInfoList) {
        boolean isSucc = true;
        // With no sort table the position pass is skipped, but the online-state sort below still
        // runs.
        if (sortedInfoList != null) {
            DeviceSortInfoVO tempSortInfo = new DeviceSortInfoVO();

            for (SocketInfoVO infoVO : socketList) {
                String mac = infoVO.getDeviceMac();
                // A fresh probe with only the MAC set is built for each socket, so indexOf finds a
                // row only as far as DeviceSortInfoVO.equals compares on the MAC.
                tempSortInfo = new DeviceSortInfoVO();
                tempSortInfo.setDeviceMac(mac);
                int index = sortedInfoList.indexOf(tempSortInfo);
                if (index >= 0) {
                    tempSortInfo = sortedInfoList.get(index);
                    infoVO.setIndex(tempSortInfo.getPosition());
                } else {
                    // Sockets with no stored position get Integer.MIN_VALUE and so sort ahead of
                    // every stored position.
                    infoVO.setIndex(Integer.MIN_VALUE);
                }
            }
            Collections.sort(socketList, new Comparator<SocketInfoVO>() {

                @Override
                public int compare(SocketInfoVO src, SocketInfoVO dest) {
                    // Compares with < and > rather than subtraction, because MIN_VALUE minus a
                    // positive index would overflow and flip the sign.
                    int result = 0;
                    int srcIndex = src.getIndex();
                    int destIndex = dest.getIndex();
                    if (srcIndex < destIndex)
                        result = -1;
                    else if (srcIndex > destIndex)
                        result = 1;
                    return result;
                }
            });
            isSucc = true;
        }
        // Collections.sort is stable, so this online-first pass keeps the position order inside
        // each state group. Example: A online at 2, B offline with no row, C online at 0 become B,
        // C, A after the first sort and C, A, B after this one.
        Collections.sort(socketList, new Comparator<SocketInfoVO>() {

            @Override
            public int compare(SocketInfoVO src, SocketInfoVO dest) {
                int result = 0;
                boolean srcIsOnline = src.getDeviceState();
                boolean destIsOnline = dest.getDeviceState();
                if (srcIsOnline) {
                    if (!destIsOnline)
                        result = -1;
                } else {
                    if (destIsOnline)
                        result = 1;
                }
                return result;
            }
        });

        return isSucc;
    }

    /**
     * 保存搜索到的插座列表
     * 
     * @param socketList
     *            待保存的插座列表
     * @param userName
     *            对应用户名
     * @return true保存成功，false保存不成功
     */
    public boolean saveListInfo(List<SocketInfoVO> socketList, String userName) {
        boolean isSucc = false;

        // Loads the user's stored rows so the overload below can choose between insert and update
        // for each MAC.
        List<DeviceSortInfoVO> sortedInfoList = querySocketSortInfoList(userName);
        saveListInfo(socketList, userName, sortedInfoList);
        isSucc = true;
        return isSucc;
    }

    public boolean saveListInfo(List<SocketInfoVO> socketList, String userName, List<DeviceSortInfoVO> sortedInfoList) {
        boolean isSucc = false;
        String[] columns = { "userName", "deviceMac" };
        DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
        int index = 0;
        List<DeviceSortInfoVO> insertSortList = new ArrayList<DeviceSortInfoVO>();
        List<DeviceSortInfoVO> updateSortList = new ArrayList<DeviceSortInfoVO>();

        // Positions are reassigned from 0 in the current list order, so both the in-memory index
        // and the stored position match each socket's place in socketList.
        for (SocketInfoVO info : socketList) {
            info.setIndex(index);
            DeviceSortInfoVO dbInfo = new DeviceSortInfoVO();
            dbInfo.setDeviceMac(info.getDeviceMac());
            dbInfo.setPosition(index);
            dbInfo.setUserName(userName);
            // contains relies on DeviceSortInfoVO.equals; a MAC already present in the stored rows
            // is updated, any other is inserted.
            if (sortedInfoList.contains(dbInfo)) {
                // Order matches the where clause used for updates, "userName=? and deviceMac=?".
                String[] whereValue = new String[] { userName, info.getDeviceMac() };
                dbInfo.setValues(whereValue);
                updateSortList.add(dbInfo);
            } else {
                insertSortList.add(dbInfo);
            }
            index++;
        }
        if (insertSortList.size() > 0)
            commonDao.insert(insertSortList, true, false);
        if (updateSortList.size() > 0) {
            String where = "userName=? and deviceMac=?";
            updateSocketSortInfoVO(commonDao, updateSortList, where);
        }
        isSucc = true;
        return isSucc;
    }

    private void updateSocketSortInfoVO(DeviceSortDAO commonDao, List<DeviceSortInfoVO> updateSortList, String where) {
        // All updates run in one transaction, so an exception before setTransactionSuccessful
        // makes endTransaction roll back every row of this batch.
        SQLiteDatabase db = commonDao.getDb();
        try {
            db.beginTransaction();
            for (DeviceSortInfoVO info : updateSortList) {
                ContentValues cv = commonDao.getContentValues(info);
                db.update(info.getTableName(), cv, where, info.getValues());
                Log.i("update", "update:" + info.getDeviceMac());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                // Closes the database handle returned by getDb once the batch ends.
                db.close();
            }
        }
    }

    /**
     * 交换通用排序代码
     * 
     * @param mac
     *            插座MAC
     * @param position
     *            排序位置
     * @param userName
     *            当前用户名
     */
    private void saveSingleSortItem(String mac, int position, String userName) {
        String[] columns = { "userName", "deviceMac" };
        // Values line up with columns, first user name then MAC, and the same array is reused as
        // the where arguments of the update.
        String[] values = { userName, mac };
        DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
        values[0] = userName;

        DeviceSortInfoVO dbInfo = new DeviceSortInfoVO();
        dbInfo.setDeviceMac(mac);
        dbInfo.setPosition(position);
        dbInfo.setUserName(userName);
        // Looks up an existing row for this user and MAC to decide between insert and update.
        DeviceSortInfoVO tempSortInfo = commonDao.getByColumn(columns, values, DeviceSortInfoVO.class);
        if (tempSortInfo == null) {
            commonDao.insert(dbInfo);
        } else {
            String where = "userName=? and deviceMac=?";
            commonDao.update(dbInfo, String.class, where, values);

        }
    }

    /**
     * 删除socket排序信息
     * 
     * @param deviceMac
     * @param userName
     */
    public void deleteSocketSortInfo(String deviceMac, String userName) {
        // Removes only this MAC's sort row for this user; other sockets keep their positions.
        DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
        DeviceSortInfoVO sortInfo = new DeviceSortInfoVO();

        // 删除对应用户下该插座的排序信息
        sortInfo.setDeviceMac(deviceMac);
        sortInfo.setUserName(userName);
        String where = " deviceMac=? and userName=? ";
        String[] whereValue = { deviceMac, userName };
        commonDao.delete(sortInfo, where, whereValue);
    }

    /**
     * 重新排序Socket列表
     */
    public List<DeviceTreeSortInfo> sortSocketList(List<SocketInfoVO> socketList, String userName) {
        // 根据楼层分组
        Map<EAFloorEnum, List<SocketInfoVO>> map = GroupUtil.group(socketList, new GroupUtil.GroupBy<EAFloorEnum>() {
            @Override
            public EAFloorEnum groupby(Object obj) {
                SocketInfoVO infoVO = (SocketInfoVO) obj;
                return EAFloorEnum.fromValue(infoVO.getDeviceFloor());
            }
        });

        // Cleared only after grouping, since the group lists now hold the elements; the list is
        // refilled below in the map's iteration order.
        socketList.clear();
        List<DeviceTreeSortInfo> sortTreeList = new ArrayList<DeviceTreeSortInfo>();
        if (map != null) {
            Iterator<Map.Entry<EAFloorEnum, List<SocketInfoVO>>> iterator = map.entrySet().iterator();
            DeviceTreeSortInfo sortTreeInfo;
            List<SocketInfoVO> list;
            Map.Entry<EAFloorEnum, List<SocketInfoVO>> entry;
            // Queried once and shared by every floor; sortSocketListByState also sorts this list
            // in place by position.
            List<DeviceSortInfoVO> sortedInfoList = querySocketSortInfoList(userName);
            while (iterator.hasNext()) {
                sortTreeInfo = new DeviceTreeSortInfo();
                // 遍历楼层
                entry = iterator.next();
                list = entry.getValue();
                // 根据本地位置和在线状态排序
                sortSocketListByState(list, userName, sortedInfoList);
                socketList.addAll(list);
                sortTreeInfo.setFloorEnum(entry.getKey());
                // Each floor gets one tree entry with its socket count. Example: three sockets on
                // F1 and two on F2 give two entries with counts 3 and 2.
                sortTreeInfo.setDeviceCount(list.size());
                sortTreeList.add(sortTreeInfo);
            }
            // 保存排序
            saveListInfo(socketList, userName, sortedInfoList);
        } else {
            // With no grouping result every sort row of the user is deleted.
            clearSortInfo(userName);
        }
        return sortTreeList;
    }

    @SuppressLint("NewApi")
    private Map<EAFloorEnum, List<SocketInfoVO>> initSocketList(List<SocketInfoVO> curSocketList, int size) {
        curSocketList.clear();
        Map<EAFloorEnum, List<SocketInfoVO>> map = new HashMap<EAFloorEnum, List<SocketInfoVO>>();
        map.clear();
        if (size != 0) {
            List<SocketInfoVO> tempVOList = new ArrayList<SocketInfoVO>();
            SocketInfoVO socketInfo;
            for (int i = 0; i < size; i++) {
                socketInfo = new SocketInfoVO();
                socketInfo.setDeviceMac("aaaaaaaaaa" + i);
                socketInfo.setDeviceFloor("1");
                tempVOList.add(socketInfo);
            }
            map.put(EAFloorEnum.F1, tempVOList);
            tempVOList = new ArrayList<SocketInfoVO>();
            for (int i = 0; i < size; i++) {
                socketInfo = new SocketInfoVO();
                socketInfo.setDeviceMac("bbbbbbb" + i);
                socketInfo.setDeviceFloor("2");
                tempVOList.add(socketInfo);
            }
            map.put(EAFloorEnum.F2, tempVOList);
            tempVOList = new ArrayList<SocketInfoVO>();
            for (int i = 0; i < size; i++) {
                socketInfo = new SocketInfoVO();
                socketInfo.setDeviceMac("ccccccccc" + i);
                socketInfo.setDeviceFloor("3");
                tempVOList.add(socketInfo);
            }
            map.put(EAFloorEnum.F3, tempVOList);
            TreeMap<EAFloorEnum, List<SocketInfoVO>> treeMap = new TreeMap(map);
            map.clear();
            map.putAll(treeMap.descendingMap());
        }
        return map;
    }

    private void sortSocketListByState(List<SocketInfoVO> socketList, String userName, List<DeviceSortInfoVO> sortedInfoList) {
        // Without a sort table the group is left in its grouped order, and the online-state sort
        // inside filterSocketListByLocalPosition is not reached either.
        if (sortedInfoList != null) {
            // Orders the stored rows by ascending position; filterSocketListByLocalPosition only
            // uses indexOf on them, so this ordering does not change which row matches a MAC.
            Collections.sort(sortedInfoList, new Comparator<DeviceSortInfoVO>() {

                @Override
                public int compare(DeviceSortInfoVO src, DeviceSortInfoVO dest) {
                    int result = 0;
                    int srcPosition = src.getPosition();
                    int tempPosition = dest.getPosition();
                    if (srcPosition < tempPosition)
                        result = -1;
                    else if (srcPosition > tempPosition)
                        result = 1;
                    return result;
                }
            });
            filterSocketListByLocalPosition(socketList, sortedInfoList);
        }
    }

    /**
     * 交换通用排序代码
     * 
     * @return
     */
    public boolean swapItem(int from, int to, List<SocketInfoVO> socketList, String userName) {
        boolean isSucc = false;

        // Both indexes must lie within socketList, or get throws before anything is saved.
        SocketInfoVO src = socketList.get(from);
        SocketInfoVO dest = socketList.get(to);
        String mac = src.getDeviceMac();
        // Only the index fields and the stored rows change: src takes position to and dest takes
        // from, while the list elements stay where they are. Example: from=1, to=4 stores src at 4
        // and dest at 1.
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
     * 交换通用排序代码
     * 
     * @return
     */
    public boolean swapItem(int from, int to, String srcMac, String destMac, String userName) {
        // Persists the exchange from MACs alone, with srcMac moved to to and destMac to from,
        // without touching any in-memory list.
        boolean isSucc = false;

        int position = to;
        saveSingleSortItem(srcMac, position, userName);
        position = from;
        saveSingleSortItem(destMac, position, userName);

        return isSucc;
    }

}
