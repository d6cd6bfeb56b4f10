/*
 * Configures the app's SQLite database by handing a file path, a schema version and four arrays of
 * VO classes to the MyDBHelper superclass, and supplies seed rows for four lookup tables. The
 * static initializer fills initInsertSqlMap once, at class load, with raw INSERT statements keyed
 * by VO class. When the superclass calls insertInitData with a class array, each class that has an
 * entry in the map has its statements run in list order through execute. DBNAME is read only when
 * the constructor runs, so initDBPath must be called before a DBHelper is created for a new path
 * to take effect.
 */
package com.velneria.dao.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velneria.vo.attach.AttachControllerBrandInfo;
import com.velneria.vo.attach.AttachControllerDefaultTypeVO;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachControllerTemplateVO;
import com.velneria.vo.camera.CameraEventInfo;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.camera.SearchHistoryVO;
import com.velneria.vo.camera.SnapshotVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DevicePositionVO;
import com.velneria.vo.device.DeviceSortInfoVO;
import com.velneria.vo.device.DeviceTypeVO;
import com.velneria.vo.info.CityInfoVO;
import com.velneria.vo.info.EAWifiInfo;
import com.velneria.vo.lamp.LampColorVO;
import com.velneria.vo.lamp.LampEventInfoVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.velneria.vo.mding.config.MConfigSortInfoVO;
import com.velneria.vo.mding.config.MFastDialMsgInfoVO;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;
import com.velneria.vo.user.FunctionVO;
import com.velneria.vo.user.RemarkUserVO;
import com.velneria.vo.user.RoleVO;
import com.velneria.vo.user.UserImageVO;
import com.velneria.vo.user.UserRoleMappingVO;
import com.velneria.vo.user.UserThemeVO;
import com.velneria.vo.user.UserVO;
import com.velneria.vo.voice.VActionTypeVO;
import com.velneria.vo.voice.VLampColorVO;
import com.velneria.vo.voice.VMdingFuctionVO;
import com.tgb.lk.ahibernate.util.MyDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-instance state; the path, version, class arrays and seed SQL are all static, so
 * every DBHelper built after the same initDBPath call describes the same database file.
 */
public class DBHelper extends MyDBHelper {

	/**
	 * Schema version passed to the superclass along with the class arrays; what a change to this
	 * number triggers is decided inside MyDBHelper, not here.
	 */
	private static final int DBVERSION = 38;
	/**
	 * Default absolute path of the database file; it is not final because initDBPath overwrites
	 * it, and the constructor copies whatever value it holds at that moment into the super call.
	 */
	private static String DBNAME = "/storage/sdcard0/rallevio/db/base.dat";
	/**
	 * Full list of VO classes handed to the superclass as the first class array; each class named
	 * in modifyClazz, updateClazz and dropClazz also appears here, so the other three arrays only
	 * name subsets of these tables.
	 */
	private static final Class<?>[] clazz = new Class<?>[] {
			DeviceInfoVO.class, EAWifiInfo.class, DeviceTypeVO.class,
			UserRoleMappingVO.class, DevicePositionVO.class, UserVO.class,
			UserImageVO.class, RoleVO.class, FunctionVO.class,
			RemarkUserVO.class, DeviceSortInfoVO.class, CityInfoVO.class,
			AttachControllerKey2ValueVO.class, AttachControllerSettingVO.class,
			AttachControllerTemplateVO.class,
			AttachControllerDefaultTypeVO.class, UserThemeVO.class,
			AttachControllerBrandInfo.class, VActionTypeVO.class,
			MConfigInfoVO.class, MFastDialMsgInfoVO.class,
			MConfigSortInfoVO.class, VMdingFuctionVO.class, LampInfoVO.class,
			LampColorVO.class, LampEventInfoVO.class, LampRespireInfoVO.class,
			EACameraInfo.class, SnapshotVO.class, SearchHistoryVO.class,
			CameraEventInfo.class, VLampColorVO.class,

			SocketInfoVO.class, JackInfoVO.class };

	/**
	 * Second class array for the superclass; it holds the four classes that have seed SQL in
	 * initInsertSqlMap plus AttachControllerDefaultTypeVO and AttachControllerTemplateVO, which
	 * have none, so if this array reaches insertInitData those two are skipped by the containsKey
	 * check.
	 */
	private static final Class<?>[] modifyClazz = new Class<?>[] {
			RoleVO.class, FunctionVO.class, AttachControllerDefaultTypeVO.class,
			AttachControllerTemplateVO.class, VActionTypeVO.class,
			VLampColorVO.class, };

	/**
	 * Third class array passed to the superclass; AttachControllerSettingVO is listed both here
	 * and in dropClazz, so any change to these arrays has to keep in mind that one class is handed
	 * over in both roles.
	 */
	private static final Class<?>[] updateClazz = new Class<?>[] {
			UserVO.class, AttachControllerKey2ValueVO.class,
			AttachControllerBrandInfo.class, AttachControllerSettingVO.class };
	/**
	 * Fourth class array passed to the superclass, holding only AttachControllerSettingVO.
	 */
	private static final Class<?>[] dropClazz = new Class<?>[] { AttachControllerSettingVO.class };

	/**
	 * Builds the helper from the current static values; because DBNAME is read here, a later
	 * initDBPath call has no effect on helpers that already exist.
	 */
	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz, modifyClazz,
				updateClazz, dropClazz);
	}

	/**
	 * Replaces the database path for all DBHelper instances created afterwards; there is no check
	 * on the argument, so a null or unwritable path is passed straight through to the superclass
	 * on the next construction.
	 */
	public static void initDBPath(String path) {
		DBNAME = path;
	}

	/**
	 * Seed SQL per VO class, filled only by the static block below and only read afterwards; keys
	 * are compared as Class objects, so a subclass or a different class with the same table does
	 * not match.
	 */
	private final static HashMap<Class, List<String>> initInsertSqlMap = new HashMap<Class, List<String>>();

	static {
		// One list is built per table and then stored under its class; tempList is reassigned to a
		// fresh ArrayList before each table so the stored lists never share an instance.
		List<String> tempList = new ArrayList<String>();
		// Function rows insert explicit ids, and code is the concatenation of bigclass, smallclass
		// and a3dclass, e.g. id 5 gives '02' + '01' + '00' = '020100'; rows whose smallclass is
		// '00' (ids 1, 4, 7, 8, 9, 11) carry the code that their sibling rows share as a two-digit
		// prefix.
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (1, '定时功能', '01', '00', '00', '010000')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (2, '定时开启', '01', '01', '00', '010100')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (3, '定时关闭', '01', '02', '00', '010200')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (4, '延迟功能', '02', '00', '00', '020000')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (5, '延迟开启', '02', '01', '00', '020100')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (6, '延迟关闭', '02', '02', '00', '020200')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (7, '开启', '03', '00', '00', '030000')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (8, '关闭', '04', '00', '00', '040000')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (9, '用户操作', '05', '00', '00', '050000')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (10, '删除用户', '05', '01', '00', '050100')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (11, '锁', '06', '00', '00', '060000')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (12, '锁定', '06', '01', '00', '060100')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (13, '解锁', '06', '02', '00', '060100')");
		tempList.add("INSERT INTO t_function('id','title','bigclass','smallclass','a3dclass','code') VALUES (14, '增加用户', '05', '02', '00', '050200')");
		// The function seed rows are tied to FunctionVO, so they run only when FunctionVO is in
		// the array given to insertInitData.
		initInsertSqlMap.put(FunctionVO.class, tempList);
		tempList = new ArrayList<String>();
		// The power column is a comma-separated list of six-digit function codes in the same form
		// as t_function.code; roles are inserted as 2, 3, 1, but because roleId is given
		// explicitly the insertion order does not decide the ids.
		tempList.add("insert INTO t_role('roleId','title','power','code')  VALUES (2, '管理员', '010000,020000,030000,040000,060000,050200,070000', '02')");
		// This role is stored with an empty power list and code '03'.
		tempList.add("insert INTO t_role('roleId','title','power','code') VALUES (3, '游客', '', '03')");
		// Compared with role 2, this list has 050000 where role 2 has 050200, so the two roles
		// differ only in that one code.
		tempList.add("insert INTO t_role('roleId','title','power','code')  VALUES (1, '超级管理员', '010000,020000,030000,040000,050000,060000,070000', '01')");
		// Role rows are keyed to RoleVO, which is part of modifyClazz.
		initInsertSqlMap.put(RoleVO.class, tempList);
		tempList = new ArrayList<String>();
		// Each voice action row maps one spoken name to an operation; types is a comma-separated
		// list of two-digit codes and extraValues a comma-separated list of words, and several
		// different names share one operation, e.g. ids 1 to 4 all map to operation '02' with
		// display name '关闭'.
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(1,'关闭','01,02,03,04,05','02','关闭'          ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(2,'关了','01,02,03,04,05','02','关闭'          ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(3,'关掉','01,02,03,04,05','02','关闭'          ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(4,'关','01,02,03,04,05','02','关闭'            ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(5,'打开','01,02,03,04,05','01','开启'          ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(6,'开启','01,02,03,04,05','01','开启'          ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(7,'开','01,02,03,04,05','01','开启'            ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(8,'跳转','02','jumpTo','换到'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(9,'换到','02','jumpTo','换到'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(10,'调到','02','jumpTo','换到'              ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(11,'上个','02','pminus','换到上个'          ,'频道,台');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(12,'下个','02','pplus','换到下个'           ,'频道,台');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(13,'调大','02,03','vplus','调大'        ,'声音,音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(14,'调小','02,03','vminus','调小'       ,'声音,音量');");
		// Ids in this table are assigned explicitly and skip 15, so the row count differs from the
		// highest id.
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(16,'取消','02,03','cancel','取消'           ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(17,'静音','02,03','mute','静音'             ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(18,'全部打开','01','allOpen','开启全部魔盒' ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(19,'启动','03','start','启动'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(20,'打电话','03','call','呼叫'              ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(21,'发短信','03','message','启动短信窗口'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(22,'发邮件','03','mail','发邮件给'          ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(23,'呼叫','03','call','呼叫'                ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(24,'Open','01','01','开启'                  ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(25,'Close','01','02','关闭'                 ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(26,'上','02','pminus','换到上一个'          ,'频道,台');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(27,'下','02','pplus','换到下一个'           ,'频道,台');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(28,'大','02,03','vplus','调大'              ,'声音,音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(29,'小','02,03','vminus','调小'             ,'声音,音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(30,'震动','03','mode_1','打开震动'          ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(31,'振动','03','mode_1','打开震动'          ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(32,'铃声','03','mode_3','打开铃声'          ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(33,'桌面','03','home','返回桌面'            ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(34,'home','03','home','返回桌面'            ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(35,'邮件','03','mail','启动邮件窗口'        ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(36,'短信','03','message','启动短信窗口'     ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(37,'全部关闭','01','allClose','关闭全部魔盒','');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(38,'全部开启','01','allOpen','开启全部魔盒' ,'');");
		// From here on some rows list code '05' in types, and the rows from id 73 onward use only
		// '05' with the operations Lightening, Dim and Color.
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(39,'换','02,05','jumpTo','换到'                ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(40,'调','02,05','jumpTo','调到'                ,'亮,暗');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(41,'调大音量','02,03','vplus','调大音量'    ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(42,'调小音量','02,03','vminus','调小音量'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(43,'加','02,03','vplus','加'            ,'声音,音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(44,'减','02,03','vminus','减'           ,'声音,音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(45,'调低','02,03','vminus','调低'       ,'声音,音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(46,'调高','02,03','vplus','调高'        ,'声音,音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(47,'拍照','03','photo','拍照'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(48,'照相','03','photo','拍照'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(49,'拍','03','photo_2',' 拍照'              ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(50,'录像','03','vedio',' 录像'              ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(51,'执行','04','execute',' 执行'            ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(52,'放大','02,03','vplus','放大'            ,'声音,音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(53,'切换','02','jumpTo','切换到'            ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(54,'录音','03','voice','录音'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(55,'切','03','jumpTo','切'                  ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(56,'播放','03','start','启动'                  ,'音乐');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(57,'听','03','start','启动'                  ,'音乐');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(58,'放','03','start','启动'                  ,'音乐');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(59,'转','02','jumpTo','转到'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(60,'转到','02','jumpTo','转到'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(61,'拨','02','jumpTo','拨到'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(62,'拨到','02','jumpTo','拨到'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(63,'看','02','jumpTo','换到'               ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(64,'上一个','02','pminus','换到上个'          ,'频道,台');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(65,'下一个','02','pplus','换到下个'          ,'频道,台');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(66,'声大','02,03','vplus','调大音量'    ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(67,'声小','02,03','vminus','调小音量'   ,'');");
		// In rows 68 to 72 the extraValues text is separated by a full-width comma character
		// rather than the ASCII comma used in earlier rows, and it is stored exactly as written.
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(68,'开大','02,03','vplus','开大'    ,'声音，音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(69,'开小','02,03','vminus','开小'   ,'声音，音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(70,'放大','02,03','vplus','放大'    ,'声音，音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(71,'缩小','02,03','vminus','调小'   ,'声音，音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(72,'降低','02,03','vminus','降低'   ,'声音，音量');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(73,'调料','05','Lightening','调亮'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(74,'调亮','05','Lightening','调亮'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(75,'调暗','05','Dim','调暗'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(76,'亮点','05','Lightening','调亮点'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(77,'暗点','05','Dim','调暗点'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(78,'变亮','05','Lightening','变亮'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(79,'变暗','05','Dim','变暗'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(80,'调成','05','Color','调成'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(81,'变成','05','Color','变成'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(82,'变为','05','Color','变为'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(83,'改为','05','Color','改为'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(84,'改成','05','Color','改成'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(85,'变','05','Color','变成'   ,'');");
		tempList.add("INSERT INTO t_voiceActionType('id','name','types','operation','displayName','extraValues')VALUES(86,'改','05','Color','改成'   ,'');");
		// All voice action statements are stored under VActionTypeVO and run together in the order
		// they were added.
		initInsertSqlMap.put(VActionTypeVO.class, tempList);
		tempList = new ArrayList<String>();
		// Color rows give no id, so the table's own key handling assigns one; colorName is a
		// comma-separated list of names and colorValue a #rrggbb hex string, e.g. '#ff7d00' is red
		// ff, green 7d, blue 00.
		tempList.add("insert into t_voiceLampColors('colorName','colorValue') values('紫色,紫罗兰,紫红,蓝紫,葡萄紫,姹紫,淡紫,深紫','#7d00ff');");
		// The text inside the quotes, including the tab and space padding after the last name, is
		// inserted unchanged into colorName.
		tempList.add("insert into t_voiceLampColors('colorName','colorValue') values('蓝色,深蓝,宝蓝,宝石蓝\t                     ','#0000ff');");
		tempList.add("insert into t_voiceLampColors('colorName','colorValue') values('青色,浅蓝,天蓝,湖蓝\t\t\t\t\t\t ','#00ffff');");
		tempList.add("insert into t_voiceLampColors('colorName','colorValue') values('绿色,黄绿,草绿,翠绿,荧光绿,深绿,浅绿\t\t ','#00ff00');");
		tempList.add("insert into t_voiceLampColors('colorName','colorValue') values('黄色,淡黄,土黄,柠檬黄,荧光黄\t\t\t\t ','#ffff00');");
		tempList.add("insert into t_voiceLampColors('colorName','colorValue') values('橘色,橘黄色,橙色\t\t\t\t\t\t\t ','#ff7d00');");
		tempList.add("insert into t_voiceLampColors('colorName','colorValue') values('红色,大红色,正红色,中国红,深红色\t\t\t ','#ff0000');");
		tempList.add("insert into t_voiceLampColors('colorName','colorValue') values('粉色,桃粉色,桃色,枚红色\t\t\t\t\t ','#ff00ff');");
		tempList.add("insert into t_voiceLampColors('colorName','colorValue') values('白色,奶白,冷白,象牙白\t\t\t\t\t\t ','#ffffff');");
		// The lamp color rows are keyed to VLampColorVO, the last class in modifyClazz.
		initInsertSqlMap.put(VLampColorVO.class, tempList);
	}

	// Runs the seed inserts for every given table that has initial data.
	@Override
	public void insertInitData(SQLiteDatabase db, Class<?>[] modifyClazz) {
		// The parameter shares its name with the static field modifyClazz, so inside this method
		// the name refers to the array passed in by the caller, not to the field.
		for (Class<?> class1 : modifyClazz) {
			// Classes with no seed list are skipped, so an array containing only such classes
			// makes this method do nothing, and an empty array never enters the loop.
			if (initInsertSqlMap.containsKey(class1))
				execute(db, initInsertSqlMap.get(class1));
		}
	}

	/**
	 * Runs each statement of one table's seed list in turn on the given database.
	 */
	private void execute(SQLiteDatabase db, List<String> list) {
		// Statements run in list order; the method opens no transaction of its own, so if one
		// throws, the ones before it have already run and the ones after it are not attempted.
		for (String sql : list) {
			// execSQL throws SQLException when a statement fails, for example on a constraint
			// violation; nothing here catches it, so the exception leaves execute and then
			// insertInitData, stopping any tables still left in the loop.
			db.execSQL(sql);
		}
	}
}
