package com.velneria.vo.asyncJson.attach;

/**
 * Request for the current reading of a temperature or formaldehyde attachment.
 */
public class JsonGetTemperatureParamInfo extends JsonPartInfo {

	/**
	 * Adds no fields. The attachment is named by the deviceMac and appendixMac inherited from
	 * JsonPartInfo.
	 */
	private static final long serialVersionUID = 1L;
}
