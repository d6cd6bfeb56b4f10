// Stand-in for St_LanSearchResp of the TUTK IOTC camera SDK: one camera found by Camera.SearchLAN().
package com.tutk.IOTC;

import java.io.Serializable;

public class St_LanSearchResp implements Serializable {
	private static final long serialVersionUID = 1L;

	public byte[] UID;
}
