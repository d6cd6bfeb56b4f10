/*
 * Opens the device camera, checks that it can be obtained, and loads, saves and scales bitmaps.
 * checkCamera calls getCameraInstance with retries and releases whatever it gets, while the bitmap
 * helpers read from or write to a file path or return a new scaled copy.
 */
package com.selmerel.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class CameraUtil {

	public static final int TAKE_PHOTO = 100;

	public static final int PICK_PHOTO = 101;

	public static final int TEMPLATE_PHOTO = 102;

	/**
	 * 開啟Camera
	 * 
	 * @return
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		// Camera.open() gives the first back-facing camera, returns null when there is none, and
		// throws when the camera is in use.
		c = Camera.open();
		return c;
	}


	/**
	 * 得到圖片的根據指定的位置
	 * 
	 * @param imagePath
	 * @return
	 */
	public static Bitmap getBitMapFromStream(String imagePath) {
		Bitmap bitMap = null;
		try {
			BitmapFactory.Options openfileOpts = new BitmapFactory.Options();
			// Decodes the full pixel data, not just the bounds; a failed decode or any exception
			// returns null.
			openfileOpts.inJustDecodeBounds = false;
					bitMap = BitmapFactory.decodeFile(imagePath, openfileOpts);
			System.gc();
		} catch (Exception e) {
			bitMap = null;
		}
		return bitMap;
	}
	
    /**
     * 保存bitmap文件到本地
     * @param bm
     * @param fileName
     * @return
     */
    public static boolean saveBitmap(Bitmap bm, String fileName) {
    	// Writes a JPEG at quality 100 and returns true only when compressing and closing finish
    	// without an exception; a null bitmap returns false.
    	boolean flag=false;
        if(bm!=null){
        	try {
    			OutputStream out = new FileOutputStream(fileName);
    			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
    			out.close();
    			flag=true;
    		} catch (Exception e) {
    			
    		}
        }
        return flag;
    }

	/**
	 * 缩放图片
	 * 
	 * @param bm
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// Each factor is target over source, so scaling 200x100 to 100x100 gives 0.5 and 1.0;
		// createBitmap applies them with filtering.
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	public static boolean checkCamera() {
		// After a null first open it retries every 500 ms until a camera appears or six retries
		// have run, about three seconds. The result is false only when an exception escapes, such
		// as open failing on a busy camera; a camera that stays null still returns true. Any
		// camera obtained is released at once.
		boolean isSucc = true;
		try {
			
			int repeatNum = 0;
				Camera camera = CameraUtil.getCameraInstance();
				if (camera == null) {
					do {
						try {
							Thread.currentThread();
							Thread.sleep(500);
							camera = CameraUtil.getCameraInstance();
							repeatNum++;
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} while (camera == null && repeatNum <= 5);
				}
				if (camera != null) {
					camera.release();
				}
		
		} catch (Exception e) {
			isSucc = false;
		}
		return isSucc;
	}


}
