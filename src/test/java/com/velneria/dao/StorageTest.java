/*
 * Runs the app's data-access objects against a fresh SQLite file under Robolectric. Before each
 * test, setUp deletes base.dat and hands its path to DBHelper, so no rows carry over between
 * tests. The tests insert, read, update and delete rows through the device, remote-controller,
 * sort, Wi-Fi and camera DAOs and check what comes back. One test reads role and voice-action rows
 * that it never inserts, and another builds a version-1 database by hand and opens it through
 * MyDBHelper at version 2.
 */
package com.velneria.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;
import com.tgb.lk.ahibernate.util.MyDBHelper;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.DeviceDAO;
import com.velneria.dao.device.DeviceSortDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.dao.device.impl.DeviceDaoImpl;
import com.velneria.dao.device.impl.DeviceSortDaoImpl;
import com.velneria.dao.device.impl.UserInfoDAOImpl;
import com.velneria.dao.device.impl.WifiInfoDAOImpl;
import com.velneria.dao.util.DBHelper;
import com.velneria.utils.voice.bean.ActionBean;
import com.velneria.utils.voice.manager.ActionManager;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.AbstractVO;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceSortInfoVO;
import com.velneria.vo.info.EAWifiInfo;
import com.velneria.vo.user.RoleVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.rowset.serial.SerialBlob;

/**
 * The local store as the controllers use it: DAOs over DBHelper's tables on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	/**
	 * Column names for getByColumn, paired by position with the value array: user first, MAC
	 * second.
	 */
	private static final String[] USER_MAC = { "userName", "deviceMac" };

	private Context context;

	@Before
	public void setUp() {
		// mkdirs creates the databases folder, which may not exist yet in a fresh Robolectric app,
		// and delete removes the file left by an earlier test. The path goes to DBHelper only
		// after the delete.
		context = RuntimeEnvironment.getApplication();
		File db = context.getDatabasePath("base.dat");
		db.getParentFile().mkdirs();
		db.delete();
		DBHelper.initDBPath(db.getPath());
	}

	@Test
	public void deviceIsSavedReadByColumnUpdatedAndDeleted() {
		DeviceDAO dao = new DeviceDaoImpl(context);
		// Both rows share one MAC and differ only by user, so every lookup must match both
		// columns. The apostrophe checks that a quote inside a value still matches exactly.
		dao.insert(device("O'Brien", "ACCF23A10001", "Socket"));
		dao.insert(device("bob", "ACCF23A10001", "Socket"));
		String[] alice = { "O'Brien", "ACCF23A10001" };

		DeviceInfoVO read = dao.getByColumn(USER_MAC, alice, DeviceInfoVO.class);
		assertEquals("Socket", read.getDeviceTitle());
		assertTrue(read.isTurnOn());

		read.setDeviceTitle("Fridge");
		read.setTurnOn(false);
		// The where arguments follow the placeholders in order, user first and MAC second,
		// matching the alice array.
		dao.update(read, String.class, "userName=? and deviceMac=?", alice);
		read = dao.getByColumn(USER_MAC, alice, DeviceInfoVO.class);
		assertEquals("Fridge", read.getDeviceTitle());
		assertFalse(read.isTurnOn());

		// The columns here are in the opposite order, so the arguments are reversed too: MAC
		// first, then user.
		dao.delete(read, " deviceMac=? and userName=? ", new String[] { "ACCF23A10001", "O'Brien" });
		// Only O'Brien's row goes. Bob's row with the same MAC stays, and find() with no arguments
		// returns just that one row.
		assertNull(dao.getByColumn(USER_MAC, alice, DeviceInfoVO.class));
		assertEquals("Socket", dao.getByColumn(USER_MAC, new String[] { "bob", "ACCF23A10001" },
				DeviceInfoVO.class).getDeviceTitle());
		assertEquals(1, dao.find().size());
	}

	@Test
	public void commonDaoKeepsRemoteAndItsKeysWithoutDuplicates() {
		CommonDAO settings = new CommonDaoImpl(context, AttachControllerSettingVO.class);
		AttachControllerSettingVO setting = new AttachControllerSettingVO();
		setting.setId("uuid-1");
		setting.setUserName("alice");
		setting.setCode("01");
		setting.setName("TV");
		setting.setState(1);
		// The test reads the row back by its string id "uuid-1", which the key rows at 223 and the
		// join at 123 also depend on.
		settings.insert(setting, false);
		AttachControllerSettingVO read = settings.getByColumn(new String[] { "id" },
				new String[] { "uuid-1" }, AttachControllerSettingVO.class);
		assertEquals("TV", read.getName());
		assertEquals(1, read.getState());

		CommonDAO keys = new CommonDaoImpl(context, AttachControllerKey2ValueVO.class);
		List<AttachControllerKey2ValueVO> list = new ArrayList<AttachControllerKey2ValueVO>();
		list.add(key("power", 1, "A1"));
		list.add(key("vol+", 2, "B2"));
		// The settingId is written into the SQL with sqlEscapeString, so the key is the only
		// placeholder left. The test expects the second insert to update the rows this query finds
		// rather than add new ones: two keys go in, two rows come out, and power now holds A9.
		String exist = "select * from t_controller_key2value where settingId="
				+ DatabaseUtils.sqlEscapeString("uuid-1") + " and key=?";
		keys.insert(list, false, false, exist, "key");
		list.get(0).setValue("A9");
		keys.insert(list, false, false, exist, "key");

		// The rows come back ordered by position ascending, so power (position 1) is at index 0.
		List<?> stored = keys.find(null, " settingId=?", new String[] { "uuid-1" }, null, null, " position asc", null);
		assertEquals(2, stored.size());
		assertEquals("A9", ((AttachControllerKey2ValueVO) stored.get(0)).getValue());
		// The join reaches alice's setting through settingId. Its state is 1, so it passes the
		// state <> 3 filter and yields the vol+ row.
		List<AbstractVO> joined = keys.rawQuery("select b.* from t_controller_setting a,t_controller_key2value b "
				+ "where a.userName=? and a.id=b.settingId and b.key=?and state <>3", new String[] { "alice", "vol+" });
		assertEquals("B2", ((AttachControllerKey2ValueVO) joined.get(0)).getValue());
		// The pattern %pow% matches the key "power".
		assertTrue(keys.isExist("select * from t_controller_key2value where settingId=? and key like ?",
				new String[] { "uuid-1", "%pow%" }));
	}

	@Test
	public void sortRowsAreFoundByMacAndUpdatedInOneTransaction() {
		DeviceSortDAO dao = new DeviceSortDaoImpl(context);
		dao.insert(Arrays.asList(sort("A", 0), sort("B", 1)), true, false);
		List<DeviceSortInfoVO> stored = dao.find(null, " userName=?", new String[] { "alice" }, null, null, null, null);
		// The probe carries only the MAC, with no user, so indexOf finding B's row means the test
		// relies on DeviceSortInfoVO equality that ignores the user. B was stored at position 1.
		DeviceSortInfoVO probe = new DeviceSortInfoVO();
		probe.setDeviceMac("B");
		assertEquals(1, stored.get(stored.indexOf(probe)).getPosition());

		DeviceSortInfoVO moved = sort("A", 5);
		// Holds the where arguments that getValues returns at the update below.
		moved.setValues(new String[] { "alice", "A" });
		SQLiteDatabase db = dao.getDb();
		db.beginTransaction();
		ContentValues cv = dao.getContentValues(moved);
		db.update(moved.getTableName(), cv, "userName=? and deviceMac=?", moved.getValues());
		// The update is only committed if it is marked successful before endTransaction; without
		// this call, Android rolls it back and the position would stay 0.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		assertEquals(5, dao.getByColumn(USER_MAC, new String[] { "alice", "A" },
				DeviceSortInfoVO.class).getPosition());
	}

	@Test
	public void seededTablesAnswerRoleAndVoiceLookups() {
		// No role rows are inserted in this test, so the code "02" row and its power string must
		// already be in the fresh database.
		RoleVO admin = new UserInfoDAOImpl(context, RoleVO.class).getByColumn(new String[] { "code" },
				new String[] { "02" }, RoleVO.class);
		assertTrue(admin.getPower().contains("060000"));

		// The test expects exactly one action to match both words, and that action's op is "01".
		ActionManager.init(context, null);
		List<ActionBean> actions = ActionManager.filterActionByWordsList(Arrays.asList("打开", "天气"));
		assertEquals(1, actions.size());
		assertEquals("01", actions.get(0).actionOp);
	}

	@Test
	public void stringKeyedRowIsInsertedThenUpdated() {
		WifiInfoDAOImpl dao = new WifiInfoDAOImpl(context);
		assertNull(dao.get("home"));
		EAWifiInfo wifi = new EAWifiInfo();
		wifi.setSsid("home");
		wifi.setPassword("old");
		// A new SSID gives a positive row id. The repeat at 175 is expected to give -1, which is
		// the value Android's SQLiteDatabase.insert returns on failure.
		assertTrue(dao.insert(wifi, false) > 0);
		wifi.setPassword("new");
		dao.update(wifi, String.class);
		assertEquals("new", dao.get("home").getPassword());
		assertEquals(-1, dao.insert(wifi, false));
	}

	@Test
	public void cameraSnapshotBlobRoundTrips() throws Exception {
		CommonDAO dao = new CommonDaoImpl(context, EACameraInfo.class);
		EACameraInfo camera = new EACameraInfo();
		camera.setUUID("CAM-1");
		camera.setUserName("alice");
		camera.setSnapshot(new SerialBlob(new byte[] { 1, 2, 3 }));
		dao.insert(camera);
		EACameraInfo read = dao.getByColumn(new String[] { "userName", "UUID" },
				new String[] { "alice", "CAM-1" }, EACameraInfo.class);
		// Blob positions start at 1, so getBytes(1, 3) reads all three bytes.
		assertArrayEquals(new byte[] { 1, 2, 3 }, read.getSnapshot().getBytes(1, 3));
	}

	@Test
	public void upgradeAddsMissingColumnsAndKeepsRows() {
		String path = new File(context.getDatabasePath("base.dat").getParentFile(), "old.dat").getPath();
		new File(path).delete();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		// The old table has only the ssid column. setVersion(1) is below the version 2 passed to
		// MyDBHelper, and the file is closed before the helper opens it.
		old.execSQL("CREATE TABLE t_wifiInfo (ssid TEXT PRIMARY KEY)");
		old.execSQL("INSERT INTO t_wifiInfo(ssid) VALUES('home')");
		old.setVersion(1);
		old.close();

		Class<?>[] wifi = { EAWifiInfo.class };
		MyDBHelper helper = new MyDBHelper(context, path, null, 2, wifi, new Class<?>[0], wifi, new Class<?>[0]);
		BaseDaoImpl<EAWifiInfo> dao = new BaseDaoImpl<EAWifiInfo>(helper, EAWifiInfo.class);
		EAWifiInfo home = dao.get("home");
		assertNotNull(home);
		home.setPassword("pw");
		// The test expects the upgraded table to keep the 'home' row and to accept the password
		// column it lacked.
		dao.update(home, String.class);
		assertEquals("pw", dao.get("home").getPassword());
	}

	/**
	 * Every device starts switched on with type "11"; the assertion at 79 relies on the
	 * switched-on value.
	 */
	private static DeviceInfoVO device(String user, String mac, String title) {
		DeviceInfoVO vo = new DeviceInfoVO();
		vo.setUserName(user);
		vo.setDeviceMac(mac);
		vo.setDeviceTitle(title);
		vo.setTurnOn(true);
		vo.setType("11");
		return vo;
	}

	/**
	 * Every key belongs to setting "uuid-1", the setting inserted at 104, which the join and the
	 * exist query need.
	 */
	private static AttachControllerKey2ValueVO key(String key, int position, String value) {
		AttachControllerKey2ValueVO vo = new AttachControllerKey2ValueVO();
		vo.setSettingId("uuid-1");
		vo.setKey(key);
		vo.setPosition(position);
		vo.setValue(value);
		return vo;
	}

	/**
	 * The user is fixed to alice, which the find at 134 and the lookup at 148 match on.
	 */
	private static DeviceSortInfoVO sort(String mac, int position) {
		DeviceSortInfoVO vo = new DeviceSortInfoVO();
		vo.setUserName("alice");
		vo.setDeviceMac(mac);
		vo.setPosition(position);
		return vo;
	}
}
