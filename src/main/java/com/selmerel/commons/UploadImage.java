/*
 * Uploads a user's head image. The name always gets ".png" appended, and the bitmap data is sent
 * only when the name is not one of UserHeadTemplet's nine built-in heads.
 */
package com.selmerel.commons;

import android.content.Context;
import android.graphics.Bitmap;

import com.selmerel.asynctask.user.ModifyHeadAsynctask;
import com.selmerel.base.BaseActivity;
import com.velneria.vo.user.UserVO;

public class UploadImage {
    private static boolean isExist;
    private static String photos;

    /**
     * @param imagepath 照片的名称
     * @param context   上下文
     */
    public static void uploadhead(Bitmap bm, String imagepath, Context context,
                                  BaseActivity.MessageHandler handler, UserVO curUser) {

        // Without a bitmap, photos is cleared so no earlier image data is sent.
        if (bm != null) {
            photos = ImageConversion.bitmaptoString(bm);
        } else {
            photos = "";
        }
        // The suffix is appended unconditionally. "cool" becomes "cool.png", which getHeadTm
        // accepts, so the data is emptied; "cool.png" would become "cool.png.png" and not match.
        String realpath = imagepath + ".png";
        isExist = UserHeadTemplet.getHeadTm(realpath);
        // 本地已有此模板头像，无需上传图片数据
        if (isExist) {
            photos = "";
        }
        ModifyHeadAsynctask task = new ModifyHeadAsynctask(context, handler,
                curUser);

        task.execute(curUser.getSessionId(), realpath, photos);
    }

}
