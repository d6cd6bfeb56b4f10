/*
 * Reads and writes remote-controller settings in a local SQL store, together with each setting's
 * key/value rows, the default type and template tables, and brand records. Every database method
 * builds a fresh CommonDaoImpl for one value-object class from the weakly held context, passes a
 * selection with placeholders, and maps the rows back to objects. Settings and key/value rows are
 * linked by settingId: reads fill a setting's key2Values list in place, writes upsert the setting
 * before its rows, and deletion removes the setting before its rows. refreshRemoteInfo chains
 * querySettingInfo, filterTVSTB and queryTypeControllerInfo to refill two caller-owned lists. Most
 * database methods catch their own exceptions and report failure as null, false or a partial
 * result.
 */
package com.selmerel.controller.attach;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.selmerel.commons.AttachManager;
import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.vo.attach.AttachControllerAirKey2ValueVO;
import com.velneria.vo.attach.AttachControllerBrandInfo;
import com.velneria.vo.attach.AttachControllerDefaultTypeVO;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachControllerSortInfo;
import com.velneria.vo.attach.AttachControllerTemplateVO;
import com.velneria.vo.base.AbstractVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Its only own state is the context reference below, and each method opens its own DAO, so calls
 * need no set-up order beyond construction.
 */
public class AttachRemoteController extends BaseController {

    /**
     * Held weakly so this controller does not keep the context alive; once the context is
     * collected, get() returns null and that null is what each later CommonDaoImpl receives, so
     * callers must keep the context reachable while using this object.
     */
    private WeakReference<Context> mContext;

    /**
     * constructor
     *
     * @param context
     */
    public AttachRemoteController(Context context) {
        super();
        this.mContext = new WeakReference<Context>(context);
    }

    /**
     * insert some attribute value
     *
     * @param key2Values
     * @return
     */
    private boolean insertKey2Values(List<AttachControllerKey2ValueVO> key2Values, String settingId) {
        boolean isSucc = true;
        try {
            // The DAO receives a query whose settingId is embedded as an escaped literal while key
            // stays a placeholder, plus the column name "key"; for example settingId ab'c becomes
            // 'ab''c' in the text.
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
            String sql = "select * from t_controller_key2value where settingId="
                    + DatabaseUtils.sqlEscapeString(settingId) + " and key=?";
            dao.insert(key2Values, false, false, sql, "key");
        } catch (Exception e) {
            // Any DAO failure turns into false; partial inserts before the failure are not undone
            // here.
            isSucc = false;
        }
        return isSucc;
    }

    /**
     * insert template info
     *
     * @param mapInfo
     * @return
     */
    private boolean insertTemplateInfo(List<AttachControllerTemplateVO> mapInfo) {
        boolean isSucc = true;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerTemplateVO.class);
            // Both flags are false here, as for the key/value insert, whereas insertBrandInfo
            // passes true for them.
            dao.insert(mapInfo, false, false);
        } catch (Exception e) {
            isSucc = false;
        }
        return isSucc;
    }

    private void querySettingRelatedInfo(AttachControllerSettingVO retVO, boolean isImport) {
        // Always asks for air filtering, so air-template settings get only the short descending
        // read below.
        queryDetailSettingRelatedInfo(retVO, true, isImport);
    }

    /**
     * query remote info
     *
     * @param retVO
     */
    private void queryDetailSettingRelatedInfo(AttachControllerSettingVO retVO,
                                               boolean isFilterAir, boolean isImport) {
        // Fills retVO.getKey2Values() in place from rows with the same settingId; nothing is
        // returned and exceptions propagate to the caller.
        CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
        String settingId = retVO.getId();
        String selection = " settingId=?";
        String orderby = " position asc";
        String[] selectionArgs = {settingId};
        // isFilterAir and isAirTemplate decide the branch; isImport is not read here.
        if (!isFilterAir || !retVO.isAirTemplate()) {
            // Full read: every row of the setting in ascending position order.
            List<AttachControllerKey2ValueVO> key2Values = (List<AttachControllerKey2ValueVO>) dao
                    .find(null, selection, selectionArgs, null, null, orderby, null);
            // Clearing first makes repeated calls replace the list instead of appending; a null or
            // empty result leaves it empty.
            retVO.getKey2Values().clear();
            if (key2Values != null && key2Values.size() > 0) {
                retVO.getKey2Values().addAll(key2Values);
            }
        } else {
            // Air-template branch: rows are read in descending position order with "2" as the last
            // argument, the slot the full read leaves null.
            orderby = " position desc";
            List<AttachControllerKey2ValueVO> key2Values = (List<AttachControllerKey2ValueVO>) dao
                    .find(null, selection, selectionArgs, null, null, orderby, "2");
            retVO.getKey2Values().clear();
            if (key2Values != null && key2Values.size() > 0) {
                retVO.getKey2Values().addAll(key2Values);
            }
        }
    }

    /**
     * query setting info by id
     *
     * @param id,          controller remote setting id
     * @param isSingle     // if true,will query sub info overvalued
     * @return AttachControllerSettingVO
     */
    public AttachControllerSettingVO querySingleSettingInfo(String id, boolean isSingle) {
        // Unlike most queries here this one has no try block, so DAO exceptions reach the caller.
        CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
        String[] columns = {"id"};
        String[] values = {id};
        AttachControllerSettingVO retVO = dao
                .getByColumn(columns, values, AttachControllerSettingVO.class);
        // With isSingle true and a match found, the key/value list is loaded through the
        // air-filtering path; otherwise the setting comes back as the DAO built it.
        if (isSingle) {
            if (retVO != null) {
                querySettingRelatedInfo(retVO, false);
            }
        }
        return retVO;
    }

    /**
     * query changed setting info.
     *
     * @param userName
     * @return
     */
    public List<AttachControllerSettingVO> queryChangedSettingInfo(String userName) {
        List<AttachControllerSettingVO> retList = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
            // Selects the user's settings with no combined device MAC and a non-zero state.
            String selection = " userName=? and combDeviceMac is null and state <>0";
            String[] values = {userName};
            retList = (List<AttachControllerSettingVO>) dao
                    .find(null, selection, values, null, null, null, null);
            if (retList != null && retList.size() > 0) {
                for (AttachControllerSettingVO tempInfo : retList) {
                    // isFilterAir false loads every key/value row in ascending order, air
                    // templates included.
                    queryDetailSettingRelatedInfo(tempInfo, false, false);
                }
            } else {
                // A null or empty result is returned as is; this branch and the fall-through give
                // the same value.
                return retList;
            }
        } catch (Exception e) {

        }
        return retList;
    }

    /**
     * query changed setting info.
     *
     * @param userName
     * @return
     */
    public List<AttachControllerSettingVO> queryChangedSettingInfo(String userName, String deviceMac) {
        List<AttachControllerSettingVO> retList = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
            // Same as the one-argument version but restricted to settings combined with the given
            // device MAC.
            String selection = " userName=? and combDeviceMac=? and state <> 0";
            String[] values = {userName, deviceMac};
            retList = (List<AttachControllerSettingVO>) dao.find(null, selection, values, null, null, null, null);
            if (retList != null && retList.size() > 0) {
                for (AttachControllerSettingVO tempInfo : retList) {
                    // Uses the upload reader, which ignores both flags and always loads all rows
                    // in ascending position order.
                    queryUploadDetailSettingRelatedInfo(tempInfo, false, false);
                }
            } else {
                return retList;
            }
        } catch (Exception e) {

        }
        return retList;

    }

    /**
     * query remote info
     *
     * @param retVO
     */
    private void queryUploadDetailSettingRelatedInfo(AttachControllerSettingVO retVO, boolean isFilterAir, boolean isImport) {
        // Unlike queryDetailSettingRelatedInfo, there is no air-template branch here; isFilterAir
        // and isImport are not read.
        CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
        String settingId = retVO.getId();
        String selection = " settingId=?";
        String orderby = " position asc";
        String[] selectionArgs = {settingId};
        List<AttachControllerKey2ValueVO> key2Values = (List<AttachControllerKey2ValueVO>) dao.find(null, selection, selectionArgs, null, null, orderby, null);
        retVO.getKey2Values().clear();
        if (key2Values != null && key2Values.size() > 0) {
            retVO.getKey2Values().addAll(key2Values);
        }
    }

    /**
     * query setting info by user name
     *
     * @param userName
     * @return List<AttachControllerSettingVO>
     */
    public List<AttachControllerSettingVO> querySettingInfo(String userName) {
        // Delegates with isImport false; both overloads return the same rows.
        return querySettingInfo(userName, false);
    }

    /**
     * query setting info by user name
     *
     * @param userName
     * @return List<AttachControllerSettingVO>
     */
    public List<AttachControllerSettingVO> querySettingInfo(String userName, boolean isImport) {
        List<AttachControllerSettingVO> retList = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
            // Keeps every state except 3, whereas queryChangedSettingInfo keeps every non-zero
            // state.
            String selection = " userName=? and state <>3";
            String[] values = {userName};
            String groupBy = "code";
            // "code" goes in the sixth argument, the slot queryDetailSettingRelatedInfo fills with
            // its order clause.
            retList = (List<AttachControllerSettingVO>) dao.find(null, selection, values, null,
                    null, groupBy, null);
            if (retList != null && retList.size() > 0) {
                for (AttachControllerSettingVO tempInfo : retList) {
                    // Both branches make the same call; isImport is passed on but the air filter
                    // applies either way.
                    if (isImport) {
                        querySettingRelatedInfo(tempInfo, isImport);
                    } else {
                        querySettingRelatedInfo(tempInfo, isImport);
                    }
                }
            } else {
                return retList;
            }
        } catch (Exception e) {

        }
        return retList;
    }

    /**
     * query setting info by user name
     *
     * @param userName
     * @return List<AttachControllerSettingVO>
     */
    public List<AttachControllerSettingVO> queryUnRelatedSettingInfo(String userName) {
        List<AttachControllerSettingVO> retList = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
            // Same selection as querySettingInfo, but no key/value rows are loaded, so each
            // setting's list is whatever the DAO built.
            String selection = " userName=?  and state <>3";
            String[] values = {userName};
            String groupBy = "code";
            retList = (List<AttachControllerSettingVO>) dao.find(null, selection, values, null,
                    null, groupBy, null);
        } catch (Exception e) {

        }
        return retList;
    }

    /**
     * query setting info by user name and device mac
     *
     * @param userName   user name
     * @param deviceMac device mac
     * @return List<AttachControllerSettingVO>
     */
    public List<AttachControllerSettingVO> queryUnRelatedSettingInfo(String userName, String deviceMac) {
        List<AttachControllerSettingVO> retList = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
            String selection = " userName=? and combDeviceMac=? and state <>3";
            String[] values = {userName, deviceMac};
            String groupBy = "code";
            retList = (List<AttachControllerSettingVO>) dao.find(null, selection, values, null, null,
                    groupBy, null);
            if (retList != null && retList.size() > 0) {
                for (AttachControllerSettingVO tempInfo : retList) {
                    // Only air-template settings get their key/value list refreshed, and through
                    // the filtered read; other settings are returned without a key/value lookup.
                    if (tempInfo.isAirTemplate()) {
                        querySettingRelatedInfo(tempInfo, false);
                    }

                }
            } else {
                return retList;
            }
        } catch (Exception e) {

        }
        return retList;
    }


    /**
     * query key2value info by user
     *
     * @param settingId
     * @param key
     * @return
     */
    public AttachControllerKey2ValueVO queryKey2ValueInfoByKey(String settingId, String key) {
        AttachControllerKey2ValueVO vo = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
            String[] columns = {"settingId", "key"};
            String[] values = {settingId, key};
            // Returns the single row matching both settingId and key, or null when none matches or
            // the lookup throws.
            vo = dao.getByColumn(columns, values,
                    AttachControllerKey2ValueVO.class);
        } catch (Exception e) {

        }
        return vo;
    }

    /**
     * query key2value info by user
     *
     * @param settingId
     * @return
     */
    public List<AttachControllerKey2ValueVO> queryKey2ValueInfoByKey(String settingId) {
        // Raw list cast to the declared element type; rows come back ordered by position, or null
        // on failure.
        List list = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
            String columns = "settingId=?";
            String[] values = {settingId};
            list = dao.find(null, columns, values, null, null, "position", null);
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * query key2value info by user
     *
     * @param userName
     * @param key
     * @return List<AbstractVO>
     */
    public List<AbstractVO> queryUserKey2ValueInfoByKey(String userName, String key) {
        List<AbstractVO> list = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
            // Joins each setting of the user to its key/value rows through a.id = b.settingId and
            // keeps those with the given key and a state other than 3.
            String sql = "select b.* from t_controller_setting a,t_controller_key2value b "
                    + "where a.userName=? and a.id=b.settingId and b.key=?"
                    + "and state <>3";
            String[] selectionArgs = {userName, key};
            list = dao.rawQuery(sql, selectionArgs);
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * query key2 value info
     *
     * @param userName
     * @param name
     * @return List<AbstractVO>
     */
    public List<AbstractVO> queryUserKey2ValueInfoByName(String userName, String name) {
        List<AbstractVO> list = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
            // Same join as queryUserKey2ValueInfoByKey, filtering on the row's name column instead
            // of its key.
            String sql = "select b.* from t_controller_setting a,t_controller_key2value b "
                    + "where a.userName=? and a.id=b.settingId and b.name=?"
                    + "and state <>3";
            String[] selectionArgs = {userName, name};
            list = dao.rawQuery(sql, selectionArgs);
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * query key2value info by user
     *
     * @param settingId
     * @param key
     * @return
     */
    public boolean queryRelativeKey2ValueInfoByKey(String settingId, String key, String like) {
        boolean isRelated = false;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select * from t_controller_key2value where settingId=?")
                    .append(" and ")
                    .append("key like ?");
            // The LIKE pattern is key followed by like, wrapped in %: key k1 and like @x give
            // %k1@x%, matching any key containing that text; a % or _ in either argument also acts
            // as a wildcard.
            String[] selectionArgs = {settingId, "%" + key + like + "%"};
            // true only when at least one matching row exists; a failed query also yields false.
            isRelated = dao.isExist(sqlBuffer.toString(), selectionArgs);
        } catch (Exception e) {

        }
        return isRelated;
    }

    /**
     * query default info
     *
     * @return
     */
    public List<AttachControllerDefaultTypeVO> queryDefaultTypeInfo() {
        List<AttachControllerDefaultTypeVO> retList = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerDefaultTypeVO.class);
            // The ascending firstClazz order from the store is re-sorted by
            // queryTypeControllerInfo with the type's own ordering before searching.
            String orderBy = "firstClazz asc";
            retList = (List<AttachControllerDefaultTypeVO>) dao.find(null, null, null, null,
                    null, orderBy, null);
        } catch (Exception e) {

        }
        return retList;
    }

    /**
     * query template
     *
     * @param firstClazz
     * @return
     */
    public List<AttachControllerTemplateVO> queryTemplateInfo(String firstClazz) {
        List<AttachControllerTemplateVO> templateList = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerTemplateVO.class);
            // select
            String selection = " firstClazz=? ";
            // values
            String[] selectionArgs = {firstClazz};
            // Returns every template whose firstClazz equals the argument, or null if the query
            // throws.
            templateList = (List<AttachControllerTemplateVO>) dao.find(null, selection,
                    selectionArgs, null, null, null, null);
        } catch (Exception e) {

        }
        return templateList;
    }

    /**
     * insert default type info
     *
     * @return
     */
    public boolean insertDefaultTypeInfo(List<AttachControllerDefaultTypeVO> typeInfoList) {
        boolean isSucc = true;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerDefaultTypeVO.class);
            // The types are inserted first; a failure here skips all template inserts and returns
            // false.
            dao.insert(typeInfoList, false, false);
            for (AttachControllerDefaultTypeVO typeVO : typeInfoList) {
                List<AttachControllerTemplateVO> mapInfo = typeVO.getTemplateList();
                // insertTemplateInfo catches its own failures and its result is not read, so a
                // failed template insert does not change this method's result.
                insertTemplateInfo(mapInfo);
            }
        } catch (Exception e) {
            isSucc = false;
        }
        return isSucc;
    }

    /**
     * update settingInfo
     *
     * @param settingInfo setting info,
     * @return
     */
    public boolean updateSettingInfo(AttachControllerSettingVO settingInfo) {
        boolean isSucc = true;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
            String where = " id=? ";
            // values
            String[] whereValue = {settingInfo.getId()};
            // Updates the row whose id equals the setting's id; no row is inserted when none
            // matches.
            dao.update(settingInfo, AttachControllerSettingVO.class, where, whereValue);
        } catch (Exception e) {
            isSucc = false;
        }
        return isSucc;
    }

    public boolean updateSettingInfo(AttachControllerSettingVO settingInfo, int state) {
        boolean isSucc = true;
        // The new state is set on the caller's object before the update, so it stays changed even
        // when the update fails.
        settingInfo.setState(state);
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
            String where = " id=? ";
            // values
            String[] whereValue = {settingInfo.getId()};
            dao.update(settingInfo, AttachControllerSettingVO.class, where, whereValue);
        } catch (Exception e) {
            isSucc = false;
        }
        return isSucc;
    }

    /**
     * delete settingInfo
     *
     * @param settingInfo
     * @return
     */
    public boolean deleteSettingInfo(AttachControllerSettingVO settingInfo) {
        boolean isSucc = true;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
            String where = "id=?";
            String[] whereValue = {settingInfo.getId()};
            // The setting row goes first; if this throws, its key/value rows are left and the
            // method returns false.
            dao.delete(settingInfo, where, whereValue);
            AttachControllerKey2ValueVO key2Value = new AttachControllerAirKey2ValueVO();
            key2Value.setSettingId(settingInfo.getId());
            dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
            where = " settingId=? ";
            // whereValue still holds the setting id, so the same array serves the settingId
            // condition.
            dao.delete(key2Value, where, whereValue);
        } catch (Exception e) {
            isSucc = false;
        }
        return isSucc;
    }

    public void deleteAttachBrandInfo() {
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerBrandInfo.class);
            AttachControllerBrandInfo brandInfo = new AttachControllerBrandInfo();
            // Removes every brand row whose code differs from the text error; failures are
            // silently ignored.
            String where = "code!=?";
            String[] whereValue = {"error"};
            dao.delete(brandInfo, where, whereValue);
        } catch (Exception e) {
        }

    }

    /**
     * delete key2valueInfo
     *
     * @param key2Value
     * @return boolean
     */
    public boolean deleteKey2ValueInfo(AttachControllerKey2ValueVO key2Value) {
        boolean isSucc = true;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
            String where = "settingId=? and key=?";
            // Deletes by the pair settingId and key taken from the argument; other fields of
            // key2Value do not affect which rows go.
            String[] whereValue = {key2Value.getSettingId() + "", key2Value.getKey()};
            dao.delete(key2Value, where, whereValue);
        } catch (Exception e) {
            isSucc = false;
        }
        return isSucc;
    }

    /**
     * insert settingInfo
     *
     * @param settingInfo
     * @return boolean
     */
    public boolean insertSettingInfo(AttachControllerSettingVO settingInfo) {
        boolean isSucc = true;
        try {
            // A null key/value list throws at the size check below, which the catch turns into
            // false.
            List<AttachControllerKey2ValueVO> key2Values = settingInfo.getKey2Values();
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerSettingVO.class);
            if (key2Values.size() > 0) {
                // Marks an air template when the first key splits on @ into more than three parts:
                // a@b@c@d gives four parts and sets the flag, a@b@c gives three and leaves it;
                // nothing here sets it back to false.
                if (key2Values.get(0).getKey().contains("@")) {
                    String[] strInfo = key2Values.get(0).getKey().split("@");
                    if (strInfo.length > 3) {
                        settingInfo.setAirTemplate(true);
                    }
                }
            }
            String[] columns = {"id"};
            String[] values = {settingInfo.getId()};
            AttachControllerSettingVO tempVO = dao.getByColumn(
                    columns, values, AttachControllerSettingVO.class);
            // Upsert by id: insert when no row with this id exists, otherwise update the existing
            // row using the same id array.
            if (tempVO == null) {
                dao.insert(settingInfo, false);
            } else {
                String where = "id=?";
                dao.update(settingInfo, null, where, values);
            }
            values = new String[]{settingInfo.getUserName(),
                    settingInfo.getCode()};
            String selection = " userName=? and code=?";
            List<AttachControllerSettingVO> tempList = (List<AttachControllerSettingVO>) dao.find(null, selection, values, null, null, null, null);

            String id = settingInfo.getId();
            for (AttachControllerKey2ValueVO key2Value : key2Values) {
                // Every key/value row is re-pointed at this setting's id before insertion so they
                // stay linked to it.
                key2Value.setSettingId(id);
            }
            if (key2Values != null && key2Values.size() > 0) {
                // The method's result is then that of the key/value insert, which decides
                // existence per row by settingId and key.
                isSucc = insertKey2Values(key2Values, id);
            }
        } catch (Exception e) {
            isSucc = false;
        }
        return isSucc;
    }

    /**
     * insert or update key2Value
     *
     * @param infoVO
     * @return
     */
    public boolean insertOrUpdateKey2ValueInfo(AttachControllerKey2ValueVO infoVO) {
        boolean isSucc = true;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerKey2ValueVO.class);
            String[] columns = {"settingId", "key"};
            // The settingId and key pair both locates an existing row and forms the update's where
            // arguments.
            String[] values = {String.valueOf(infoVO.getSettingId()), infoVO.getKey()};
            AttachControllerKey2ValueVO tempVO = dao.getByColumn(
                    columns, values, AttachControllerKey2ValueVO.class);
            if (tempVO == null) {
                dao.insert(infoVO, false);
            } else {
                String where = "settingId=? and key=?";
                dao.update(infoVO, null, where, values);
            }
        } catch (Exception e) {
            isSucc = false;
        }
        return isSucc;
    }

    public boolean insertBrandInfo(List<AttachControllerBrandInfo> infoVOs) {
        boolean isSucc = true;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerBrandInfo.class);
            // isSucc is still true at this point, so both flags passed here are true.
            dao.insert(infoVOs, true, isSucc);
        } catch (Exception e) {
            isSucc = false;
        }
        return isSucc;
    }

    /**
     * parse id to pre and suffix
     *
     * @param value
     * @return
     */
    public String[] parseValue(String value) {
        // Splits after the fourth character: abcdefg gives abcd and efg; a value of four or fewer
        // characters returns an array of two nulls, and a null value throws.
        String[] values = new String[2];
        if (value.length() > 4) {
            values[0] = value.substring(0, 4);
            values[1] = value.substring(4);
        }
        return values;
    }

    /**
     * query
     *
     * @param context
     * @param settingList
     * @return
     */
    public List<AttachControllerSortInfo> queryTypeControllerInfo(Context context,
                                                                  List<AttachControllerSettingVO> settingList) {
        List<AttachControllerSortInfo> sortInfoList = new ArrayList<AttachControllerSortInfo>();
        // Default types are sorted with their own ordering so the binary search below can look
        // them up.
        List<AttachControllerDefaultTypeVO> defaultTypeVO = queryDefaultTypeInfo();
        // sort it
        Collections.sort(defaultTypeVO);

        // position counts every setting in settingList, including those that add no entry, so an
        // entry's position is the index of its setting in that list.
        int position = 0;
        for (AttachControllerSettingVO settingInfo : settingList) {
            AttachControllerSortInfo sortInfo = new AttachControllerSortInfo();
            sortInfo.setTypeCode(settingInfo.getCode());
            sortInfo.setTypePosition(position);
            // A non-negative index means an entry equal to this one is already in sortInfoList, in
            // which case nothing is added for this setting.
            int index = Collections.binarySearch(sortInfoList, sortInfo);
            if (index < 0) {
                // The probe carries only firstClazz, set to the setting's code, so a default type
                // is found when its ordering matches on that field.
                AttachControllerDefaultTypeVO tempTypeVO = new AttachControllerDefaultTypeVO();
                tempTypeVO.setFirstClazz(settingInfo.getCode());
                int typeIndex = Collections.binarySearch(defaultTypeVO, tempTypeVO);
                if (typeIndex >= 0) {
                    tempTypeVO = defaultTypeVO.get(typeIndex);
                    String typeName = AttachManager
                            .getControllerTypeName(context, tempTypeVO.getFirstClazz());
                    // The type name is set only when a default type is found; otherwise the entry
                    // is added without a name.
                    sortInfo.setTypeName(typeName);
                }
                sortInfoList.add(sortInfo);
            }
            position++;
        }
        return sortInfoList;
    }

    /**
     * refresh remote info.
     *
     * @param userName
     * @param settings
     * @param sortInfos
     */
    public void refreshRemoteInfo(Context context, String userName,
                                  List<AttachControllerSettingVO> settings, List<AttachControllerSortInfo> sortInfos,
                                  boolean isImport) {
        // The user's settings, with key/values loaded, excluding state 3; a null result becomes an
        // empty list so the later steps always have a list.
        List<AttachControllerSettingVO> controllers = querySettingInfo(userName, isImport);
        if (controllers == null) {
            controllers = new ArrayList<AttachControllerSettingVO>();
        }
        // Merging before the copies keeps the absorbed setting out of both the settings list and
        // the sort entries.
        filterTVSTB(controllers);
        // The caller's lists are cleared and refilled in place, so references the caller already
        // holds see the new contents.
        settings.clear();
        if (controllers != null) {
            settings.addAll(controllers);
        }
        sortInfos.clear();
        // The context given to this method, not the stored one, is used to resolve type names.
        List<AttachControllerSortInfo> controllerSortInfo = queryTypeControllerInfo(context,
                controllers);
        if (controllerSortInfo != null) {
            sortInfos.addAll(controllerSortInfo);
        }
    }

    /**
     * filter tv/stb
     *
     * @param controllers
     */
    public void filterTVSTB(List<AttachControllerSettingVO> controllers) {
        // Only the first setting with code 01 and a non-null combSettingId is processed; the loop
        // stops after it.
        AttachControllerSettingVO stb = null;
        for (AttachControllerSettingVO settingVO : controllers) {
            if ("01".equals(settingVO.getCode())) {
                if (settingVO.getCombSettingId() != null) {
                    stb = getControllersByFlag(controllers, settingVO.getCombSettingId());
                    // If the combined id is not in the list, stb is null and that null is stored
                    // as the combined setting, leaving the list unchanged.
                    settingVO.setCombSettingVO(stb);
                    break;
                }

            }
        }
        if (stb != null) {
            // Removal happens after the loop, since removing from the list inside the for-each
            // loop would throw a ConcurrentModificationException.
            controllers.remove(stb);
        }
    }

    /**
     * getControllersByFlag
     *
     * @param controllers
     * @param flag
     * @return settingVO
     */
    public AttachControllerSettingVO getControllersByFlag(List<AttachControllerSettingVO> controllers, String flag) {
        AttachControllerSettingVO settingVO = null;
        // Returns the first setting whose id equals flag, or null when none does; a setting with a
        // null id throws here.
        for (AttachControllerSettingVO temp : controllers) {
            if (temp.getId().equals(flag)) {
                settingVO = temp;
                break;
            }

        }
        return settingVO;
    }

    /**
     * Returns an open Cursor that the caller owns and must close; null is returned when the query
     * throws.
     */
    public Cursor queryBrandInfoByKey(List<AbstractVO> brandInfos, String code, String brand, String templateType) {
        Cursor cursor = null;
        try {
            CommonDAO dao = new CommonDaoImpl(mContext.get(), AttachControllerBrandInfo.class);
            StringBuffer sb = new StringBuffer();
            List<String> selectionArgs = new ArrayList<String>();
            // Conditions are appended only for non-null arguments, and args holds the values in
            // the same order as their placeholders.
            if (code != null) {
                sb.append(" code=? ");
                selectionArgs.add(code);
            }
            if (templateType != null) {
                sb.append(" and templateType=? ");
                selectionArgs.add(templateType);
            }
            String groupBy = null;
            String orderBy = null;
            // With a brand, rows are limited to that secondClazz and ordered by typeKey; without
            // one, they are grouped by secondClazz and ordered by key.
            if (brand != null) {
                sb.append(" and secondClazz=?");
                selectionArgs.add(brand);
                orderBy = "  typeKey";
            } else {
                groupBy = " secondClazz ";
                orderBy = " key";
            }
            // An empty argument list becomes null rather than a zero-length array: code c1,
            // templateType null and brand b1 give " code=?  and secondClazz=?" with args c1 and
            // b1.
            String[] args = selectionArgs.isEmpty() ? null
                    : selectionArgs.toArray(new String[selectionArgs.size()]);
            cursor = dao.findCursor(null, sb.toString(), args, groupBy, null,
                    orderBy, null, brandInfos);

        } catch (Exception e) {
            e.printStackTrace();
            return cursor;
        }
        return cursor;
    }
}
