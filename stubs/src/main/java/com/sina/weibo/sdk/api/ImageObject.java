// Stand-in for ImageObject of the Weibo SDK: a picture to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
	private Bitmap mImage;

	public void setImageObject(Bitmap bitmap) {
		mImage = bitmap;
	}
}
