package com.velneria.vo.asyncJson.socket;

import com.velneria.vo.asyncJson.attach.remote.controller.EASocketControllerBoxInfo;

/**
 * Reply of a socket over the LAN.
 */
public class EaSocketRetInfo extends EASocketControllerBoxInfo {

	/**
	 * It adds nothing to EASocketControllerBoxInfo. It gives socket replies a type of their own.
	 */
	private static final long serialVersionUID = 1L;
}
