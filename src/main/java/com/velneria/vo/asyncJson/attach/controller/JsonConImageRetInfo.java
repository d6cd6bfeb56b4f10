package com.velneria.vo.asyncJson.attach.controller;

import com.velneria.vo.asyncJson.device.JsonDeviceImageRetInfo;

/**
 * Picture of a remote: the same reply as a device picture.
 */
public class JsonConImageRetInfo extends JsonDeviceImageRetInfo {

	/**
	 * Adds nothing, so a remote's picture is read exactly like a device's picture.
	 */
	private static final long serialVersionUID = 1L;
}
