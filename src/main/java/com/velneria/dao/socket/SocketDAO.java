/*
 * Repository contract for stored SocketInfoVO records, inheriting generic DAO operations.
 */
package com.velneria.dao.socket;

import com.velneria.vo.socket.SocketInfoVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface SocketDAO extends BaseDao<SocketInfoVO>{

}
