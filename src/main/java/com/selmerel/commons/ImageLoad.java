/*
 * Shows a user's head picture in an ImageView, looked up by email. A hit in the MemoryCache is
 * shown at once. On a miss, a default picture is shown first. The stored image path is then read
 * through UserImageController, and a GetHeadPictureAsynctask is started with the session id, email
 * and that path. Every task gets this loader's single MemoryCache and handler, and controller,
 * ImageVo and imagepath are overwritten on each miss.
 */
package com.selmerel.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.selmerel.asynctask.user.GetHeadPictureAsynctask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.imageloader.MemoryCache;
import com.selmerel.controller.user.UserImageController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.user.UserImageVO;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 
 * 此类描述的是：异步加载图片
 * 以及缓存图片到内存 目前还没有缓存到存储卡
 */
public class ImageLoad {

	private HashMap<String, SoftReference<Bitmap>> map;
	private Context context;
	private String sessionId;
	private BaseActivity.MessageHandler m_handler;
	// 缓存内存
	private MemoryCache memoryCache;

	private UserImageController	controller;

	private UserImageVO			ImageVo;

	/*
	 * 无照片时为空，头像使用默认图片
	 */
	private String				imagepath	= "";

	/**
	 * sessionId and m_handler are kept for every task this loader starts; the cache lives as long
	 * as this object.
	 */
	public ImageLoad(Context context, String sessionId,
			BaseActivity.MessageHandler m_handler) {
		this.context = context;
		this.sessionId = sessionId;
		this.m_handler = m_handler;
		map = new HashMap<String, SoftReference<Bitmap>>();
		memoryCache = new MemoryCache();

	}

	/**
	 * 此方法描述的是 加载图片
	 */
	public void loadImage(String email, final ImageView userhead, String position) {

		// A null result covers both a picture never loaded and one dropped from memory; either way
		// the server path runs.
		Bitmap bm = memoryCache.get(email);
		if (null != bm) {
			if (null != userhead) {
				userhead.setImageBitmap(bm);
			}
		} else {
			Log.i("tag", "内存回收掉了");
			loadfromser(email, userhead, position);
		}

	}

	/**
	 * 此方法描述的是 从服务器端获取
	 */
	private void loadfromser(String email, final ImageView userhead, String position) {
		// A null userhead skips the placeholder, but the lookup and task still run and the task
		// receives null as its view.
		if (null != userhead) {
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.v12_user_defaulthead);
			userhead.setImageBitmap(bm);
		}
		/*
		 * 获取图片的地址
		 */
		controller = new UserImageController(context);
		ImageVo = controller.findUserImagepath(email);
		if (ImageVo != null) {
			imagepath = ImageVo.getUserImagepath();
		} else {
			imagepath = "";
		}
		GetHeadPictureAsynctask task = new GetHeadPictureAsynctask(context,
				m_handler, userhead, memoryCache,position);
		// The task receives its parameters in the order sessionId, email, image path.
		task.execute(new String[] { sessionId, email, imagepath });
	}

}
