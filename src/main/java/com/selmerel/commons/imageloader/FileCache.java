/*
 * Creates the cache directory when it is missing. It hands out the cache and template paths with a
 * trailing separator so callers can append file names. getFile treats its argument as a full path,
 * and clear deletes the entries directly under the cache directory.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;

import java.io.File;

public class FileCache {
	private File cacheDir;
	private String mCacheDirPath;
	private String mTemplateName;

	public FileCache(Context context, String cacheDirPath, String templateName) {
		cacheDir = new File(cacheDirPath);
		mCacheDirPath = cacheDirPath;
		mTemplateName = templateName;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public File getFile(String url) {
		String filename = String.valueOf(url.hashCode());

		// url为完整的文件路径，直接返回对应文件
		return new File(url);

	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}

	public String getCacheDirPath() {
		// Example: "/data/icons" becomes "/data/icons/".
		return mCacheDirPath + File.separatorChar;
	}

	public String getTemplatePath() {
		return mTemplateName + File.separatorChar;
	}
}
