/*
 * Marks whether a profile screen is creating a new item (NEW, 0) or editing one (EDIT, 1).
 */
package com.velneria.vo.profile;

import com.velneria.vo.base.AbstractInfoVO;

public class PCurStateInfo extends AbstractInfoVO{
	/**新建项目*/
	public static final int NEW = 0;
	/**编辑项目*/
	public static final int EDIT = 1;
	
	/**为1时代表是编辑项目请求，为0时代表是新建项目请求*/
	private int curState;
	
	/**
	 * Any int is accepted and returned unchanged; only 0 and 1 have named constants.
	 */
	public int getCurState() {
		return curState;
	}

	public void setCurState(int curState) {
		this.curState = curState;
	}
}
