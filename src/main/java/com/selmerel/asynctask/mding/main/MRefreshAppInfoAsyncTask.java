/*
 * Reloads a user's app or device list off the main thread and hands it to the caller's list.
 * doInBackground fills a private list from MAppDataController and sorts it when it is not empty.
 * For type 0 it loads the type-3 entries; for any other type it loads types 2, 1 and 4 in that
 * order. onPostExecute then copies the result into the caller's list and sends message 5.
 */
package com.selmerel.asynctask.mding.main;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.controller.mding.MAppDataController;
import com.velneria.vo.enums.mding.MdingPhoneFunc;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新APP列表
 */
public class MRefreshAppInfoAsyncTask extends BaseAsyncTask {
    /**
     * Created fresh in the constructor and filled only in doInBackground; AsyncTask runs
     * onPostExecute after doInBackground returns, so the copy there sees the finished list.
     */
    private List<MConfigInfoVO> mDataList;
    /** The caller's list, which its screen shows: refilled on the main thread once loaded. */
    private List<MConfigInfoVO> mShownList;
    private int mType;

    public MRefreshAppInfoAsyncTask(Context context,
                                    BaseActivity.MessageHandler handler, List<MConfigInfoVO> dataList,
                                    int type) {
        super(context, handler);
        this.mDataList = new ArrayList<MConfigInfoVO>();
        this.mShownList = dataList;
        mType = type;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] must hold the user name; an empty params array throws here, outside the try.
        String userName = params[0];
        try {

            MAppDataController controller = new MAppDataController(mContext.get());

            // The list is loaded apart from the caller's, which is refilled in place, so the caller
            // keeps the same list object.
            mDataList.clear();
            // 本地应用
            if (mType == 0) {
                mDataList.addAll(controller.queryAppConfigInfosByType(userName,
                        String.valueOf(3)));
                // 设备
            } else {
                // Device mode appends three queries, so before sorting the order is type 2, then
                // type 1, then type 4.
                mDataList.addAll(controller.queryAppConfigInfosByType(userName,
                        String.valueOf(2)));
                mDataList.addAll(controller.queryAppConfigInfosByType(userName,
                        String.valueOf(1)));
                mDataList.addAll(controller.queryAppConfigInfosByType(userName,
                        String.valueOf(4)));
            }
            // Sorting is skipped for an empty result, and the caller's list is then cleared to
            // empty.
            if (mDataList.size() > 0) {
                controller.sortConfigInfoList(mDataList, userName, mType);
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Runs on the main thread, where the screen reads the list; if a query threw, mDataList
        // holds only what was added before the failure, possibly nothing.
        mShownList.clear();
        mShownList.addAll(mDataList);
        what = 5;
        sendMessageOut(what, "");
        super.onPostExecute(result);
    }

    /**
     * Inserts size placeholder entries for the user and type, titled home0, home1 and so on, each
     * with the photo function and gesture 2.
     */
    private void initData(MAppDataController controller, String userName, int size, int type) {
        for (int i = 0; i < size; i++) {
            MConfigInfoVO configVO = new MConfigInfoVO();
            configVO.setFunctionName(MdingPhoneFunc.photo.toString());
            configVO.setGesture(2);
            configVO.setTitle("home" + i);
            configVO.setUserName(userName);
            configVO.setType(type);
            controller.insertOrUpdateAppConfigInfo(configVO);
        }

    }

}
