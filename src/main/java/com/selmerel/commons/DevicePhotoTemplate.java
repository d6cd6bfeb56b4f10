/*
 * Keeps a fixed list of device template image file names and checks whether a given name is one of
 * them.
 */
package com.selmerel.commons;

/**
 * for device layout
 * 
 * 
 */
public class DevicePhotoTemplate
{

	private static String PNG = ".png";

	private static String LAMP = "lamp" + PNG;

	private static String COOKER = "cooker" + PNG;

	private static String HEATER = "heater" + PNG;

	private static String AIR = "airConditioner" + PNG;

	private static String TREATER = "treater" + PNG;

	private static String EKETTLE = "ekettle" + PNG;

	private static String WDISPENSER = "wdispenser" + PNG;

	private static String WASHER = "washer" + PNG;

	private static String TV = "TV" + PNG;

	private static String[] templetNames =
	{ LAMP, COOKER, HEATER, AIR, TREATER, EKETTLE, WDISPENSER, WASHER, TV };

	/**
	 * Matching is exact and case-sensitive, so the extension is required: "lamp.png" matches,
	 * while "lamp" or "Lamp.png" does not. bitName must not be null.
	 */
	public static boolean IsExitBitmap(String bitName)
	{
		boolean isExit = false;
		for (int i = 0; i < templetNames.length; i++)
		{
			if (bitName.equals(templetNames[i]))
			{
				isExit = true;
				break;
			}
		}
		return isExit;
	}

}
