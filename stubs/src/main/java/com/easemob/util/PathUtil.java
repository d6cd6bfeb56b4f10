// Stand-in for PathUtil of the easemob chat SDK: the folders for chat files. The stand-in chat carries no
// files, so there are none to prepare.
package com.easemob.util;

import android.content.Context;

public class PathUtil {
	private static final PathUtil INSTANCE = new PathUtil();

	public static PathUtil getInstance() {
		return INSTANCE;
	}

	public void initDirs(String appKey, String user, Context context) {
	}
}
