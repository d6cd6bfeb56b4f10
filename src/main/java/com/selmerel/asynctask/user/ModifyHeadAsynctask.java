/*
 * Uploads a new head picture for the current user and stores it locally on success. doInBackground
 * posts a progress message, checks connectivity and sends the session, file name and photo string
 * to the server's updateUserPhoto action. On success saveImageinfo upserts the image record keyed
 * by the user's name and writes the decoded photo to disk under the same file name. Every outcome
 * sends one message through sendMessageOut.
 */
package com.selmerel.asynctask.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.ImageSave;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.user.UserImageController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.user.JsonPictureInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.UserImageVO;
import com.velneria.vo.user.UserVO;

import java.io.IOException;

/**
 * 
* 修改头像异步任务类
 */
public class ModifyHeadAsynctask extends BaseAsyncTask {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 当前用户信息
	 */
	private UserVO curUser;
	/**
	 * 头像信息结果返回封装子
	 */
	private ReturnObj result;
	/**
	 * 服务器图片名称
	 */
	private String fileName;
	/**
	 * 头像字符串
	 */
	private String photo;
	
	/**
	 * 
	* 创造一个新的实例 ModifyHeadAsynctask.
	* @param context
	* @param messageHandler
	* @param curUser
	 */
	public ModifyHeadAsynctask(Context context, BaseActivity.MessageHandler messageHandler,UserVO curUser) {
		super(context, messageHandler);
		this.curUser=curUser;
		this.context=context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params order is session id, server file name, photo string; all three are kept in fields
		// for saveImageinfo.
		sessionId=params[0];
		fileName=params[1];
		photo=params[2];
		// Every connected branch overwrites what, so this default reaches only the no-network
		// message.
		what = ConstantInterface.NETWORK_ERROR;
		// Progress code 289 is sent before the network check, so it appears even when offline.
		sendMessageOut(289, "正在查询...");

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());

		if (isConnected) {
			/**
			 * 连接网络：上传头像
			 */
			JsonPictureInfo info = new JsonPictureInfo();
			info.setSessionId(sessionId);
			info.setFileName(fileName);
			info.setPhoto(photo);
			try {
                 result=this.saveToServer(info, "updateUserPhoto");
                 // saveImageinfo runs before UPLOADHEAD_SUCC is set and sent, so local data is
                 // written before the screen is told.
                 if(result.isSucc()){
                     /**
                      * 保存图片路径到数据库
                      */
                	 saveImageinfo();
                	 what=ConstantInterface.UPLOADHEAD_SUCC;
                	 msg="";
                }else{
                	 what=ConstantInterface.UPLOADHEAD_FAIL;
                	 msg="";
                }
				
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				e.printStackTrace();
			} catch (RequestFailException e) {
				what = ConstantInterface.UPLOADHEAD_EXCEPTION;
				msg = e.getMessage();
				e.printStackTrace();
			}
			// One result message per attempt: UPLOADHEAD_SUCC success, UPLOADHEAD_FAIL refused,
			// UPLOADHEAD_EXCEPTION request failure, USER_OFFLINE offline.
			sendMessageOut(what,msg);
		} else {
			/**
			 * 没网络
			 */
			String tip = context.getResources().getString(R.string.tip_network);
			sendMessageOut(what,tip);
		}

		return null;
	}

	/**
	 * 
	* 保存图片路径，同时图片文件保存到本地
	* void
	 */
	public void saveImageinfo(){
		// The record is keyed by curUser.getUserName(), stored in the email column, with the
		// server file name as its path.
		UserImageVO vo=new UserImageVO();
		vo.setUserEmail(curUser.getUserName());
		vo.setUserImagepath(fileName);
		UserImageController controller=new UserImageController(context);
		// Database errors are caught and only logged, so the file save below still runs.
		try {
			UserImageVO imageVo=controller.findUserImagepath(curUser.getUserName());
		    if(imageVo==null){
			     controller.insertUserimage(vo);
		       }else{
			     controller.updataUseriamge(vo);
		    }
		} catch (Exception e) {
			Log.i("tag", "出现异常了...");
		}
		
		// The file is written only for a non-empty photo string; an IOException is printed and not
		// reported as a failure.
		if(!TextUtils.isEmpty(photo)){
		   Bitmap bm= ImageConversion.stringtoBitmap(photo);
			try {
				ImageSave.saveFile(bm, fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
}
