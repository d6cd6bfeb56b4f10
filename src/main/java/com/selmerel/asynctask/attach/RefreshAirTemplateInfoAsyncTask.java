/*
 * Builds an air-conditioner template description from the keys stored for one settingId and sends
 * it to the handler. Mode and wind direction are offered as switchable only when both of their
 * values exist, and their defaults follow which value is present. Wind speed is always enabled,
 * with low as its default.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.controller.attach.AttachRemoteController;
import com.velneria.vo.attach.AttachControllerAirTemplateInfo;
import com.velneria.vo.enums.EAAirEnum;

/**
 * 刷新空调模板信息异步线程
 */
public class RefreshAirTemplateInfoAsyncTask extends BaseAsyncTask {

    private String mSettingId;  //设备关联的模板的ID

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param handler 句柄
     * @param settingId  模板的ID
     */
    public RefreshAirTemplateInfoAsyncTask(Context context, BaseActivity.MessageHandler handler, String settingId) {
        super(context, handler);
        mSettingId = settingId;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            AttachControllerAirTemplateInfo airTemp = new AttachControllerAirTemplateInfo();
            AttachRemoteController arc = new AttachRemoteController(mContext.get());

            //设置模式
            boolean isModelWarnExist = arc.queryRelativeKey2ValueInfoByKey(mSettingId,EAAirEnum.ModelEnum.warn.toString(),"");
            boolean isModelCoolExist = arc.queryRelativeKey2ValueInfoByKey(mSettingId,EAAirEnum.ModelEnum.cool.toString(),"");
            // Example: with only cool present, mode switching is off and cool is the default; with
            // neither present, switching is off and warn is the default.
            airTemp.setModelEnable(isModelWarnExist && isModelCoolExist);
            if(isModelCoolExist){
                airTemp.setDefaultModel(EAAirEnum.ModelEnum.cool);
            } else{
                airTemp.setDefaultModel(EAAirEnum.ModelEnum.warn);
            }

            //设置风速
            airTemp.setWindSpeedEnable(true);  //默认开启风速
            airTemp.setDefaultWindSpeed(EAAirEnum.WSpeedEnum.low); //设置默认的风速

            //设置风向
            boolean isWindAutoExist = arc.queryRelativeKey2ValueInfoByKey(mSettingId,EAAirEnum.WindEnum.auto.toString(),"@");
            boolean isWindManulExist = arc.queryRelativeKey2ValueInfoByKey(mSettingId,EAAirEnum.WindEnum.manual.toString(),"@");
            airTemp.setWindDirEnable(isWindAutoExist && isWindManulExist);
            if(isWindManulExist){
                airTemp.setDefaultWindDir(EAAirEnum.WindEnum.manual);
            } else{
                airTemp.setDefaultWindDir(EAAirEnum.WindEnum.auto);
            }
            
            what = ConstantInterface.CONTROLLER_AIRREFRESH_SUCC;
            sendMessageOut(what, airTemp);
        } catch (Exception e) {
            // Any exception from the lookups sends CONTROLLER_AIRREFRESH_FAIL with an empty
            // message instead of a partly built template.
            what = ConstantInterface.CONTROLLER_AIRREFRESH_FAIL;
            sendMessageOut(what, "");
        }

        return null;
    }
}
