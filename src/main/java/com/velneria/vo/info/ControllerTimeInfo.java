/*
 * Pairs a flag string with a time string. Instances sort by flag alone in String order, any
 * instance ranks above null, and this object's flag must be non-null.
 */
package com.velneria.vo.info;

public class ControllerTimeInfo implements Comparable<ControllerTimeInfo> {

	public String flag;
	public String time;

	@Override
	public int compareTo(ControllerTimeInfo another) {
		return another != null ? this.flag.compareTo(another.flag) : 1;
	}
}
