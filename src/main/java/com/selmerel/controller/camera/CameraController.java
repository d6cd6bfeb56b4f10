/*
 * Stores and reads camera records, snapshots, search history, camera events and each user's device
 * display order, building a new CommonDaoImpl or DeviceSortDaoImpl for the needed entity on every
 * call. Writes fill a fresh value object with only the fields to change and pass a where clause
 * with positional arguments. sortBaseInfoVOList groups cameras by floor and loads the stored
 * positions. It orders each group by stored position and then by online state, rebuilds the
 * caller's list in place and writes the new positions back through saveBaseInfoListInfo. Static
 * helpers turn bitmaps into PNG bytes and decode bytes back at half size.
 */
package com.selmerel.controller.camera;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.selmerel.commons.GroupUtil;
import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.DeviceSortDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.dao.device.impl.DeviceSortDaoImpl;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.camera.CameraEventInfo;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.camera.SearchHistoryVO;
import com.velneria.vo.camera.SnapshotVO;
import com.velneria.vo.device.DeviceSortInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CameraController extends BaseController {

	/**
	 * Held weakly so the controller does not keep the Context alive; get() can return null once it
	 * is collected, and that value goes straight into each DAO constructor.
	 */
	private WeakReference<Context> mContext;

	public CameraController(Context context) {

		mContext = new WeakReference<Context>(context);
	}

	public long addDevice(EACameraInfo cameraInfo) {
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				EACameraInfo.class);
		// A new record is built instead of inserting the argument, so only the copied fields come
		// from the caller and the remark, title, password, type, new-device flag and online state
		// are fixed here.
		EACameraInfo info = new EACameraInfo();
		info.setDeviceRemark("");
		info.setDeviceMac(cameraInfo.getDeviceMac());
		info.setDeviceTitle("camera");
		info.setDev_pwd("");
		info.setView_account(cameraInfo.getView_account());
		info.setView_password(cameraInfo.getView_password());
		info.setUserName(cameraInfo.getUserName());
		info.setRoleCode(cameraInfo.getRoleCode());
		info.setUUID(cameraInfo.getUUID());
		info.setNewDevice(true);
		info.setType("13");
		info.setDeviceState(true);
		try {
			// If insert throws, the stack trace is printed and the id is never set, so the
			// returned value is whatever id the new object holds by default.
			long id = commonDao.insert(info);
			info.setId((int) id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info.getId();
	}

	public boolean deleteDeviceInfo(EACameraInfo deviceInfo) {
		boolean isSucc = false;
		try {
			CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
					EACameraInfo.class);
			// The first placeholder is bound to the device MAC, so the row matched is the one
			// whose UUID column equals that MAC for this user; the sort row for the same MAC is
			// then removed too.
			String where = " UUID=? and userName=? ";
			String[] whereValue = new String[] { deviceInfo.getDeviceMac(),
					deviceInfo.getUserName() };
			commonDao.delete(deviceInfo, where, whereValue);
			deleteDeviceSortInfo(deviceInfo.getDeviceMac(),
					deviceInfo.getUserName());
			isSucc = true;
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	public void deleteDeviceSortInfo(String deviceMac, String userName) {
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO sortInfo = new DeviceSortInfoVO();
		sortInfo.setDeviceMac(deviceMac);
		sortInfo.setUserName(userName);
		String where = " deviceMac=? and userName=? ";
		String[] whereValue = new String[] { deviceMac, userName };
		commonDao.delete(sortInfo, where, whereValue);
	}

	public boolean insertOrUpdateDeviceInfo(EACameraInfo vo) {

		boolean isSucc = true;
		String userName = vo.getUserName();
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				EACameraInfo.class);
		// The record is looked up by the (userName, UUID) pair; the same values array later feeds
		// the update's where clause, so its order must stay userName first, then UUID.
		String[] columns = { "userName", "UUID" };
		String[] values = { userName, vo.getUUID() };
		EACameraInfo existVO = commonDao.getByColumn(columns, values,
				EACameraInfo.class);
		if (existVO == null) {
			commonDao.insert(vo);
		} else {
			Class<String> c = String.class;
			String where = "userName=? and UUID=?";
			commonDao.update(vo, c, where, values);
		}
		// Always returns true; a failure in getByColumn, insert or update is not caught here and
		// reaches the caller as an exception.
		return isSucc;
	}

	public boolean updateCameraInfo(EACameraInfo cameraInfo) {
		boolean isSucc = true;
		try {
			CommonDAO dao = new CommonDaoImpl(mContext.get(), EACameraInfo.class);
			Class<EACameraInfo> c = EACameraInfo.class;
			String where = " UUID=? and userName=? ";
			String[] whereValue = new String[] { cameraInfo.getDeviceMac(),
					cameraInfo.getUserName() };
			dao.update(cameraInfo, c, where, whereValue);
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}

	public long addSnapshot(String dev_uid, String file_path, long time) {

		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				SnapshotVO.class);
		SnapshotVO vo = new SnapshotVO();
		vo.setDev_uid(dev_uid);
		vo.setFile_path(file_path);
		vo.setTime(time);
		long id = commonDao.insert(vo);

		vo.setId((int) id);
		return id;

	}

	/**
	 * Fills every editable field and sets the row id from db_id; the long is narrowed to int by
	 * the cast.
	 */
	public void updateDeviceInfoByDBID(long db_id, String dev_uid,
			String dev_nickname, String dev_name, String dev_pwd,
			String view_acc, String view_pwd, int event_notification,
			int channel) {

		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				EACameraInfo.class);
		EACameraInfo info = new EACameraInfo();
		info.setDeviceRemark(dev_nickname);
		info.setDeviceMac(dev_uid);
		info.setDeviceTitle(dev_name);
		info.setDev_pwd(dev_pwd);
		info.setView_account(view_acc);
		info.setView_password(view_pwd);
		info.setEventNotification(event_notification);
		info.setChannelIndex(channel);
		info.setUUID(dev_uid);
		info.setId((int) db_id);
		commonDao.update(info);

	}

	public void updateDeviceAskFormatSDCardByUID(String dev_uid,
			boolean askOrNot) {

		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				EACameraInfo.class);
		EACameraInfo info = new EACameraInfo();
		// The boolean is stored as an integer flag: true becomes 1, false becomes 0.
		info.setAsk_format_sdcard(askOrNot ? 1 : 0);
		Class<Integer> c = Integer.class;
		String where = " UUID=?";
		// The value is bound as a parameter and compared as given.
		String[] whereValue = new String[] { dev_uid };

		commonDao.update(info, c, where, whereValue);

	}

	public void updateDeviceChannelByUID(String dev_uid, int channelIndex) {

		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				EACameraInfo.class);
		EACameraInfo info = new EACameraInfo();
		info.setChannelIndex(channelIndex);
		Class<Integer> c = Integer.class;
		String where = " UUID=?";
		String[] whereValue = new String[] { dev_uid };

		commonDao.update(info, c, where, whereValue);

	}

	public void updateDeviceSnapshotByUID(String dev_uid, Bitmap snapshot) {

		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				EACameraInfo.class);
		EACameraInfo info = new EACameraInfo();
		// A null or recycled bitmap gives a null byte array, which is wrapped in BlobImpl as it
		// is.
		info.setSnapshot(new BlobImpl(getByteArrayFromBitmap(snapshot)));
		Class<Integer> c = Integer.class;
		String where = " UUID=?";
		String[] whereValue = new String[] { dev_uid };

		commonDao.update(info, c, where, whereValue);

	}

	public void updateDeviceSnapshotByUID(String dev_uid, byte[] snapshot) {

		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				EACameraInfo.class);
		EACameraInfo info = new EACameraInfo();
		info.setSnapshot(new BlobImpl(snapshot));
		Class<Integer> c = Integer.class;
		String where = " UUID=?";
		String[] whereValue = new String[] { dev_uid };
		commonDao.update(info, c, where, whereValue);

	}

	public void removeDeviceByUID(String dev_uid) {

		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				EACameraInfo.class);
		EACameraInfo info = new EACameraInfo();
		// Matches on UUID only, so rows with this UUID are removed for every user, not just one.
		String where = " UUID=?";
		String[] whereValue = new String[] { dev_uid };
		commonDao.delete(info, where, whereValue);

	}

	public void removeSnapshotByUID(String dev_uid) {

		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				SnapshotVO.class);
		SnapshotVO info = new SnapshotVO();
		String where = " dev_uid=?";
		String[] whereValue = new String[] { dev_uid };
		commonDao.delete(info, where, whereValue);

	}

	public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
		byte[] bs = null;

		// Returns null for a null or recycled bitmap, since compressing a recycled bitmap is not
		// possible.
		if (bitmap != null && !bitmap.isRecycled()) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// 压缩位图
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
			bs = bos.toByteArray();
		}
		return bs;
	}

	// 获得解码用的BitmapOptions对象
	public static BitmapFactory.Options getBitmapOptions(int scale) {
		// inSampleSize is set from scale; with 2 each side is halved, so a 640x480 image decodes
		// to 320x240, a quarter of the pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inPurgeable = true;
		options.inInputShareable = true;

		options.inSampleSize = scale;

		try {
			// getField sees only public fields, and inNativeAlloc is set by reflection; when the
			// field is absent, NoSuchFieldException is printed and the options are still returned
			// without it.
			Field inNativeAlloc = BitmapFactory.Options.class
					.getField("inNativeAlloc");
			inNativeAlloc.setBoolean(options, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return options;
	}

	public static Bitmap getBitmapFromByteArray(byte[] byts) {
		// A null array throws NullPointerException here; decodeStream returns null when the bytes
		// are not a decodable image.
		InputStream is = new ByteArrayInputStream(byts);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null,getBitmapOptions(2));
		return bitmap;
	}

	public long addSearchHistory(String dev_uid, int eventType, long start_time,
			long stop_time) {

		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				SearchHistoryVO.class);
		SearchHistoryVO vo = new SearchHistoryVO();
		vo.setDev_uid(dev_uid);
		vo.setSearch_event_type(eventType);
		vo.setSearch_start_time(start_time);
		vo.setSearch_stop_time(stop_time);

		// Returns the row id from the insert; the vo, with its id set, is not returned.
		long id = commonDao.insert(vo);
		vo.setId((int) id);
		return id;
	}

	public List<EACameraInfo> queryLocalCameraInfo(String userName) {
		CommonDAO dao = new CommonDaoImpl(mContext.get(), EACameraInfo.class);
		String selection = " userName=? ";
		String[] selectionArgs = new String[] { userName };
		List<EACameraInfo> list = dao.find(null, selection, selectionArgs,
				null, null, null, null);

		return list;
	}

	public boolean queryCameraExist(String uuid, String userName) {
		boolean isExist = false;

		CommonDAO dao = new CommonDaoImpl(mContext.get(), EACameraInfo.class);
		String selection = " UUID=? and userName=?";
		String[] selectionArgs = new String[] { uuid, userName };
		List<EACameraInfo> list = dao.find(null, selection, selectionArgs,
				null, null, null, null);
		// A camera exists when at least one row matches both the UUID and the user name.
		if (list.size() > 0) {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * 对设备列表进行排序，包括楼层排序跟状态排序
	 * 
	 * @param deviceList
	 * @param userName
	 * @return 楼层排序后的结果
	 */
	public List<DeviceTreeSortInfo> sortBaseInfoVOList(
			List<EACameraInfo> deviceList, String userName) {

		List<DeviceTreeSortInfo> sortTreeList = new ArrayList<DeviceTreeSortInfo>();
		// Each camera is keyed by the floor enum mapped from its stored floor value, so cameras on
		// the same floor share one group.
		Map<EAFloorEnum, List<EACameraInfo>> map = GroupUtil.group(deviceList,
				new GroupUtil.GroupBy<EAFloorEnum>() {

					public EAFloorEnum groupby(Object obj) {
						EACameraInfo infoVO = (EACameraInfo) obj;
						return EAFloorEnum.fromValue(infoVO.getDeviceFloor());
					}
				});
		// The caller's list is emptied and refilled group by group, so the caller sees the sorted
		// order through the same list object.
		deviceList.clear();
		if (map != null) {
			Iterator<Map.Entry<EAFloorEnum, List<EACameraInfo>>> iterator = map
					.entrySet().iterator();
			// Stored positions are loaded once and shared by every floor group and by the save
			// step that follows.
			List<DeviceSortInfoVO> sortedInfoList = queryDeviceSortInfoList(userName);
			while (iterator.hasNext()) {
				DeviceTreeSortInfo sortTreeInfo = new DeviceTreeSortInfo();
				Map.Entry<EAFloorEnum, List<EACameraInfo>> entry = iterator.next();
				List<EACameraInfo> list = entry.getValue();
				sortBaseInfoListByState(list, userName, sortedInfoList);
				deviceList.addAll(list);
				sortTreeInfo.setFloorEnum(entry.getKey());
				// Each tree entry records its floor and how many cameras it holds, in the order
				// the groups were visited.
				sortTreeInfo.setDeviceCount(list.size());
				sortTreeList.add(sortTreeInfo);

			}
			// 保存排序信息
			saveBaseInfoListInfo(deviceList, userName, sortedInfoList);
			return sortTreeList;
		} else {
			// With no groups, all stored positions for the user are deleted; the caller's list
			// stays empty and an empty tree list is returned.
			clearSortInfo(userName);
		}
		return sortTreeList;
	}

	/**
	 * 保存设备排序信息
	 * 
	 * @param deviceList
	 * @param userName
	 * @param sortedInfoList
	 * @return
	 */
	public boolean saveBaseInfoListInfo(List<EACameraInfo> deviceList,
			String userName, List<DeviceSortInfoVO> sortedInfoList) {
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		int index = 0;
		List<DeviceSortInfoVO> insertSortList = new ArrayList<DeviceSortInfoVO>();
		List<DeviceSortInfoVO> updateSortList = new ArrayList<DeviceSortInfoVO>();
		// Positions run 0 to n-1 across the whole rebuilt list, not per floor; with two floors of
		// 3 and 2 cameras, the second floor gets positions 3 and 4.
		for (EACameraInfo info : deviceList) {
			info.setIndex(index);
			DeviceSortInfoVO dbInfo = new DeviceSortInfoVO();
			dbInfo.setDeviceMac(info.getDeviceMac());
			dbInfo.setPosition(index);
			dbInfo.setUserName(userName);
			// Whether a row is updated or inserted depends on DeviceSortInfoVO equality against
			// the loaded rows.
			if (sortedInfoList.contains(dbInfo)) {
				// These values must keep the order of the where clause used at the update below:
				// userName first, then deviceMac.
				String[] whereValue = new String[] { userName,
						info.getDeviceMac() };
				dbInfo.setValues(whereValue);
				updateSortList.add(dbInfo);
			} else {
				insertSortList.add(dbInfo);
			}
			index++;
		}
		if (insertSortList.size() > 0) {
			// New rows are inserted as a batch only when any position was missing from the stored
			// list.
			commonDao.insert(insertSortList, true, false);
		}
		if (updateSortList.size() > 0) {
			String where = "userName=? and deviceMac=?";
			updateDeviceSortInfoVO(commonDao, updateSortList, where);
		}
		return true;
	}

	private void updateDeviceSortInfoVO(DeviceSortDAO commonDao,
			List<DeviceSortInfoVO> updateSortList, String where) {
		// All updates run in one transaction; if any throws, setTransactionSuccessful is skipped
		// and endTransaction rolls the whole batch back.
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
			// endTransaction must run before close; the database handle taken from the DAO is
			// closed once the batch ends.
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}

	}

	private void clearSortInfo(String userName) {
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO sortInfo = new DeviceSortInfoVO();
		sortInfo.setUserName(userName);
		String where = " userName=?";
		String[] whereValue = new String[] { userName };
		commonDao.delete(sortInfo, where, whereValue);
	}

	/**
	 * Returns every stored position row for the user, used by both the sort and the save.
	 */
	private List<DeviceSortInfoVO> queryDeviceSortInfoList(String userName) {
		DeviceSortDAO commonDao = new DeviceSortDaoImpl(mContext.get());
		DeviceSortInfoVO deviceSortInfoVO = new DeviceSortInfoVO();
		String selection = " userName=?";
		String[] selectionArgs = new String[] { userName };
		List<DeviceSortInfoVO> retList = commonDao.find(null, selection,
				selectionArgs, null, null, null, null);
		return retList;
	}

	private void sortBaseInfoListByState(List<EACameraInfo> deviceList,
			String userName, List<DeviceSortInfoVO> sortedInfoList) {
		// With no stored positions nothing is reordered, so the group keeps the order it had after
		// grouping.
		if (sortedInfoList != null) {
			/**
			 * <p>
			 * 对拖动排序的内容进行排序
			 * </p>
			 */
			Collections.sort(sortedInfoList, new Comparator<DeviceSortInfoVO>() {
				// Orders stored rows by ascending position; ties compare as equal.
				@Override
				public int compare(DeviceSortInfoVO src, DeviceSortInfoVO dest) {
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
			filterBaseInfoByLocalPosition(deviceList, sortedInfoList);
		}
	}

	private boolean filterBaseInfoByLocalPosition(
			List<EACameraInfo> deviceList,
			List<DeviceSortInfoVO> sortedInfoList) {
		boolean isSucc = true;
		if (sortedInfoList != null) {
			DeviceSortInfoVO tempSortInfo = new DeviceSortInfoVO();
			int index = -1;
			// Each camera's index is set from its stored position, found by a probe that carries
			// only the MAC.
			for (BaseInfoVO infoVO : deviceList) {
				String mac = infoVO.getDeviceMac();
				tempSortInfo = new DeviceSortInfoVO();
				tempSortInfo.setDeviceMac(mac);
				index = sortedInfoList.indexOf(tempSortInfo);
				if (index >= 0) {
					tempSortInfo = sortedInfoList.get(index);
					infoVO.setIndex(tempSortInfo.getPosition());
				} else {
					// Cameras with no stored position get Integer.MIN_VALUE, so they sort before
					// every stored one. For example, A at 3, B at 0 and C unknown give C, B, A.
					infoVO.setIndex(Integer.MIN_VALUE);
				}
			}
			Collections.sort(deviceList, new Comparator<BaseInfoVO>() {

				@Override
				public int compare(BaseInfoVO src, BaseInfoVO dest) {
					int srcIndex = src.getIndex();
					int destIndex = dest.getIndex();
					int result = 0;
					// Comparing with < instead of subtracting avoids int overflow when one index
					// is Integer.MIN_VALUE.
					if (srcIndex < destIndex) {
						result = -1;
					} else if (srcIndex > destIndex) {
						result = 1;
					}
					return result;
				}
			});
		}
		// This state sort runs even without stored positions. Collections.sort is stable, so
		// online cameras move first while keeping their position order. Continuing the example,
		// with only A online the result is A, C, B.
		Collections.sort(deviceList, new Comparator<BaseInfoVO>() {

			@Override
			public int compare(BaseInfoVO src, BaseInfoVO dest) {
				boolean srcIsOnline = src.getDeviceState();
				boolean destIsOnline = dest.getDeviceState();
				int result = 0;
				if (srcIsOnline) {
					if (!destIsOnline) {
						result = -1;
					}
				} else {
					if (destIsOnline) {
						result = 1;
					}
				}
				return result;
			}
		});
		return isSucc;
	}

	public List<CameraEventInfo> queryLocalEventList(String uid) {
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				CameraEventInfo.class);
		CameraEventInfo deviceSortInfoVO = new CameraEventInfo();
		String selection = " uid=?";
		String[] selectionArgs = new String[] { uid };
		List<CameraEventInfo> retList = commonDao.find(null, selection,
				selectionArgs, null, null, null, null);
		return retList;
	}

	/**
	 * 查询未读取的本地事件
	 * @param uid
	 * @return
	 */
	public int queryLocalUnReadedEventNum(String uid) {
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				CameraEventInfo.class);
		CameraEventInfo deviceSortInfoVO = new CameraEventInfo();
		// Rows with status 0 are counted as unread; all matching rows are loaded just to take
		// their size, and a null result counts as zero.
		String selection = " uid=? and status=0";
		String[] selectionArgs = new String[] { uid };
		List<CameraEventInfo> retList = commonDao.find(null,selection, selectionArgs,null, null, null, null);
		return retList != null ? retList.size() : 0;
	}
	/**
	 * 删除本地插入的数据
	 * @param uuid
	 */
	public void deleteEvent(String uuid){
		// Deletes every stored event whose uid matches, not just one event.
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(), CameraEventInfo.class);
		String selection = " uid=?";
		String[] selectionArgs = new String[] { uuid };
		CameraEventInfo event=new CameraEventInfo();
		event.setUid(uuid);
		commonDao.delete(event, selection, selectionArgs);
	}
	/**
	 * 插入设备事件
	 * 
	 * @param eventList
	 *            事件集合
	 * @param uid
	 *            设备标识
	 */
	public void insertLocalEventList(List<CameraEventInfo> eventList, String uid) {
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),CameraEventInfo.class);
		// The uid is concatenated into the SQL, so DatabaseUtils.sqlEscapeString quotes and
		// escapes it. The time stays a placeholder, and its column name "time" is passed to the
		// DAO with the list.
		String sql = "select * from t_cameraEventInfo where uid=" + DatabaseUtils.sqlEscapeString(uid) + " and time=?";
		commonDao.insert(eventList, false, false, sql, "time");
	}

	public void insertLocalEvent(CameraEventInfo eventInfo, String uid){
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),CameraEventInfo.class);
		// The uid argument is not used; the event is inserted as given.
		commonDao.insert(eventInfo,false);
	}
	/**
	 * 更新设备事件
	 * 
	 * @param eventInfo
	 *            事件
	 * @param uid
	 *            设备标识
	 */
	public void updateLocalEventList(CameraEventInfo eventInfo, String uid) {
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(),
				CameraEventInfo.class);
		// Passes only the event and String.class; the uid argument is not used to choose the row.
		commonDao.update(eventInfo, String.class);
	}

	public EACameraInfo searchDeviceInfo(String mac,
			List<EACameraInfo> list) {
		EACameraInfo retInfo = null;
		if (list != null) {
			for (EACameraInfo infoVO : list) {
				// Matching ignores case and stops at the first hit, returning null if none is
				// found or the list is null. mac must not be null once the list has entries, and
				// each UUID must be non-null.
				if (mac.toLowerCase().equals(
						infoVO.getUUID().toLowerCase())) {
					retInfo = infoVO;
					break;
				}
			}
		}
		return retInfo;
	}
}
