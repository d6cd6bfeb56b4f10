/*
 * Static helpers that save bitmaps as PNG files and load image files back as bitmaps. The three
 * public path fields are shared state set together by initImagePath. saveBitmap2SDByResId builds
 * its target under RES_IMAGE, so initImagePath must be called before it. Both save methods are
 * synchronized on the class, so two threads cannot write through them at the same time.
 */
package com.selmerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.selmerel.commons.ImageLoadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/***
 * 
 * 类描述： 图片操作工具类. 
 */
public class ImageUtil {

	/***
	 * 本地应用图标的存放路径
	 */
	public static String LOCAL_APP_ICON = "";
	/***
	 * 网络图片的存放路径
	 */
	public static String NET_IMAGES = "";

	public static String RES_IMAGE = "";
	/**
	 * 初始化文件存放路径
	 * @param local_appicon_fm
	 *            本地应用图标文件夹
	 * @param net_pic_fm
	 *            网络图片文件夹
	 * @param res_image
	 *            资源图片文件夹
	 */
	public static void initImagePath(String local_appicon_fm,
			String net_pic_fm, String res_image) {
		LOCAL_APP_ICON = local_appicon_fm;
		NET_IMAGES = net_pic_fm;
		RES_IMAGE = res_image;

	}

	/**
	 * bitmap存入SD卡中
	 * 
	 * @param bitmap
	 * @return 存入SD卡的图片路径名
	 */
	public static synchronized String saveBitmap2SD(Bitmap bitmap, String filename) {
		FileOutputStream out = null;
		try {
			File file = new File(filename);
			if (file.getParentFile() != null && file.getParentFile().exists()) {

			} else {
				file.mkdirs();
			}
			// An existing file at the path is deleted and created again empty before writing.
			if (file.exists())
				file.delete();
			file.createNewFile();
			out = new FileOutputStream(file);
			// PNG is lossless, so compress ignores the quality value of 100.
			bitmap.compress(CompressFormat.PNG, 100, out);
			out.flush();

		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e2) {
				// 流未创建时忽略
			}
		}
		// The given filename is returned whether or not the write succeeded; a failure only prints
		// a stack trace.
		return filename;
	}

	/**
	 * b保存本地的图片 bitmap存入SD卡中
	 * 
	 * @param context
	 * @param resource
	 *            图片资源id
	 * @param filename
	 *            保存的文件名（不含扩展名）
	 */
	public static synchronized void saveBitmap2SDByResId(Context context , int resource, String filename) {
		FileOutputStream out = null;
		try {
			// The name gets a .png suffix and goes under RES_IMAGE, e.g. name "tv" becomes
			// RES_IMAGE/tv.png.
			File file = new File(RES_IMAGE + File.separator + filename + ".png");
			if (file.getParentFile() != null && file.getParentFile().exists()) {

			} else {
				file.mkdirs();
			}
			if (file.exists())
				file.delete();
			file.createNewFile();
			out = new FileOutputStream(file);
			Drawable drawable = context.getResources().getDrawable(resource);
			Bitmap bitmap =  ImageLoadUtil.drawableToBitmap(drawable);
			bitmap.compress(CompressFormat.PNG, 100, out);
			out.flush();

		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				// out is still null if creating the file threw before the stream was opened.
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the file is missing, too large to decode, or not a decodable image. The
	 * input stream is closed before returning.
	 */
	public static Bitmap getBitmapFile(String filename)  {
	   Bitmap bm =null;
	   FileInputStream  fis =null;
		 
		try {
			fis = new FileInputStream(new File(filename));
			 bm = BitmapFactory.decodeStream(fis);
		} catch (OutOfMemoryError e) {
			
			Log.e("getBitmapFile", e.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including after an OutOfMemoryError during
			// decoding.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		  
		
		return bm;
   }
	
	
}
