/*
 * Refreshes one device's attachment list against the server. It first sends a progress message
 * (what 1), then posts "getAttachments" with the session id and the device MAC. upDateAttachInfo
 * merges the reply into the device's own attachment list in place: entries whose id matches get
 * the new name and type, unknown ids are inserted at their sorted position, and entries the server
 * no longer lists are removed. A final message reports success, failure (code 4), offline or no
 * network.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.JsonAttachListRefreshInfo;
import com.velneria.vo.asyncJson.attach.JsonAttachListRefreshRetInfo;
import com.velneria.vo.asyncJson.attach.JsonAttachSingleInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RefreshAttachListAsyncTask extends BaseAsyncTask {
    /**
     * The task edits this object's attachment list directly, so whoever holds the same
     * DeviceInfoVO sees the merged list after the task runs.
     */
    private DeviceInfoVO mDeviceInfo;

    public RefreshAttachListAsyncTask(Context context, BaseActivity.MessageHandler handler, DeviceInfoVO deviceInfo) {
        super(context, handler);
        mDeviceInfo = deviceInfo;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        what = 1;
        msg = "正在请求。。";
        sendMessageOut(what, msg);

        // Only params[0] is read, as the session id; the MAC comes from the device passed to the
        // constructor.
        sessionId = params[0];
        deviceMac = mDeviceInfo.getDeviceMac();

        boolean isConnetInternet = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnetInternet) {
            JsonAttachListRefreshInfo jsonInfo = new JsonAttachListRefreshInfo();
            jsonInfo.setSessionId(sessionId);
            jsonInfo.setDeviceMac(deviceMac);

            try {
                ReturnObj ret = saveToServer(jsonInfo, "getAttachments");

                if (ret.isSucc()) {
                    JsonAttachListRefreshRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(),
                            JsonAttachListRefreshRetInfo.class);
                    // A reply that parses to null makes upDateAttachInfo return false, which is
                    // reported as code 4 with the refresh-fail text.
                    boolean isSucc = upDateAttachInfo(retInfo);
                    if (isSucc) {
                        what = ConstantInterface.ATTACH_REFRESH_SUCC;
                        msg = "";
                    } else {
                        what = 4;
                        msg = ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_refreshFail);
                    }
                }
            } catch (UserOffLineException e) {
                what = ConstantInterface.USER_OFFLINE;
                msg = e.getMessage();
            } catch (RequestFailException e) {
                what = 4;
                msg = e.getMessage();
            } catch (Exception e) {
                what = 4;
                msg = ResourcesUtil.getString(mContext.get(), R.string.tip_servererr);
            }
        } else {
            what = ConstantInterface.NETWORK_ERROR;
            msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
        }

        sendMessageOut(what, msg);

        return null;
    }

    private boolean upDateAttachInfo(JsonAttachListRefreshRetInfo retInfo) {
        boolean succ = true;
        // The list must be non-null and modifiable, because it is sorted, inserted into and pruned
        // in place.
        List<AttachmentInfo> attachments = mDeviceInfo.getAttachmentList();
        if (retInfo != null) {
            List<JsonAttachSingleInfo> serverAttachments = retInfo.getAttachmentInfo();

            // binarySearch needs the list sorted in AttachmentInfo's own order, and each insertion
            // at -index - 1 keeps it sorted for the next lookup.
            Collections.sort(attachments);

            List<AttachmentInfo> addAttachs = new ArrayList<AttachmentInfo>();
            for (JsonAttachSingleInfo info : serverAttachments) {
                AttachmentInfo tempInfo = new AttachmentInfo();
                String identity = info.getIdentity();
                String name = info.getName();
                String type = info.getType();
                tempInfo.setAttachId(identity);
                // The probe has only its id set, so matching depends on the comparison
                // AttachmentInfo defines; a miss returns -(insertion point) - 1, for example -3
                // means insert at position 2.
                int index = Collections.binarySearch(attachments, tempInfo);
                if (index >= 0) {
                    AttachmentInfo attachInfo = attachments.get(index);
                    attachInfo.setName(name);
                    attachInfo.setType(type);
                    addAttachs.add(attachInfo);
                } else {
                    tempInfo.setName(name);
                    tempInfo.setType(type);
                    // A new id reuses the probe object as the stored entry, after its name and
                    // type are filled in.
                    attachments.add(-index - 1, tempInfo);
                    addAttachs.add(tempInfo);
                }
            }

            // 移除服务器上已不存在的附件
            Iterator<AttachmentInfo> iterator = attachments.iterator();
            // Every kept entry is the same object placed in addAttachs, so contains finds it; if
            // the server returns no attachments, every local entry is removed.
            while (iterator.hasNext()) {
                if (!addAttachs.contains(iterator.next())) {
                    iterator.remove();
                }
            }
        } else {
            succ = false;
        }
        return succ;
    }
}
