/*
 * Shows device and app icons in ImageViews. It keeps a memory cache keyed by image name plus
 * online flag, reads files from a cache or template directory, and runs background tasks that ask
 * the server whether an icon changed. DisplayImage and DisplayMdingImage check the memory cache
 * first; on a miss they show the stub image and queue an ImageLoader. The task may fetch and store
 * a new file, then decodes it downsampled, rounds it, grays it for offline devices, caches it and
 * posts a BitmapDisplayer to the handler. The imageViews map records the key each view last
 * requested, so results for a view that has since been reassigned are dropped.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.commons.tree.MemoryCache;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.device.JsonDeviceImageInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceImageRetInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.mding.add.MoheAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载设备图片
 */
public class DeviceImageLoader {
	private Context mContext;
	MemoryCache memoryCache = new MemoryCache();

	FileCache fileCache;

	// 图片 View 和 url的map
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * Created while the loader is constructed, so it binds to that thread's looper and
	 * BitmapDisplayer runs there; construct the loader on the UI thread.
	 */
	Handler handler = new Handler();

	ExecutorService executorService;

	/**
	 * Stub resource shown while loading, for a null url, and whenever no bitmap results.
	 */
	private int mStub_id;

	/**
	 * Both directories end with a separator (see FileCache), so file names are appended directly.
	 */
	private String cacheDir;
	private String cacheTemplateDir;

	/**
	 * Synchronized because display calls add tasks while finishing tasks remove themselves in
	 * onPostExecute.
	 */
	private List<BaseAsyncTask> taskList;

	private String mSessionId;

	DeviceInfoController devController;// 更新设备图片

	/**
	 * Also caps how many tasks taskList may hold, not only the pool size.
	 */
	private int defaultPoolSize = 5;// 默认的线程池线程数量

	public DeviceImageLoader(Context context, int stub_id, String cacheDirPath, String templateName, String sessionId) {
		mStub_id = stub_id;
		mContext = context;
		mSessionId = sessionId;
		fileCache = new FileCache(context, cacheDirPath, templateName);
		devController = new DeviceInfoController(context);
		cacheDir = fileCache.getCacheDirPath();
		cacheTemplateDir = fileCache.getTemplatePath();
		taskList = Collections.synchronizedList(new ArrayList<BaseAsyncTask>());
	}

	public void setDisplayImg(int stub_id) {
		mStub_id = stub_id;
	}

	/**
	 * 设置默认线程池大小
	 * 
	 * @param defaultPoolSize
	 *            :
	 */
	public void setDefaultPooleSize(int defaultPoolSize) {
		this.defaultPoolSize = defaultPoolSize;
	}

	public void DisplayImage(String url, boolean isOnline, final String mac, ImageView imageView,
			BaseInfoVO deviceInfo) {
		if (url == null) {
			// url为null时直接显示默认图片
			imageView.setImageResource(mStub_id);
		} else {
			// Example: url "a.png" with isOnline true gives "a.png_true"; an empty url falls back
			// to the mac, e.g. "AA_false".
			String key = url + "_" + isOnline;
			if (TextUtils.isEmpty(url)) {
				key = mac + "_" + isOnline;
			}
			// 将imageview与要设置的图片set进去
			imageViews.put(imageView, key);
			Bitmap bitmap = memoryCache.get(key);
			if (bitmap != null) {
				// 先判断是否在内存中，内存中则取当前内存中的数据
				imageView.setImageBitmap(bitmap);
			} else {
				queuePhoto(key, mac, imageView, deviceInfo);
				// 任务数未超过线程池大小时新增加载任务，先显示默认图片
				imageView.setImageResource(mStub_id);
			}
		}
	}

	/**
	 * 增加了appinfo的参数，图片名称变化时同步更新到appInfo
	 * 
	 * @param url
	 * @param isOnline
	 * @param mac
	 * @param imageView
	 * @param deviceInfo
	 * @param appInfo
	 *            :
	 */
	public void DisplayMdingImage(String url, boolean isOnline, final String mac, ImageView imageView,
			DeviceInfoVO deviceInfo, MoheAppInfo appInfo) {
		// There is no null branch; TextUtils.isEmpty treats null as empty, so a null url also keys
		// by mac.
		String key = url + "_" + isOnline;
		if (TextUtils.isEmpty(url)) {
			key = mac + "_" + isOnline;
		}
		// 将imageview与要设置的图片set进去
		imageViews.put(imageView, key);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			// 先判断是否在内存中，内存中则取当前内存中的数据
			imageView.setImageBitmap(bitmap);
		} else {
			// appInfo is handed on so a renamed image path is written back to it.
			queuePhoto(key, mac, imageView, deviceInfo, appInfo);
			// 任务数未超过线程池大小时新增加载任务，先显示默认图片
			imageView.setImageResource(mStub_id);
		}
	}

	/**
	 * Decodes from disk synchronously on the caller's thread, bypassing the memory cache, the
	 * server and taskList.
	 */
	public void displayLocalImage(String url, boolean isOnline, String mac, ImageView imageView) {
		Bitmap bitmap = null;

		String filePath = cacheDir + url;
		// Template images resolve under the template directory instead of the cache directory.
		if (ImageLoadUtil.isTemplateImg(mContext, url)) {
			filePath = cacheTemplateDir + url;
		}

		// An empty url skips decoding and gets the stub below.
		if (!StringSplitterUtil.isNullOrEmpty(url) && bitmap == null) {
			File f = fileCache.getFile(filePath);
			bitmap = decodeFile(f);
		}

		try {
			if (StringSplitterUtil.isNullOrEmpty(url)) {
				bitmap = loadDefaultDrawable(mContext);
			}
			// Rounds corners before graying, the same order the background task uses.
			bitmap = ImageLoadUtil.getRoundedCornerBitmap(bitmap, 2f);
			if (bitmap != null && !isOnline) {
				bitmap = ImageLoadUtil.toGrayscale(bitmap);// 设备离线，转换为灰色的图片
			}
			imageView.setImageBitmap(bitmap);
		} catch (Exception th) {
			th.printStackTrace();
		}

	}

	/**
	 * 加载默认的图片
	 * 
	 * @param context
	 * @return :
	 */
	private Bitmap loadDefaultDrawable(Context context) {
		return ImageLoadUtil.getRoundedCornerBitmap(BitmapFactory.decodeResource(context.getResources(), mStub_id),
				2f);
	}

	private void queuePhoto(String url, String mac, ImageView imageView, BaseInfoVO deviceInfo) {
		PhotoToLoad p = new PhotoToLoad(url, mac, imageView);
		// Example with pool size 5: a list holding 5 tasks still accepts a sixth; at 6 the request
		// is dropped and the view keeps the stub until displayed again.
		if (taskList.size() <= defaultPoolSize) {
			ImageLoader task = new ImageLoader(mContext, null, deviceInfo, p);
			if (Build.VERSION.SDK_INT >= 11) {
				// Each task gets its own fixed pool; shutdown lets the submitted task run but
				// accepts nothing further.
				ExecutorService pool = Executors.newFixedThreadPool(defaultPoolSize);
				task.executeOnExecutor(pool, new String[0]);
				pool.shutdown();
			} else {
				task.execute(new String[0]);
			}
			taskList.add(task);
		}
	}

	/**
	 * 添加应用和尚未受管设备时的任务处理
	 * 
	 * @param url
	 * @param mac
	 * @param imageView
	 * @param deviceInfo
	 * @param appInfo
	 *            :
	 */
	private void queuePhoto(String url, String mac, ImageView imageView, DeviceInfoVO deviceInfo, MoheAppInfo appInfo) {
		PhotoToLoad p = new PhotoToLoad(url, mac, imageView);
		if (taskList.size() <= defaultPoolSize) {
			ImageLoader task = new ImageLoader(mContext, null, deviceInfo, p, appInfo);
			if (Build.VERSION.SDK_INT >= 11) {
				ExecutorService pool = Executors.newFixedThreadPool(defaultPoolSize);
				task.executeOnExecutor(pool, new String[0]);
				pool.shutdown();
			} else {
				task.execute(new String[0]);
			}
			taskList.add(task);
		}
	}

	/**
	 * Resolves both paths canonically, so "../x.png" lands outside cacheDir and yields false; an
	 * IOException also yields false.
	 */
	private boolean isInsideCacheDir(String fileName) {
		try {
			String base = new File(cacheDir).getCanonicalPath();
			String target = new File(cacheDir + fileName).getCanonicalPath();
			// The trailing separator stops "/cache/img2/x" from passing for base "/cache/img".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Decodes twice: first only the bounds, then the pixels with a power-of-two sample size.
	 */
	private Bitmap decodeFile(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 70;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Example: 300x200 halves to 150x100 (scale 2); the next halving gives 50 < 70, so it
			// stops with scale 2.
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * url holds the cache key (name plus "_" plus online flag), not a plain url; refreshFromServer
	 * may rewrite it.
	 */
	private class PhotoToLoad {
		public String url;
		public String mac;

		public ImageView imageView;

		public PhotoToLoad(String u, String mac, ImageView i) {
			this.url = u;
			this.imageView = i;
		}
	}

	class ImageLoader extends BaseAsyncTask {
		private PhotoToLoad mPhotoToLoad;
		private BaseInfoVO mDevice;
		private MoheAppInfo mAppInfo;

		public ImageLoader(Context context, BaseActivity.MessageHandler messageHandler, BaseInfoVO device,
				PhotoToLoad photoToLoad) {
			super(context, messageHandler);
			mDevice = device;
			mPhotoToLoad = photoToLoad;
		}

		public ImageLoader(Context context, BaseActivity.MessageHandler messageHandler, DeviceInfoVO device,
				PhotoToLoad photoToLoad, MoheAppInfo appInfo) {
			super(context, messageHandler);
			mDevice = device;
			mPhotoToLoad = photoToLoad;
			mAppInfo = appInfo;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Role "03" and template images skip the server and load from disk.
			String roleCode = mDevice.getRoleCode();
			String fileName = mDevice.getImgPath();
			Bitmap bitmap = null;
			// 当当前设备类型为未受管设备的时候直接到本地取图 或者 图片在模版图片中 也是直接到本地取
			if (!"03".equals(roleCode) && !ImageLoadUtil.isTemplateImg(mContext.get(), fileName)) {
				bitmap = refreshFromServer();
			}
			// Re-read because refreshFromServer may have set a new image path.
			fileName = mDevice.getImgPath();
			String filePath = cacheDir + fileName;// 直接按照路径找文件
			if (ImageLoadUtil.isTemplateImg(mContext.get(), fileName)) {
				filePath = cacheTemplateDir + fileName;
			}
			boolean isOnline = mDevice.getDeviceState();

			if (!StringSplitterUtil.isNullOrEmpty(fileName) && bitmap == null) {
				File f = fileCache.getFile(filePath);
				bitmap = decodeFile(f);
			}

			try {
				// Skips all work when the view already wants another key.
				if (!imageViewReused(mPhotoToLoad)) {
					if (StringSplitterUtil.isNullOrEmpty(fileName)) {
						bitmap = loadDefaultDrawable(DeviceImageLoader.this.mContext);
					}
					bitmap = ImageLoadUtil.getRoundedCornerBitmap(bitmap, 2f);
					if (bitmap != null) {
						if (!isOnline) {
							bitmap = ImageLoadUtil.toGrayscale(bitmap);// 设备离线，转成灰色图片
						}
						// Stored under the key possibly renamed by refreshFromServer, which later
						// DisplayImage calls can then hit.
						memoryCache.put(mPhotoToLoad.url, bitmap);
					}

					// Checked again because the view may have been reassigned during decoding;
					// BitmapDisplayer checks a third time on the handler's thread.
					if (!imageViewReused(mPhotoToLoad)) {
						BitmapDisplayer bd = new BitmapDisplayer(bitmap, mPhotoToLoad);
						DeviceImageLoader.this.handler.post(bd);
					}
				}
			} catch (Exception th) {
				th.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Removing the task frees a slot under the taskList limit in queuePhoto.
			taskList.remove(this);
		}

		/**
		 * 加载默认的图片
		 * 
		 * @param context
		 * @return :
		 */
		private Bitmap loadDefaultDrawable(Context context) {
			return ImageLoadUtil.getRoundedCornerBitmap(BitmapFactory.decodeResource(context.getResources(), mStub_id),
					2f);
		}

		/**
		 * Sends session, mac and current file name, with an empty name when no local copy exists.
		 * Any failure of the call leaves returnObj null and returns null, so doInBackground falls
		 * back to the disk file.
		 */
		private Bitmap refreshFromServer() {
			Bitmap bitmap = null;
			JsonDeviceImageInfo deviceImageInfo = new JsonDeviceImageInfo();
			deviceImageInfo.setSessionId(mSessionId);
			deviceImageInfo.setMac(mDevice.getDeviceMac());
			deviceImageInfo.setFileName(mDevice.getImgPath());
			// 看之前是否已经有了图片缓存，如果没有将FileName置为"",否则为原图片名称
			File tempImgFile = new File(cacheDir + mDevice.getImgPath());
			if (tempImgFile.exists()) {
				deviceImageInfo.setFileName(mDevice.getImgPath());
			} else {
				deviceImageInfo.setFileName("");
			}

			ReturnObj returnObj = null;
			try {
				returnObj = saveToServer(deviceImageInfo, "getAppPhoto ");
			} catch (UserOffLineException e) {
			} catch (RequestFailException e) {
			} catch (Exception e) {
			}

			if (returnObj != null && returnObj.isSucc()) {
				String json = returnObj.getMsg();
				JsonDeviceImageRetInfo jsonDeviceImageRetInfo = JsonUtil.readObjectFromJson(json,
						JsonDeviceImageRetInfo.class);
				// 是否当前图片已发生改变
				int isChanged = jsonDeviceImageRetInfo.getIsChange();
				String imagePath = jsonDeviceImageRetInfo.getFileName();
				// A returned name resolving outside cacheDir ends here with null, before anything
				// is written or the device updated.
				if (!StringSplitterUtil.isNullOrEmpty(imagePath) && !isInsideCacheDir(imagePath)) {
					return bitmap;
				}

				if (!StringSplitterUtil.isNullOrEmpty(imagePath) && imagePath.contains(".")) {
					int num = imagePath.lastIndexOf(".");
					imagePath.substring(0, num);
					String[] p = mPhotoToLoad.url.split("_");// p[0]是原来的url，p[1]为true或者false;
					// When the view still holds this task's key, the key and the view's entry change
					// together, so imageViewReused still matches this task.
					String oldKey = mPhotoToLoad.url;
					mPhotoToLoad.url = imagePath + "_" + p[1];// 拼接上当前的_true或者_false判断当前是否在线及图片名称
					synchronized (imageViews) {
						if (oldKey.equals(imageViews.get(mPhotoToLoad.imageView))) {
							imageViews.put(mPhotoToLoad.imageView, mPhotoToLoad.url);
						}
					}
				}

				File imgFile = new File(cacheDir + imagePath);

				// 如果图片没有改变，并且本地缓存中也没有图片，需要刷新
				// 如果图片已经改变，需要刷新
				if ((isChanged == 0 && !imgFile.exists()) || isChanged == 1) {
					mDevice.setImgPath(imagePath);
					if (mAppInfo != null) {// 当设置应用图片的时候
						mAppInfo.imagePath = imagePath;
					}
					// Template images already exist under the template directory, so only
					// non-template photos are written to cacheDir.
					if (!ImageLoadUtil.isTemplateImg(mContext.get(), imagePath)) {
						// 当图片为模版图片时，不去执行stringtoBitmap()方法
						String image = jsonDeviceImageRetInfo.getPhoto();
						bitmap = ImageConversion.stringtoBitmap(image, cacheDir + imagePath);
					}
					DeviceInfoVO deviceInfo = new DeviceInfoVO();
					deviceInfo = (DeviceInfoVO) mDevice;
					// Persists the device record with the new image path.
					devController.updateDeviceInfo(deviceInfo);
				}
			}

			return bitmap;
		}
	}

	/**
	 * Displays bitmap in the UI thread
	 */
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		public void run() {
			if (imageViewReused(photoToLoad))
				return;
			if (bitmap != null) {
				photoToLoad.imageView.setImageBitmap(bitmap);
			} else {
				photoToLoad.imageView.setImageResource(mStub_id);
			}
		}
	}

	/**
	 * 检查当前的地址和控件是否一致
	 * 
	 * @param photoToLoad
	 * @return :
	 */
	boolean imageViewReused(PhotoToLoad photoToLoad) {
		// True when the view has no entry (never registered or collected from the weak map) or
		// holds a different key.
		String tag = imageViews.get(photoToLoad.imageView);
		if (tag == null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}

	public void clearCache() {
		// Only the memory cache is cleared; files on disk stay.
		memoryCache.clear();
	}
}
