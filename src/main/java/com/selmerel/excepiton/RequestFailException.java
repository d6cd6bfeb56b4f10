/*
 * Checked exception for a failed call that can carry the ReturnObj which came back, so callers can
 * inspect it.
 */
package com.selmerel.excepiton;

import com.velneria.vo.json.service.ReturnObj;

/**
 * 调用失败异常
 */
public class RequestFailException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the (String, ReturnObj) constructor sets this, so getRet returns null after any other
	 * constructor.
	 */
	private ReturnObj ret;

	public RequestFailException() {
		super();
	}

	public RequestFailException(String detailMessage) {
		super(detailMessage);
	}

	public RequestFailException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RequestFailException(Throwable throwable) {
		super(throwable);
	}

	public RequestFailException(String detailMessage, ReturnObj ret) {
		super(detailMessage);
		this.ret = ret;
	}

	public ReturnObj getRet() {
		return ret;
	}

}
