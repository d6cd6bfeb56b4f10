/*
 * Turns a list of air-conditioner key values into air key values with model, temperature and wind.
 * It groups them by model and then by temperature, and writes the result into the map and list the
 * caller passed in. Within each model the entries are sorted by temperature before grouping, and
 * each temperature group is sorted by wind before it is appended to the flat list. The caller
 * reads these filled collections once the ATTACH_REFRESH_SUCC message arrives.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.GroupUtil;
import com.velneria.vo.attach.AttachControllerAirKey2ValueVO;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirWindEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 空调附件操作方式异步刷新线程
 */
public class RefreshAttachAirKeyInfoAsyncTask extends BaseAsyncTask {

    private List<AttachControllerKey2ValueVO> mKey2Values; //初始的关联附件信息
    /**
     * Owned by the caller and filled in place: it is cleared once a grouping exists, then gets one
     * entry per model, each mapping temperature text to its sorted list.
     */
    private Map<EAAirModelEnum, Map<String, List<AttachControllerAirKey2ValueVO>>> mKey2ValueMap; //排序后的关联附件信息
    /**
     * Also filled in place, but only appended to, so any entries already in it stay.
     */
    private List<AttachControllerAirKey2ValueVO> mAirKey2Values;  //排序后的关联附件信息序列化后的集合


    /**
     * 构造函数
     *
     * @param context             上下文
     * @param handler             句柄
     * @param key2ValueMap        操作方式Map
     * @param key2Values          操作方式
     * @param airKey2ValueInfoVOs 操作方式排序后的集合
     */
    public RefreshAttachAirKeyInfoAsyncTask(Context context, BaseActivity.MessageHandler handler,
                                            Map<EAAirModelEnum, Map<String, List<AttachControllerAirKey2ValueVO>>> key2ValueMap,
                                            List<AttachControllerKey2ValueVO> key2Values,
                                            List<AttachControllerAirKey2ValueVO> airKey2ValueInfoVOs) {
        super(context, handler);

        mKey2ValueMap = key2ValueMap;
        mKey2Values = key2Values;
        mAirKey2Values = airKey2ValueInfoVOs;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            List<AttachControllerAirKey2ValueVO> airKey2Values = new ArrayList<AttachControllerAirKey2ValueVO>();
            // A key is kept only when getNormalModelAndTemp recognises it and its value is
            // non-empty. Element 0 is the model, element 1 the temperature parsed as an int, and
            // element 2 the wind.
            for (AttachControllerKey2ValueVO key2Value : mKey2Values) {
                AttachControllerAirKey2ValueVO tempVO = new AttachControllerAirKey2ValueVO();
                key2Value.clone(tempVO);
                Object[] objs = AttachManager.getNormalModelAndTemp(tempVO.getKey());
                if (objs != null && !TextUtils.isEmpty(key2Value.getValue())) {
                    tempVO.setModel((EAAirModelEnum) objs[0]);
                    tempVO.setTemperature(Integer.parseInt(objs[1].toString()));
                    tempVO.setWind((EAAirWindEnum) objs[2]);
                    airKey2Values.add(tempVO);
                }
            }

            Map<EAAirModelEnum, List<AttachControllerAirKey2ValueVO>> tempMap = GroupUtil.group(airKey2Values, new GroupUtil.GroupBy<EAAirModelEnum>() {

                @Override
                public EAAirModelEnum groupby(Object obj) {
                    AttachControllerAirKey2ValueVO infoVO = (AttachControllerAirKey2ValueVO) obj;
                    return infoVO.getModel();
                }
            });

            if (tempMap != null) {
                Iterator<Map.Entry<EAAirModelEnum, List<AttachControllerAirKey2ValueVO>>> iterator = tempMap.entrySet().iterator();
                // The caller's map is cleared only when grouping returned a map, so a null result
                // leaves its old contents.
                if(mKey2ValueMap != null){
                    mKey2ValueMap.clear();
                }

                while (iterator.hasNext()) {
                    final Map.Entry<EAAirModelEnum, List<AttachControllerAirKey2ValueVO>> entry = iterator.next();
                    List<AttachControllerAirKey2ValueVO> list = entry.getValue();
                    Collections.sort(list, new Comparator<AttachControllerAirKey2ValueVO>() {
                        @Override
                        public int compare(AttachControllerAirKey2ValueVO src, AttachControllerAirKey2ValueVO dest) {
                            // Ascending temperature, e.g. 18 before 26; this sort runs before
                            // grouping by temperature text.
                            return Integer.valueOf(src.getTemperature()).compareTo(Integer.valueOf(dest.getTemperature()));
                        }
                    });

                    // The group key is the temperature as text, e.g. 26 becomes "26".
                    Map<String, List<AttachControllerAirKey2ValueVO>> temperatureMap = GroupUtil.group(list, new GroupUtil.GroupBy<String>() {

                        @Override
                        public String groupby(Object obj) {
                            AttachControllerAirKey2ValueVO infoVO = (AttachControllerAirKey2ValueVO) obj;
                            return String.valueOf(infoVO.getTemperature());
                        }
                    });
                    if (temperatureMap != null) {
                        Iterator<Map.Entry<String, List<AttachControllerAirKey2ValueVO>>> windIterator = temperatureMap.entrySet().iterator();
                        while (windIterator.hasNext()) {
                            Map.Entry<String, List<AttachControllerAirKey2ValueVO>> windEnty = windIterator.next();
                            List<AttachControllerAirKey2ValueVO> windList = windEnty.getValue();
                            Collections.sort(windList, new Comparator<AttachControllerAirKey2ValueVO>() {
                                @Override
                                public int compare(AttachControllerAirKey2ValueVO src, AttachControllerAirKey2ValueVO dest) {
                                    // Within one temperature, entries follow the natural order of
                                    // their wind value.
                                    return src.getWind().compareTo(dest.getWind());
                                }
                            });

                            if (mAirKey2Values != null) {
                                // The flat list receives groups in the maps' iteration order:
                                // model by model, then temperature by temperature.
                                mAirKey2Values.addAll(windList);
                            }
                        }
                        if(mKey2ValueMap != null){
                            // Each model is mapped to its temperature-keyed groups only when that
                            // grouping is non-null.
                            mKey2ValueMap.put(entry.getKey(),temperatureMap);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // ATTACH_REFRESH_SUCC is always sent, even after an exception, so the caller may see partly filled
        // collections.
        what = ConstantInterface.ATTACH_REFRESH_SUCC;
        msg = "";
        sendMessageOut(what, msg);
        return null;
    }
}
