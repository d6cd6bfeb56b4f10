package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.attach.remote.EaBoxInfo;

/**
 * Command sent to a socket over the LAN.
 */
public class EaSocketInfo extends EaBoxInfo {

	/**
	 * It has no fields of its own. The type alone tells socket commands apart from other EaBoxInfo
	 * commands.
	 */
	private static final long serialVersionUID = 1L;
}
