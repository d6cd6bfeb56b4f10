/*
 * Rounds the corners of a head picture with radius 2.0, passing null straight through.
 */
package com.selmerel.commons;

import android.graphics.Bitmap;

public class PictureUtil {

	
	
	public static Bitmap getPersonalhead(Bitmap bm) {
		
		if (null != bm) {
			return ImageLoadUtil.getRoundedCornerBitmap(bm, 2.0f);
		}		
	return bm;
	}

	
	

}
