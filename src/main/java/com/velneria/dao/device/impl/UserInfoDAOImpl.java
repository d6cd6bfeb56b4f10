/*
 * Passes the Context and a caller-chosen record class straight to CommonDaoImpl.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

public class UserInfoDAOImpl extends CommonDaoImpl {
    
    public UserInfoDAOImpl(Context context, Class clazz) {
        super(context, clazz);
    }
  
}
