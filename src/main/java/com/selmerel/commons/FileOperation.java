/*
 * Creates directories, copies an app resource or a file to a destination path, and deletes files
 * or whole directory trees. Both copy methods open an input stream and hand it to write, which
 * applies MODE_OVERWRITE and creates parent directories. They close the stream afterwards whatever
 * happens.
 */
package com.selmerel.commons;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件操作：建目录、复制、删除
 */
public class FileOperation {

	/** copyFile 的 mode：目标已存在时覆盖 */
	public static final int MODE_OVERWRITE = 1;

	/**
	 * 建目录（含上级目录），已存在时不做任何事
	 */
	public static boolean createDir(String dirPath) {
		File dir = new File(dirPath);
		// isDirectory is checked first so an existing directory returns true without calling
		// mkdirs, which returns false when nothing was created.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 把程序资源复制成文件：resource type 为 folderName（如 "drawable"）、名称为 fileName 的资源写到 destPath。
	 * 资源文件名只能是小写，所以按小写的名称查找，例如 "airConditioner" 对应 drawable/airconditioner
	 * 
	 * @param mode
	 *            MODE_OVERWRITE 时覆盖已有文件，否则已有文件保持不变
	 * @throws IOException
	 *             资源不存在或写入失败
	 */
	public static void copyFile(Context context, String folderName, String fileName, String destPath, int mode)
			throws IOException {
		int resId = context.getResources().getIdentifier(fileName.toLowerCase(Locale.US), folderName, context.getPackageName());
		// getIdentifier returns 0 when no resource has that name and type.
		if (resId == 0) {
			throw new IOException("no resource " + folderName + "/" + fileName);
		}
		InputStream in = context.getResources().openRawResource(resId);
		try {
			write(in, destPath, mode);
		} finally {
			in.close();
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param mode
	 *            MODE_OVERWRITE 时覆盖已有文件，否则已有文件保持不变
	 */
	public void copyFile(String srcPath, String destPath, int mode) throws IOException {
		InputStream in = new FileInputStream(srcPath);
		try {
			write(in, destPath, mode);
		} finally {
			in.close();
		}
	}

	/**
	 * 删除文件或目录（含其中内容）；不存在时返回 false
	 */
	public boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}
		// listFiles gives null for a plain file, so only directories recurse; children go first
		// because a directory must be empty before File.delete can remove it, and only the
		// top-level result is returned.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	private static void write(InputStream in, String destPath, int mode) throws IOException {
		File dest = new File(destPath);
		// Any mode other than MODE_OVERWRITE leaves an existing file untouched and writes nothing.
		if (dest.exists() && mode != MODE_OVERWRITE) {
			return;
		}
		File parent = dest.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
		}
	}
}
