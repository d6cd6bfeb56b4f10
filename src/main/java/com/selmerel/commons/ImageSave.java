/*
 * Saves bitmaps into, and reads them from, the directory in ALBUM_PATH; the path is joined to file
 * names by plain string concatenation, so it must end with a separator.
 */
package com.selmerel.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户头像等图片在本地的存取
 */
public class ImageSave {

	/** 图片目录，以分隔符结尾；程序启动时设为程序的图片目录 */
	public static String ALBUM_PATH = "";

	/**
	 * 保存到 ALBUM_PATH 下；文件名以 .png 结尾时存为 PNG，否则为 JPEG
	 */
	public static void saveFile(Bitmap bm, String fileName) throws IOException {
		if (bm == null) {
			throw new IOException("no image for " + fileName);
		}
		File dir = new File(ALBUM_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(ALBUM_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// The format comes only from the extension, e.g. "me.PNG" is PNG and "me.jpg" or "me"
			// is JPEG; PNG ignores the quality value.
			Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			bm.compress(format, 100, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	/**
	 * 读 ALBUM_PATH 下的图片，不存在或读不出时返回 null
	 */
	public static Bitmap getDiskBitmap(String fileName) {
		if (fileName == null || fileName.length() == 0) {
			return null;
		}
		File file = new File(ALBUM_PATH + fileName);
		// isFile also rejects a directory of that name.
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
