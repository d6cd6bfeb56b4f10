package com.velneria.vo.info;

import java.io.Serializable;

/**
 * Web服务的地址信息: the base URL of the cloud's web services and their namespace, handed to
 * CommonService.init.
 */
public class WebServiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both values are stored as given; nothing here checks or joins them.
	 */
	private String nameSpace;

	private String url;

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
