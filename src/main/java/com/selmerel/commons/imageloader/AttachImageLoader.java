/*
 * Loads bitmaps for image views from three places in turn: an in-memory cache, image files under a
 * cache or template directory, and a server reached through a remote controller. DisplayImage
 * marks each view with the url it should show and shows the cached bitmap, or else shows the stub
 * and starts a background task. That task fetches or decodes the image, rounds its corners, caches
 * it and posts a displayer to the handler. A weak map from view to url lets both the task and the
 * displayer drop a result when the view has since been given another url. displayLocalImage skips
 * the cache and tasks and decodes a named file on the calling thread.
 */
package com.selmerel.commons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.controller.JsonConImageInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConImageRetInfo;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.json.service.ReturnObj;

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

/**
 *@DEC 用于异步获取图片
 */
public class AttachImageLoader {
	/**
	 * Keyed by the url passed to DisplayImage, or by the setting id when that url is empty; filled
	 * only by finished background tasks.
	 */
	com.selmerel.commons.tree.MemoryCache memoryCache = new com.selmerel.commons.tree.MemoryCache();
    FileCache fileCache;
    private int mStub_id;
    private Context mContext;
    private String mSessionId;
    private String cacheDir;
    private String cacheTemplateDir;
    private List<BaseAsyncTask> taskList;
    /**
     * Holds the latest url asked for each view; weak keys let views that are no longer referenced
     * drop out without explicit removal.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executorService;
    /**
     * A Handler made with no arguments is bound to the looper of the thread that builds this
     * loader, so the loader has to be constructed on the UI thread for the posted displayers to
     * run there.
     */
    Handler handler=new Handler();//handler to display images in UI thread
    AttachRemoteController arcController;
    public AttachImageLoader(Context context, int defaut_resId, String defaultDir, String templateDir,String sessionId){
        mStub_id= defaut_resId;
        mContext=context;
        mSessionId=sessionId;
        fileCache=new FileCache(context,defaultDir,templateDir);
        arcController=new AttachRemoteController(context);
        cacheDir=fileCache.getCacheDirPath();
        cacheTemplateDir=fileCache.getTemplatePath();
        // Synchronized because tasks remove themselves from this list in onPostExecute while new
        // requests add to it.
        taskList= Collections.synchronizedList(new ArrayList<BaseAsyncTask>());
    }
    
    /**
     * 根据情况加载图片
     *     1.从内存之中加载(最快，但是此种情况小) ----
     *     2.从文件之中加载
     *     3.从服务器那里加载 ----
     * @param url
     * @param imageView
     * @param settingInfo
     * @return void
     */
    public void DisplayImage(String url, ImageView imageView,AttachControllerSettingVO settingInfo)
    {
    	// An empty url falls back to the setting id, so that id becomes both the cache key and the
    	// view tag.
    	if(TextUtils.isEmpty(url)){
    		url=settingInfo.getId();
    	}
        // The tag is written before the lookup so any earlier task still running for this view
        // sees a mismatch and skips its display.
        imageViews.put(imageView, url);
        Bitmap bitmap=memoryCache.get(url);
        if(bitmap!=null){
            imageView.setImageBitmap(bitmap);
        }else{
            queuePhoto(url, imageView, settingInfo);
            imageView.setImageResource(mStub_id);
        }    
    }
    
    /**
     * 
     * @DEC 按照图片文件名展示图片，如果设备是离线，就变成灰色图片，如果没有图片，就用默认
     *
     * @param fileName
     * @param isOnline
     * @param eqMac
     * @param imageView
     * @return void
     */
    public void displayLocalImage(String fileName, boolean isOnline, String eqMac, ImageView imageView)
    {
        boolean isSucc = false;
        Bitmap bitmap = null;
        // 系统模板图片与网络图片的地址有区别
        String imgPath = cacheDir + fileName;
        // Template images live in a separate directory; the choice is made from the file name
        // alone.
        if (ImageLoadUtil.isAttachTemplateImg(mContext, fileName)) {
            imgPath = cacheTemplateDir + fileName;
		}
        if(!StringSplitterUtil.isNullOrEmpty(fileName)){
        	if(!isSucc){
        		File f=fileCache.getFile(imgPath);
        		bitmap = decodeFile(f);
        	}
        }
        try {
			// An empty name gives the stub drawable; a missing or unreadable file leaves the
			// bitmap null.
			if (StringSplitterUtil.isNullOrEmpty(fileName)) {
				bitmap = loadDefaultDrawable(mContext);
			}
			bitmap = ImageLoadUtil.getRoundedCornerBitmap(bitmap,
					2.0F);
			// Offline devices get a grayscale copy; the rounded-corner step runs first, so the
			// gray version keeps the corners.
			if (bitmap != null && !isOnline) {
				bitmap = ImageLoadUtil.toGrayscale(bitmap);
			}
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
    }
    
    /**
     * 
     * @DEC 加载默认的图片
     *
     * @param context
     * @return Bitmap
     */
    private Bitmap loadDefaultDrawable(Context context) {
		return ImageLoadUtil.getRoundedCornerBitmap(
				BitmapFactory.decodeResource(context.getResources(), mStub_id),
				2.0F);
	}
    
    private void queuePhoto(String url, ImageView imageView,AttachControllerSettingVO deviceInfo){
        PhotoToLoad p=new PhotoToLoad(url, imageView);
        // The check is made before adding, so up to six tasks can run at once; a request beyond
        // that starts no task and the view keeps the stub set by DisplayImage.
        if(taskList.size()<=5){
	        ImageLoader task=new ImageLoader(mContext,null,deviceInfo,p);
	        task.execute();
	        taskList.add(task);
        }
    }
    
    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f){
        try {
        	try{
	            //decode image size
	            BitmapFactory.Options o=new BitmapFactory.Options();
	            // The first pass reads only the width and height, without allocating pixels.
	            o.inJustDecodeBounds=true;
	            FileInputStream stream1=new FileInputStream(f);
	            BitmapFactory.decodeStream(stream1,null,o);
	            stream1.close();            
	            //Find the correct scale value. It should be the power of 2.
	            final int REQUIRED_SIZE=70;
	            int width_tmp=o.outWidth, height_tmp=o.outHeight;
	            int scale=1;
	            while(true){
	                // Halves both sides while the halves stay at least 70 pixels. A 400x300 image
	                // goes to 200x150 and then 100x75; the next halves (50x37) are too small, so
	                // the scale is 4 and the decoded bitmap is about 100x75.
	                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
	                    break;
	                width_tmp/=2;
	                height_tmp/=2;
	                scale*=2;
	            }
	            
	            //decode with inSampleSize
	            BitmapFactory.Options o2=new BitmapFactory.Options();
	            o2.inSampleSize=scale;
	            FileInputStream stream2=new FileInputStream(f);
	            Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
	            stream2.close();
	            return bitmap;
        	}catch (FileNotFoundException e) {
			
			}
        } catch (IOException e) {
			e.printStackTrace();
		}
        return null;
    }
    
    //Task for the queue
    private class PhotoToLoad{
        public String url;
        public ImageView imageView;
        public PhotoToLoad(String u, ImageView i){
            url=u; 
            imageView=i;
        }
    }
    
    
    class ImageLoader extends BaseAsyncTask{
        
    	private PhotoToLoad mPhotoToLoad;
    	private AttachControllerSettingVO mSetting;
		private Bitmap bitmap;
        
        public ImageLoader(Context context, BaseActivity.MessageHandler handler,
				AttachControllerSettingVO settingInfo, PhotoToLoad photoToLoad) {
			super(context, handler);
			mSetting=settingInfo;
			mPhotoToLoad=photoToLoad;
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// With a session the server is asked first; the local file is decoded only when that
			// gives no bitmap.
			if(!TextUtils.isEmpty(mSessionId)){
				bitmap=refreshFromServer();
			}
			boolean isSucc = false;
            String fileName = mSetting.getImgFath();
            // 系统模板图片与网络图片的地址有区别
            String imgPath = cacheDir + fileName;
            if (ImageLoadUtil.isAttachTemplateImg(mContext.get(), fileName)) {
    			imgPath = cacheTemplateDir + fileName;
    		}
            if(!StringSplitterUtil.isNullOrEmpty(fileName)){
            	if(!isSucc && bitmap==null){
            		File f=fileCache.getFile(imgPath);
                    bitmap = decodeFile(f);
            	}
            }
            try {
    			// Checked before the costly rounding and caching, then again just before posting,
    			// because DisplayImage can retag the view on the UI thread meanwhile.
    			if (!imageViewReused(mPhotoToLoad)) {
    				if (StringSplitterUtil.isNullOrEmpty(fileName)) {
    					bitmap = loadDefaultDrawable(AttachImageLoader.this.mContext);
    				}
    				bitmap = ImageLoadUtil.getRoundedCornerBitmap(bitmap,
    						2.0F);
    				if (bitmap != null) {
    					// The cache key is the request url, not the file name, matching the lookup
    					// in DisplayImage.
    					memoryCache.put(mPhotoToLoad.url, bitmap);
    				}
                    if(!imageViewReused(mPhotoToLoad)){
                        BitmapDisplayer bd=new BitmapDisplayer(bitmap, mPhotoToLoad);   
                        AttachImageLoader.this.handler.post(bd);
                    }
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
            // The result is always null; the bitmap reaches the view through the posted displayer,
            // not through this return value.
            return null;
		}

		@Override
		public void onPostExecute(Boolean isSucc) {
			super.onPostExecute(isSucc);
			// Frees a slot so queuePhoto can start another task.
			AttachImageLoader.this.taskList.remove(this);
		}
        
        /**
         * 
         * @DEC 加载默认的图片
         *
         * @param context
         * @return Bitmap
         */
        private Bitmap loadDefaultDrawable(Context context) {
    		return ImageLoadUtil.getRoundedCornerBitmap(
    				BitmapFactory.decodeResource(context.getResources(), mStub_id),
    				2.0F);
    	}
        
        private Bitmap refreshFromServer() {
            Bitmap bitmap=null;
    				JsonConImageInfo imageInfo = new JsonConImageInfo();
    				imageInfo.setSessionId(mSessionId);
    				imageInfo.setFlag(mSetting.getId());
    				imageInfo.setFileName(mSetting.getImgFath());
    				// 先判断文件是不是存在 ，如果不存在，就赋值空字符，让服务器回发
    				File tempImgFile = new File(cacheDir + mSetting.getImgFath());
    				if(tempImgFile.exists()){
    					imageInfo.setFileName(mSetting.getImgFath());
    				}else{
    					imageInfo.setFileName("");
    				}
        			ReturnObj ret = null;
    				try {
    					// Every failure is swallowed here; ret stays null and the method returns
    					// null, so doInBackground falls back to the local file.
    					ret = saveToServer(imageInfo, "getControlPhoto");
    				} catch (UserOffLineException e) {

    				} catch (RequestFailException e) {

    				} catch (Exception e) {

    				}
            if(ret != null && ret.isSucc()){
            	String jsonInfo = ret.getMsg();
            	JsonConImageRetInfo imageRetInfo = JsonUtil.readObjectFromJson(jsonInfo, JsonConImageRetInfo.class);
            	int hasChanged = imageRetInfo.getIsChange();
            	String fileName = imageRetInfo.getFileName();
            	String imgPath = "";
            	if(!StringSplitterUtil.isNullOrEmpty(fileName) && fileName.contains(".")){
            		int lastDot = fileName.lastIndexOf(".");
            		imgPath = fileName.substring(0, lastDot);
            		// 放置缓存
            		synchronized (imageViews) {
            			if (!imageViewReused(mPhotoToLoad)) {
            				imageViews.put(mPhotoToLoad.imageView, mPhotoToLoad.url);
            			}
            		}
            	}
            	File imgFile = new File(cacheDir + fileName);
            	
            	// 不需要更新图片标记时，本地没有图片或者服务器上的图片有变化，就从服务器上加载
            	if(!mSetting.isNeedUpdateImage() && ((hasChanged==0 && !imgFile.exists()) || hasChanged==1)
            			&& isInCacheDir(fileName)){
            		mSetting.setImgFath(fileName);
            		// Template images are not built from the response; only the stored file name
            		// changes for them.
            		if(!ImageLoadUtil.isTemplateImg(mContext.get(), fileName)){
            			String photo = imageRetInfo.getPhoto();
                		// The Base64-style photo text from the response is turned into a bitmap,
                		// with the cache path for this file name passed along.
                		bitmap = ImageConversion.stringtoBitmap(photo, cacheDir + fileName);
            		}
            		// Saves the new file name through the controller, so later calls send it to
            		// the server.
            		arcController.updateSettingInfo(mSetting);
            	}
            }
            return bitmap;
        }
    }
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;}
        public void run()
        {
            // The view may have been rebound since the task posted this, so a stale bitmap is
            // dropped.
            if(imageViewReused(photoToLoad))
                return;
            if(bitmap!=null){
                photoToLoad.imageView.setImageBitmap(bitmap);  
            }else{
                photoToLoad.imageView.setImageResource(mStub_id);
            }
        }
    }

    private boolean isInCacheDir(String fileName) {
        try {
            // Canonical paths resolve "..", "." and symbolic links, so a name such as "../x.png"
            // resolves outside the directory and fails the prefix test. With cacheDir
            // "/data/cache/" and name "a.png", the target "/data/cache/a.png" starts with
            // "/data/cache/" and passes.
            String base = new File(cacheDir).getCanonicalPath();
            if (cacheDir.endsWith("/") || cacheDir.endsWith(File.separator)) {
                base += File.separator;
            }
            String target = new File(cacheDir + fileName).getCanonicalPath();
            // A name that resolves to the directory itself, such as an empty string, is refused.
            return target.startsWith(base) && !target.equals(new File(cacheDir).getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    boolean imageViewReused(PhotoToLoad photoToLoad){
        String tag=imageViews.get(photoToLoad.imageView);
        // True when the view has no tag or a different url, meaning this request is no longer the
        // one the view should show.
        if(tag==null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }
    
    public void clearCache() {
        // Only the memory cache is emptied; files under the cache directories stay on disk.
        memoryCache.clear();
    }

}
