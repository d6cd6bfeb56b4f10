package com.velneria.vo.asyncJson.profile;

/**
 * A device a scene could not be run for.
 */
public class JsonProfileExcuteFailInfo extends JsonProfileSaveFailRetInfo {

	/**
	 * Adds no fields; a run failure has the same shape as a save failure.
	 */
	private static final long serialVersionUID = 1L;
}
