package com.selmerel.commons;

import android.graphics.Bitmap;

public class PictureUtil {

	
	
	public static Bitmap getPersonalhead(Bitmap bm) {
		
		if (null != bm) {
			Bitmap bgbitmap = ImageLoadUtil.getRoundedCornerBitmap(bm, 2.0f);			
			return bgbitmap;
		}		
	return bm;
	}

	
	

}
