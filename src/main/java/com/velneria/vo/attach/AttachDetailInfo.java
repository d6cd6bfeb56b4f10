/*
 * Carries an accessory's push settings, an on/off flag and a start and end time, all kept as
 * strings exactly as set. AttachGasInfo extends it with sensor fields.
 */
package com.velneria.vo.attach;

import com.velneria.vo.base.AbstractInfoVO;

/**
 * 配件的详细信息：推送开关与推送时段
 */
public class AttachDetailInfo extends AbstractInfoVO {

	private static final long serialVersionUID = 1L;

	private String pushBegin;

	private String pushEnd;

	private String pushEnable;

	public String getPushBegin() {
		return pushBegin;
	}

	public void setPushBegin(String pushBegin) {
		this.pushBegin = pushBegin;
	}

	public String getPushEnd() {
		return pushEnd;
	}

	public void setPushEnd(String pushEnd) {
		this.pushEnd = pushEnd;
	}

	public String getPushEnable() {
		return pushEnable;
	}

	public void setPushEnable(String pushEnable) {
		this.pushEnable = pushEnable;
	}
}
