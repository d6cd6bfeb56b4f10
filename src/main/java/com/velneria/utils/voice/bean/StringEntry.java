/*
 * Name/value string pair whose equals matches names by substring in one direction instead of by
 * exact comparison.
 */
package com.velneria.utils.voice.bean;

public class StringEntry
{
	public String	name;
	public String	value;

	@Override
	public boolean equals(Object obj)
	{
		// An entry named ab equals one named abc, but abc does not equal ab, because abc is not
		// longer than 3 characters.
		StringEntry sEntry = (StringEntry) obj;
		//模糊查找
		if (null != this.name && !this.name.equals("")
		        && (sEntry.name.contains(this.name) ||
		        (this.name.length() > 3 && this.name.contains(sEntry.name))))
			return true;
		return false;
	}
}
