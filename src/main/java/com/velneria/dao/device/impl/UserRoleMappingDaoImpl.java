/*
 * Implements UserRoleMappingDao by handing BaseDaoImpl a DBHelper and the UserRoleMappingVO class.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.device.UserRoleMappingDao;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.user.UserRoleMappingVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class UserRoleMappingDaoImpl extends BaseDaoImpl<UserRoleMappingVO> implements UserRoleMappingDao {

    /**
     * A separate DBHelper is created for every DAO instance from the passed Context.
     */
    public UserRoleMappingDaoImpl(Context context) {
        super(new DBHelper(context), UserRoleMappingVO.class);
    }

}
