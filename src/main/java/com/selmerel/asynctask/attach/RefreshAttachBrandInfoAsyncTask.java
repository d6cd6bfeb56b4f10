/*
 * Fetches remote-control brand data for one code from the server and stores it locally as brand
 * rows, then reports the outcome to the handler. doInBackground reads the code, session id and
 * official flag from params and, when the device is online, posts a "getControlCode" request. On
 * success, upDateAttachInfo expands each returned tree node into one row per listed type.
 * getSortKey gives each row letter keys taken from the pinyin of the brand name and of the type.
 * One message goes out at the end, with a what code and text chosen by the branch taken.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.HanziToPinyinUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.JsonAttachBrandRefreshParamInfo;
import com.velneria.vo.asyncJson.attach.JsonAttachBrandRefreshRetInfo;
import com.velneria.vo.asyncJson.attach.JsonAttachBrandRefreshTypeRetInfo;
import com.velneria.vo.attach.AttachControllerBrandInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.util.ArrayList;
import java.util.List;

public class RefreshAttachBrandInfoAsyncTask extends BaseAsyncTask {

    public RefreshAttachBrandInfoAsyncTask(Context context, BaseActivity.MessageHandler handler) {
        super(context, handler);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The params order is fixed: code, session id, then the official flag; fewer than three
        // entries throw ArrayIndexOutOfBoundsException.
        String code = params[0];
        sessionId = params[1];
        String official = params[2];

        boolean isConnetInternet = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnetInternet) {
            JsonAttachBrandRefreshParamInfo jsonInfo = new JsonAttachBrandRefreshParamInfo();
            jsonInfo.setSessionId(sessionId);
            jsonInfo.setCode(code);
            jsonInfo.setOfficial(official);
            try {
                ReturnObj ret = saveToServer(jsonInfo, "getControlCode");

                // When the server does not report success, what and msg are not set here, so the
                // values the task already holds are sent.
                if (ret.isSucc()) {
                    JsonAttachBrandRefreshRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(),
                            JsonAttachBrandRefreshRetInfo.class);

                    // The official flag is stored as the template type on every row built from
                    // this reply.
                    upDateAttachInfo(retInfo, official);
                    what = ConstantInterface.ATTACH_REFRESH_SUCC;
                    msg = "";
                }
            } catch (UserOffLineException e) {
                what = ConstantInterface.USER_OFFLINE;
                msg = e.getMessage();
            } catch (RequestFailException e) {
                what = ConstantInterface.ATTACH_REFRESH_FAIL;
                msg = e.getMessage();
            } catch (Exception e) {
                what = ConstantInterface.ATTACH_REFRESH_FAIL;
                msg = ResourcesUtil.getString(mContext.get(), R.string.tip_servererr);
            }
        } else {
            what = ConstantInterface.NETWORK_ERROR;
            msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
        }

        sendMessageOut(what, msg);

        return null;
    }

    private void upDateAttachInfo(JsonAttachBrandRefreshRetInfo retInfo, String templateType) {
        List<JsonAttachBrandRefreshTypeRetInfo> retList = retInfo.getTree();
        String code = retInfo.getCode();

        AttachRemoteController arc = new AttachRemoteController(mContext.get());
        List<AttachControllerBrandInfo> brandInfos = new ArrayList<AttachControllerBrandInfo>();
        // Each tree node gives one brand name (text2) and its list of types (text3), so a node
        // with one name and three types yields three rows that share the name and its key.
        for (JsonAttachBrandRefreshTypeRetInfo typeInfo : retList) {
            List<String> types = typeInfo.getText3();
            String name = typeInfo.getText2();

            for (String type : types) {
                AttachControllerBrandInfo brandInfo = new AttachControllerBrandInfo();
                brandInfo.setCode(code);
                // key sorts by brand name and typeKey by type; both are the first letter of the
                // pinyin, or "#".
                String key = HanziToPinyinUtil.getPinYin(name);
                brandInfo.setKey(getSortKey(key));
                key = HanziToPinyinUtil.getPinYin(type);
                brandInfo.setTypeKey(getSortKey(key));
                brandInfo.setSecondClazz(name);
                brandInfo.setThridClazz(type);
                brandInfo.setTemplateType(templateType);
                brandInfos.add(brandInfo);
            }
        }

        // An empty reply skips the insert call entirely.
        if (brandInfos.size() > 0) {
            arc.insertBrandInfo(brandInfos);
        }
    }

    /**
     * 获得排序关键字（首字母，非字母时为#）
     *
     * @param sortKeyString
     * @return
     */
    private String getSortKey(String sortKeyString) {
        // An empty input throws StringIndexOutOfBoundsException; for example "abc" gives "A",
        // while "9x" fails the [A-Z] match and gives "#".
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        } else {
            return "#";
        }
    }
}
