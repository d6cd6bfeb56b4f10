/*
 * Starts the photo upload for a device, lamp, camera or jack, and all four methods follow the same
 * steps. The image name gets a ".png" suffix unless it already contains ".png", and the bitmap is
 * encoded to a string. That data is replaced with an empty string when no bitmap is given or when
 * DevicePhotoTemplate reports the name as a built-in template, so only the name is sent. An async
 * task then receives the session id, the name, the data and, except for jacks, the device MAC.
 */
package com.selmerel.commons;

import android.content.Context;
import android.graphics.Bitmap;

import com.selmerel.asynctask.camera.UpdateCameraPhotoAsyncTask;
import com.selmerel.asynctask.device.UpdateDevicePhotoAsyncTask;
import com.selmerel.asynctask.lamp.UpdateLampPhotoAsyncTask;
import com.selmerel.asynctask.socket.UpdateJackPhotoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.user.UserVO;

public class UploadDevicePhoto {
    /**
     * These fields are static and shared by all four methods. Each call overwrites them before it
     * starts its task.
     */
    private static boolean isExist;
    private static String photos;

    /**
     * @param imagepath 照片的名称
     * @param context   上下文
     */
    public static void uploadhead(Bitmap bm, String imagepath, Context context,
                                  BaseActivity.MessageHandler handler,
                                  DeviceInfoVO curDevice, UserVO curUser) {
        String realpath;
        // With a bitmap, the data is encoded first and is dropped only if the name matches a
        // template.
        if (bm != null) {
            photos = ImageConversion.bitmaptoString(bm);
            // The check looks anywhere in the name, not only at the end. "lamp1" becomes
            // "lamp1.png", while "x.png.bak" is left unchanged.
            if (!imagepath.contains(".png")) {
                realpath = imagepath + ".png";
            } else {
                realpath = imagepath;
            }
            isExist = DevicePhotoTemplate.IsExitBitmap(realpath);
            // 本地已有此模板图，无需上传图片数据
            if (isExist) {
                photos = "";
            }
        } else {
            // Without a bitmap, no template check is made and the data is always empty.
            if (!imagepath.contains(".png")) {
                realpath = imagepath + ".png";
            } else {
                realpath = imagepath;
            }
            photos = "";
        }
        UpdateDevicePhotoAsyncTask task = new UpdateDevicePhotoAsyncTask(context, handler, curDevice);
        // Arguments go in the order session id, file name, photo data, device MAC.
        task.execute(curUser.getSessionId(), realpath, photos, curDevice.getDeviceMac());
    }

    /**
     * Same steps as uploadhead, but the task updates a lamp.
     */
    public static void uploadLamphead(Bitmap bm, String imagepath, Context context,
                                      BaseActivity.MessageHandler handler, LampInfoVO curLamp, UserVO curUser) {
        String realpath;
        if (bm != null) {
            photos = ImageConversion.bitmaptoString(bm);
            if (!imagepath.contains(".png")) {
                realpath = imagepath + ".png";
            } else {
                realpath = imagepath;
            }
            isExist = DevicePhotoTemplate.IsExitBitmap(realpath);
            // 本地已有此模板图，无需上传图片数据
            if (isExist) {
                photos = "";
            }
        } else {
            if (!imagepath.contains(".png")) {
                realpath = imagepath + ".png";
            } else {
                realpath = imagepath;
            }
            photos = "";
        }
        UpdateLampPhotoAsyncTask task = new UpdateLampPhotoAsyncTask(context, handler, curLamp);
        task.execute(curUser.getSessionId(), realpath, photos, curLamp.getDeviceMac());
    }

    /**
     * Same steps, for a camera.
     */
    public static void uploadCamerahead(Bitmap bm, String imagepath, Context context,
                                        BaseActivity.MessageHandler handler, EACameraInfo curCamera, UserVO curUser) {
        String realpath;

        if (bm != null) {
            photos = ImageConversion.bitmaptoString(bm);
            if (!imagepath.contains(".png")) {
                realpath = imagepath + ".png";
            } else {
                realpath = imagepath;
            }
            isExist = DevicePhotoTemplate.IsExitBitmap(realpath);
            // 本地已有此模板图，无需上传图片数据
            if (isExist) {
                photos = "";
            }
        } else {
            if (!imagepath.contains(".png")) {
                realpath = imagepath + ".png";
            } else {
                realpath = imagepath;
            }
            photos = "";
        }
        UpdateCameraPhotoAsyncTask task = new UpdateCameraPhotoAsyncTask(context, handler, curCamera);
        task.execute(curUser.getSessionId(), realpath, photos, curCamera.getDeviceMac());
    }

    /**
     * Same steps, for a jack.
     */
    public static void uploadJackhead(Bitmap bm, String imagepath, Context context,
                                      BaseActivity.MessageHandler handler,
                                      JackInfoVO curDevice, UserVO curUser) {
        String realpath;
        if (bm != null) {
            photos = ImageConversion.bitmaptoString(bm);
            if (!imagepath.contains(".png")) {
                realpath = imagepath + ".png";
            } else {
                realpath = imagepath;
            }
            isExist = DevicePhotoTemplate.IsExitBitmap(realpath);
            // 本地已有此模板图，无需上传图片数据
            if (isExist) {
                photos = "";
            }
        } else {
            if (!imagepath.contains(".png")) {
                realpath = imagepath + ".png";
            } else {
                realpath = imagepath;
            }
            photos = "";
        }
        UpdateJackPhotoAsyncTask task = new UpdateJackPhotoAsyncTask(context, handler, curDevice);
        // Unlike the other three methods, this one passes no MAC.
        task.execute(curUser.getSessionId(), realpath, photos);
    }

}
