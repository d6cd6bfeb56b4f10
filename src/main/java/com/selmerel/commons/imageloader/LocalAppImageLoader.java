/*
 * Shows the icon of a quick-menu entry, choosing the source by which field of the config is set:
 * an installed app's package name first, then a function name, then a plain image file name.
 * Results are kept in a MemoryCache under a key whose prefix records that choice. Anything that
 * cannot be found shows the stub resource.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selmerel.commons.ImageLoadUtil;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.io.File;

/**
 * 加载魔盒快捷菜单中本机应用和手机功能的图标：应用取已安装应用的图标，手机功能取资源图片目录中
 * 以功能名命名的 png，其他取图片目录中的图片
 */
public class LocalAppImageLoader {

	private Context mContext;
	private int mStubId;
	private String mImageDir;
	private String mResImageDir;
	private MemoryCache memoryCache = new MemoryCache();

	/**
	 * @param imageDir
	 *            图片目录
	 * @param resImageDir
	 *            手机功能图标所在的目录
	 */
	public LocalAppImageLoader(Context context, int stubId, String imageDir, String resImageDir) {
		mContext = context;
		mStubId = stubId;
		mImageDir = imageDir;
		mResImageDir = resImageDir;
	}

	public void DisplayImage(String image, ImageView imageView, MConfigInfoVO configInfo) {
		String packageName = configInfo.getPackageName();
		String functionName = configInfo.getFunctionName();
		String key;
		// The key prefix follows the same priority as the lookup below, so an entry with both a
		// package name and a function name is cached and loaded as an app.
		if (!TextUtils.isEmpty(packageName)) {
			key = "app_" + packageName;
		} else if (!TextUtils.isEmpty(functionName)) {
			key = "func_" + functionName;
		} else {
			key = "img_" + image;
		}
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			if (!TextUtils.isEmpty(packageName)) {
				try {
					bitmap = ImageLoadUtil.drawableToBitmap(mContext.getPackageManager().getApplicationIcon(
							packageName));
				} catch (PackageManager.NameNotFoundException e) {
					// the app was removed: the stub is shown
				}
			} else if (!TextUtils.isEmpty(functionName)) {
				// A function named, for example, torch is read from resImageDir/torch.png.
				bitmap = decode(new File(mResImageDir, functionName + ".png"));
			} else if (!TextUtils.isEmpty(image)) {
				bitmap = decode(new File(mImageDir, image));
			}
			// MemoryCache ignores a null bitmap, so a missing icon is looked up again on the next
			// call instead of being remembered.
			memoryCache.put(key, bitmap);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(mStubId);
		}
	}

	private static Bitmap decode(File file) {
		// Returns null for a missing path or a directory instead of trying to decode it.
		return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
