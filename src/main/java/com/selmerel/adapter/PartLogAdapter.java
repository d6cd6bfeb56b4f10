package com.selmerel.adapter;

import android.content.Context;

import com.velneria.vo.asyncJson.logs.PartLogInfo;
import com.velneria.vo.asyncJson.logs.PersonalLogInfo;

import java.util.List;

/**
 * The log of one attachment, shown like the personal log: a date heading over each day's entries.
 */
public class PartLogAdapter extends PersonalLogAdapter {

	/**
	 * The double cast converts nothing; each entry is used as a PersonalLogInfo.
	 */
	@SuppressWarnings("unchecked")
	public PartLogAdapter(Context context, List<PartLogInfo> data) {
		// the same list, so entries the screen appends show after notifyDataSetChanged
		super(context, (List<PersonalLogInfo>) (List<?>) data);
	}
}
