/*
 * Standalone program that sorts density-specific image variants into Android drawable folders
 * under a fixed folder. test() creates four drawable-* subfolders, then lists the files whose
 * names contain "logo2". It copies each one, renamed to common_config_back.png, into the folder
 * chosen by a marker in its name, and finally prints how many files matched.
 */
package com.selmerel.test;

import com.selmerel.commons.FileOperation;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class FileUtil {
	private static final String HDPFolder = "drawable-hdpi";
	private static final String MDPFolder = "drawable-mdpi";
	private static final String XHDPFolder = "drawable-xhdpi";
	private static final String XXHDPFolder = "drawable-xxhdpi";

	public static void main(String[] args) {
		try {
			test();
		} catch (IOException e) {
		}
	}

	public static void test() throws IOException {
		String fileFolder = "C:\\Users\\devuser\\Desktop\\imgFolder\\";
		String replaceName = "common_config_back.png";
		createFolder(fileFolder);
		File imgFolder = new File(fileFolder);
		File[] files = imgFolder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.contains("logo2");
			}
		});
		FileOperation opt = new FileOperation();
		// The markers are checked in the order _h, _m, _xh, _xxh, and the first match wins. For
		// example, "logo2_xxh.png" contains neither "_h" nor "_xh" as a substring, so it reaches
		// the last branch and lands in drawable-xxhdpi. Names with no marker are skipped.
		for (File file : files) {
			String tempName = file.getName();
			if (tempName.contains("_h")) {
				opt.copyFile(
						file.getPath(),
						fileFolder + HDPFolder + File.separator + replaceName,
						1);
			} else if (tempName.contains("_m")) {
				opt.copyFile(
						file.getPath(),
						fileFolder + MDPFolder + File.separator + replaceName,
						1);
			} else if (tempName.contains("_xh")) {
				opt.copyFile(
						file.getPath(),
						fileFolder + XHDPFolder + File.separator + replaceName,
						1);
			} else if (tempName.contains("_xxh")) {
				opt.copyFile(
						file.getPath(),
						fileFolder + XXHDPFolder + File.separator + replaceName,
						1);
			}
		}
		System.out.println(files.length);
	}

	private static void createFolder(String fileFolder) {
		// fileFolder ends in a path separator, so plain concatenation yields a subfolder path.
		FileOperation.createDir(fileFolder + MDPFolder);
		FileOperation.createDir(fileFolder + HDPFolder);
		FileOperation.createDir(fileFolder + XHDPFolder);
		FileOperation.createDir(fileFolder + XXHDPFolder);
	}
}
