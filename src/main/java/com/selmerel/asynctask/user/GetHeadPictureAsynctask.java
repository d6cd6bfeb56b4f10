/*
 * Loads a user's head picture for display, caching it in memory and on the given ImageView.
 * doInBackground sends the session, email and, when present in the album directory, the local file
 * name to the server's getUserPhoto action. The reply's isChange flag decides whether the image is
 * read locally by email or taken from the reply, updating the local image record. A true result
 * makes onPostExecute call showPicture, which falls back to a default drawable, puts the bitmap in
 * MemoryCache under the email and sets it on the view. Failures return false and post a message
 * instead.
 */
package com.selmerel.asynctask.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.ImageSave;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.UserHeadTemplet;
import com.selmerel.commons.imageloader.MemoryCache;
import com.selmerel.controller.user.UserImageController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.user.JsonGetPictureInfo;
import com.velneria.vo.asyncJson.user.JsonGetPictureRetInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.UserImageVO;

import java.io.File;
import java.io.IOException;

/**
 * 
* 获取用户头像异步任务类
 */
public class GetHeadPictureAsynctask extends BaseAsyncTask {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 显示头像的控件
	 */
	private ImageView userhead;
	
	/**
	 * Shared bitmap cache keyed by email; showPicture writes every bitmap it displays into it.
	 */
	private MemoryCache memoryCache;
	/**
	 * 获取头像结果返回封装子
	 */
	private ReturnObj result;
	/**
	 * 是否修改默认位
	 */
	private String UNCHANGE = "0";
	/**
	 * 位图
	 */
	private Bitmap bm;
	/**
	 * 用户邮箱
	 */
	private String email;
	
	/**
	 * holder的索引
	 */
	private String position;
	/**
	 * 
	* 创造一个新的实例 GetHeadPictureAsynctask.
	* @param context
	* @param messageHandler
	* @param userhead
	* @param memoryCache
	* @param position
	 */
	public GetHeadPictureAsynctask(Context context, BaseActivity.MessageHandler messageHandler,ImageView userhead,MemoryCache memoryCache,String position) {
		super(context, messageHandler);
		this.context=context;
		this.userhead=userhead;
		this.memoryCache=memoryCache;
		this.position=position;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params order is session id, email, file name; sessionId is an inherited field.
		sessionId=params[0];
		email=params[1];
		final String fileName=params[2];
		what = ConstantInterface.NETWORK_ERROR;

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());

		if (isConnected) {
			/**
			 * 连接网络：获取头像
			 */
			JsonGetPictureInfo info = new JsonGetPictureInfo();
			info.setSessionId(sessionId);
			info.setEmail(email);
			info.setFileName(fileName);
			// The file name is sent only if that file exists under ImageSave.ALBUM_PATH, e.g. a
			// missing "a.jpg" is sent as an empty name.
			File tempImgFile = new File(ImageSave.ALBUM_PATH+ fileName);
			if(tempImgFile.exists()){
				info.setFileName(fileName);
			}else{
				info.setFileName("");
			}
			try {
				result = this.saveToServer(info, "getUserPhoto");
				if(result.isSucc()){
					// On success the reply's msg is JSON parsed into JsonGetPictureRetInfo.
					JsonGetPictureRetInfo jsoninfo=JsonUtil.readObjectFromJson(result.getMsg(), JsonGetPictureRetInfo.class);
					String isChange=jsoninfo.getIsChange();//获取服务器端是否修改了
					/**
					 * 从服务器端获取的是否已修改为“0”默认值，从本地读取图片
					 */
					if(isChange.equals(UNCHANGE)){
						bm=getPicturefromSd(jsoninfo.getEmail());
					}else{
						/**
						 * 非默认值,从服务端获取图片
						 */
						 bm=getPicturefromSer(jsoninfo);
					}
					// Success posts no message; the bitmap held in bm is shown later by
					// onPostExecute.
					return true;
				}else{
					what = ConstantInterface.GETUSERHEAD_FAIL;
					msg="";
				}
				
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				e.printStackTrace();
			} catch (RequestFailException e) {
				what = ConstantInterface.GETUSERHEAD_EXCEPTION;
				msg = e.getMessage();
				e.printStackTrace();
			}
			// Connected failures post one message: GETUSERHEAD_FAIL with empty text, USER_OFFLINE,
			// or GETUSERHEAD_EXCEPTION with the exception text.
			sendMessageOut(what,msg);
		} else {
			/**
			 * 没网络
			 */
			String tip = context.getResources().getString(R.string.tip_network);
			sendMessageOut(what,tip);
		}

		// false tells onPostExecute not to display anything.
		return false;
	}
	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Only a true result reaches showPicture, which relies on bm filled in doInBackground.
		if(result){
			showPicture();
		}
	}
	public void showPicture(){
		if(bm==null){
			// A null bitmap is replaced by the default head, so the cache and the view get the
			// default image instead of nothing.
			bm =BitmapFactory.decodeResource(context.getResources(), R.drawable.v12_user_defaulthead);
		}
		memoryCache.put(email, bm);
		if(userhead!=null){
			/**
			 * holder加载
			 */
			if(!TextUtils.isEmpty(position)){
				// In a list holder the ImageView can be reused for another row; comparing its tag
				// with position stops a late result from overwriting it, e.g. tag "5" with
				// position "3" skips setImageBitmap, though the bitmap is still cached.
				if(userhead.getTag().toString().equals(position)){
					userhead.setImageBitmap(bm);
				}
			}else{
				userhead.setImageBitmap(bm);
			}
		
		}
	}
	/**
	 * 
	* 从内存卡读取头像
	* Bitmap
	* @param email
	* @return
	 */
	public Bitmap getPicturefromSd(String email) {
		/**
		 * 从数据库获取图片
		 */
		UserImageController controller = new UserImageController(context);
		// Lookup order: image record by email; no record gives the default drawable, otherwise
		// UserHeadTemplet.getUserHead with the stored path, then ImageSave.getDiskBitmap on that
		// path if that returned null.
		UserImageVO vo = controller.findUserImagepath(email);
		Bitmap bm;
		if (vo == null) {
			bm= BitmapFactory.decodeResource(context.getResources(), R.drawable.v12_user_defaulthead);	
		} else {
			String imagepath = vo.getUserImagepath();
			/**
			 * 异步中从请求内存图片
			 */
			bm = UserHeadTemplet.getUserHead(imagepath,context);
			if(bm==null){
				/**
				 * 从存储空间获取图片
				 */
				 bm = ImageSave.getDiskBitmap(imagepath);
			}
		}
		
		return bm;
	}
	/**
	 * 
	* 服务器上获取图片
	* Bitmap
	* @param retInfo
	* @return
	 */
	public Bitmap getPicturefromSer(JsonGetPictureRetInfo retInfo){
		/**
		 * 更新本地用户图片路径
		 */
		updateLocal(retInfo);
		/**
	     * 从内存卡获取图片
	     */
	     Bitmap bm= UserHeadTemplet.getUserHead(retInfo.getFileName(),context);
	    // When nothing is found for the returned file name, the photo string in the reply is
	    // converted to a bitmap and saved under that name only if it resolves inside the album
	    // directory; an empty photo leaves bm null for showPicture's default.
	    if (bm == null) {
	    	if (!TextUtils.isEmpty(retInfo.getPhoto())) {
				bm = ImageConversion.stringtoBitmap(retInfo.getPhoto());
				if (isInAlbumDir(retInfo.getFileName())) {
					try {
						ImageSave.saveFile(bm, retInfo.getFileName());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
	    	}
		}
		return bm;
	}
	/**
	 * Canonical paths are compared so a name that resolves outside ALBUM_PATH, e.g. one containing
	 * "../", gives false; an empty name or an IOException also gives false.
	 */
	private static boolean isInAlbumDir(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return false;
		}
		try {
			File base = new File(ImageSave.ALBUM_PATH).getCanonicalFile();
			File target = new File(ImageSave.ALBUM_PATH + fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
    /**
     * 
    * 更新本地图片文件
    * void
    * @param retInfo
     */
	private void updateLocal(JsonGetPictureRetInfo retInfo) {
		// Upserts the image record for the reply's email with the reply's file name: insert when
		// none exists, otherwise update.
		UserImageVO imageVo=new UserImageVO();
        imageVo.setUserEmail(retInfo.getEmail());
        imageVo.setUserImagepath(retInfo.getFileName());
        UserImageController  controller=new UserImageController(context);
        UserImageVO vo=controller.findUserImagepath(retInfo.getEmail());
        if(vo==null){
        	controller.insertUserimage(imageVo);
        }else{
        	controller.updataUseriamge(imageVo);
        }
	}
}
