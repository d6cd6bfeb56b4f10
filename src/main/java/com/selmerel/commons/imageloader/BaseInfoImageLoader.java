/*
 * Loads device images into ImageViews. load records which cache key each view now shows, then
 * either answers from the memory cache or shows the stub and starts a LoadTask. The task may ask
 * the server through the request's refresh hook, falls back to the local or template file and then
 * to the stub, rounds the corners, greys offline images, caches the result and posts it to the
 * view. imageViews is the record both ends check, so a task whose view has since been given
 * another key drops its result.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.ImageLoadUtil;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 异步加载设备等图片的共用部分，做法同 DeviceImageLoader：先查内存缓存，否则后台先向服务器
 * 取最新的图片（有会话时），再读本地文件（模板图片在模板目录），没有文件名时用默认图片；
 * 图片做圆角，离线时变灰，放入内存缓存后显示。
 */
abstract class BaseInfoImageLoader {

	/** 同时运行的加载任务数的上限，超过时新的请求不加载，保持默认图片 */
	private static final int MAX_TASKS = 5;

	protected Context mContext;
	protected String mSessionId;
	/** 图片目录，以分隔符结尾 */
	protected String cacheDir;
	/** 模板图片目录，以分隔符结尾 */
	protected String cacheTemplateDir;

	private int mStubId;
	private MemoryCache memoryCache = new MemoryCache();
	/**
	 * Weak keys let views that are gone drop out; each value is the key that view should show now.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Tasks still running; while there are MAX_TASKS of them, load starts no new one.
	 */
	private List<LoadTask> taskList = Collections.synchronizedList(new ArrayList<LoadTask>());
	/** 在界面线程中创建，用来在界面线程中显示图片 */
	private Handler handler = new Handler();

	BaseInfoImageLoader(Context context, int stubId, String cacheDirPath, String templateDir, String sessionId) {
		mContext = context;
		mStubId = stubId;
		mSessionId = sessionId;
		FileCache fileCache = new FileCache(context, cacheDirPath, templateDir);
		cacheDir = fileCache.getCacheDirPath();
		cacheTemplateDir = fileCache.getTemplatePath();
	}

	/**
	 * 要加载的一张图片：当前的文件名和是否在线；refresh 向服务器取最新图片
	 */
	abstract static class ImageRequest {
		String fileName;
		boolean online;

		ImageRequest(String fileName, boolean online) {
			this.fileName = fileName;
			this.online = online;
		}

		/** 向服务器取最新图片，没有新图片时返回 null */
		Bitmap refresh(LoadTask task) {
			return null;
		}

		/** 服务器上的图片换了名称，保存到设备信息中 */
		void onFileNameChanged(String newFileName) {
		}
	}

	/**
	 * 设备图片：url 为 null 时直接显示默认图片；缓存键为图片名（为空时用 mac）加在线状态，
	 * 例如 "a.png_false"。角色为 03（未受管设备）时不向服务器取图片。
	 */
	protected void displayDeviceImage(String url, boolean isOnline, String mac, ImageView imageView,
			final BaseInfoVO device) {
		if (url == null) {
			imageView.setImageResource(mStubId);
			return;
		}
		// An empty url falls back to mac, e.g. url "" with mac "AB12" offline gives "AB12_false";
		// online and offline images are cached apart because offline ones are grey.
		String key = (TextUtils.isEmpty(url) ? mac : url) + "_" + isOnline;
		load(key, imageView, new ImageRequest(url, isOnline) {
			@Override
			Bitmap refresh(LoadTask task) {
				if (device == null || "03".equals(device.getRoleCode())) {
					return null;
				}
				return refreshDeviceImage(task, device, this);
			}

			@Override
			void onFileNameChanged(String newFileName) {
				device.setImgPath(newFileName);
				saveDeviceImage(device);
			}
		});
	}

	/** 向服务器取设备的最新图片，没有时返回 null；不向服务器取图片的设备类型不用重写 */
	Bitmap refreshDeviceImage(LoadTask task, BaseInfoVO device, ImageRequest request) {
		return null;
	}

	/** 把设备的新图片名保存到本地数据库 */
	void saveDeviceImage(BaseInfoVO device) {
	}

	protected void load(String key, ImageView imageView, ImageRequest request) {
		// Recorded before the cache check so any task still loading this view's earlier key sees
		// the change and drops its result.
		imageViews.put(imageView, key);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(mStubId);
			if (taskList.size() < MAX_TASKS) {
				LoadTask task = new LoadTask(key, imageView, request);
				taskList.add(task);
				task.execute(new String[0]);
			}
		}
	}

	public void clearCache() {
		memoryCache.clear();
	}

	/** 文件名是否为模板图片 */
	boolean isTemplate(String fileName) {
		return ImageLoadUtil.isTemplateImg(mContext, fileName);
	}

	/** 向服务器请求时带上的文件名：本地已有该图片时为文件名，否则为空字符串，让服务器发回图片 */
	String requestFileName(String fileName) {
		// E.g. when "a.png" is missing from cacheDir, the empty name makes the server send the
		// image.
		return !TextUtils.isEmpty(fileName) && new File(cacheDir + fileName).exists() ? fileName : "";
	}

	/**
	 * 处理服务器返回的图片：图片已改变（isChange 为 1），或者未改变但本地没有文件时，
	 * 记下新文件名并把图片保存到图片目录（模板图片不保存）。返回新图片，没有时返回 null。
	 * 会落到图片目录之外的文件名不处理。
	 */
	Bitmap applyServerImage(int isChange, String newFileName, String photo, ImageRequest request) {
		if (TextUtils.isEmpty(newFileName) || !isInsideCacheDir(newFileName)) {
			return null;
		}
		File imgFile = new File(cacheDir + newFileName);
		Bitmap bitmap = null;
		// Only isChange 1, or 0 with no local file, takes the new name; a template name updates
		// the request but is not saved, so null comes back and the task reads it from the template
		// directory.
		if ((isChange == 0 && !imgFile.exists()) || isChange == 1) {
			request.fileName = newFileName;
			request.onFileNameChanged(newFileName);
			if (!isTemplate(newFileName)) {
				bitmap = ImageConversion.stringtoBitmap(photo, cacheDir + newFileName);
			}
		}
		return bitmap;
	}

	private boolean isInsideCacheDir(String fileName) {
		try {
			String base = new File(cacheDir).getCanonicalPath();
			String target = new File(cacheDir + fileName).getCanonicalPath();
			// Canonical paths resolve "..", and comparing against base plus a separator stops
			// "../x.png", or a sibling directory such as "imgs2" next to "imgs", from passing.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/** 按 2 的幂缩小到两边都不小于 70 像素 */
	private Bitmap decodeFile(String path) {
		File f = new File(path);
		if (!f.isFile()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		final int REQUIRED_SIZE = 70;
		int width = o.outWidth;
		int height = o.outHeight;
		int scale = 1;
		// Halves while both halves stay at least 70, e.g. 300x200 goes to 150x100 at scale 2 and
		// stops because 50 < 70.
		while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, o2);
	}

	/**
	 * 后台加载一张图片
	 */
	class LoadTask extends BaseAsyncTask {
		private String mKey;
		private ImageView mImageView;
		private ImageRequest mRequest;

		LoadTask(String key, ImageView imageView, ImageRequest request) {
			super(BaseInfoImageLoader.this.mContext, null);
			mKey = key;
			mImageView = imageView;
			mRequest = request;
		}

		/** 调用服务器方法，失败时返回 null */
		ReturnObj call(AbstractJsonParamInfo param, String methodName) {
			try {
				// Any exception counts as no answer, so refresh code gets null instead of an
				// error.
				return saveToServer(param, methodName);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				Bitmap bitmap = null;
				// The server is asked only when there is a session and the name is not a template;
				// refresh may change mRequest.fileName, so the name is read only afterwards.
				if (!TextUtils.isEmpty(mSessionId) && !isTemplate(mRequest.fileName)) {
					bitmap = mRequest.refresh(this);
				}
				String fileName = mRequest.fileName;
				if (bitmap == null && !TextUtils.isEmpty(fileName)) {
					bitmap = decodeFile((isTemplate(fileName) ? cacheTemplateDir : cacheDir) + fileName);
				}
				// Checked before the stub and image work so that a reused view costs no further
				// decoding.
				if (isReused()) {
					return false;
				}
				// The stub is used only when there is no name; a named file that could not be read
				// leaves bitmap null, and the view keeps the stub.
				if (TextUtils.isEmpty(fileName)) {
					bitmap = BitmapFactory.decodeResource(BaseInfoImageLoader.this.mContext.getResources(), mStubId);
				}
				bitmap = ImageLoadUtil.getRoundedCornerBitmap(bitmap, 2f);
				if (bitmap != null) {
					if (!mRequest.online) {
						bitmap = ImageLoadUtil.toGrayscale(bitmap);
					}
					memoryCache.put(mKey, bitmap);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the UI thread because the view may be given a new key
						// between post and run.
						if (isReused()) {
							return;
						}
						if (result != null) {
							mImageView.setImageBitmap(result);
						} else {
							mImageView.setImageResource(mStubId);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Frees this task's slot under MAX_TASKS.
			taskList.remove(this);
		}

		/** 控件已经用来显示别的图片 */
		private boolean isReused() {
			String tag = imageViews.get(mImageView);
			// A view with no recorded key also counts as reused.
			return tag == null || !tag.equals(mKey);
		}
	}
}
