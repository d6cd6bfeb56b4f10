/*
 * Plain holder for one device's mac, name and picture type.
 */
package com.selmerel.easmartpower.mding.data;

public class MacObj {
	public String mac = null;
	public String name = null;
	public int picType = 0;
}
