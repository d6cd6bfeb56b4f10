/*
 * Implements UserThemeDAO by handing BaseDaoImpl a DBHelper and the UserThemeVO class.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.device.UserThemeDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.user.UserThemeVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class UserThemeInfoDaoImpl  extends BaseDaoImpl<UserThemeVO> implements UserThemeDAO {

    /**
     * Each new DAO gets its own DBHelper built from the Context.
     */
    public UserThemeInfoDaoImpl(Context context) {
        super(new DBHelper(context), UserThemeVO.class);
    }

}
