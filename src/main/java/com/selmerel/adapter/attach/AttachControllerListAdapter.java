/*
 * Shows attach controller settings as a list with one extra trailing "add" row, grouping rows by
 * type through a list of AttachControllerSortInfo entries. Each data refresh appends a sort entry
 * for the add row at a position equal to the controller count. Every row finds its sort entry by
 * binary search, using a probe built from the row's code and position. The matched entry decides
 * whether the row shows a type header and which type name it shows. Clicks from the row holder are
 * mapped back to controller settings or to an add request.
 */
package com.selmerel.adapter.attach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.component.attach.list.AttachControllerListItemHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachControllerSortInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * attach_control_list_item
 *
 */
public class AttachControllerListAdapter extends BaseAdapter {
    private static final String ADDTYPE_KEY = "addtype";
    /**
     * Being static, it is loaded from resources by the first constructor call and then kept for
     * every later instance.
     */
    private static String ADDTYPE_NAME;

    private List<AttachControllerSettingVO> mControllerList;
    private WeakReference<LayoutInflater> mInflater;
    private List<AttachControllerSortInfo> mSortInfoList;
    private AttachImageLoader imageLoader;

    public AttachControllerListAdapter(List<AttachControllerSettingVO> controllerList,
                                       List<AttachControllerSortInfo> sortInfoList,
                                       Context context) {
        if (ADDTYPE_NAME == null) {
            ADDTYPE_NAME = context.getResources().getString(R.string.attach_control_list_add);
        }
        // refreshData reads ADDTYPE_NAME, so the name has to be loaded before this call.
        refreshData(controllerList, sortInfoList);
        mInflater = new WeakReference<LayoutInflater>(LayoutInflater.from(context));
    }

    /**
     * Until this is called, getView passes a null imageLoader to the holders.
     */
    public void initImageLoader(Context context, int defaultResId,
                                String defaultDir, String templateDir, String sessionId) {

        imageLoader = new AttachImageLoader(context,
                defaultResId, defaultDir, templateDir, sessionId);
    }

    public void refreshData(List<AttachControllerSettingVO> controllerList,
                            List<AttachControllerSortInfo> sortInfoList) {

        // Both lists are kept by reference, and the sort info list is changed in place.
        mControllerList = controllerList;
        mSortInfoList = sortInfoList;
        AttachControllerSortInfo sortInfo = new AttachControllerSortInfo();
        sortInfo.setTypeCode(ADDTYPE_KEY);
        sortInfo.setTypeName(ADDTYPE_NAME);
        // With 3 controllers the add row is position 3, one past the last controller, which
        // matches getCount.
        sortInfo.setTypePosition(mControllerList.size());
        // Each call appends one more entry to the list it is given, so passing the same list twice
        // leaves two add entries in it.
        mSortInfoList.add(sortInfo);
    }

    @Override
    public int getCount() {
        // The extra row is the add entry that follows all controllers.
        return mControllerList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mControllerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 是否是首部位置
     * @param position
     * @return
     */
    public boolean isSection(int position) {
        boolean isSection = false;
        AttachControllerSortInfo retInfo = querySortInfo(position);
        // A row is a header only if the entry found carries this exact position; a null result
        // means no header.
        if (retInfo != null && retInfo.getTypePosition() == position) {
            isSection = true;
        }
        return isSection;
    }

    /**
     * 获取指定位置的sortInfo
     *
     * @param position
     * @return
     */
    public AttachControllerSortInfo querySortInfo(int position) {
        AttachControllerSortInfo retInfo = null;
        // The probe is used only as a search key; binarySearch compares it with list entries
        // through AttachControllerSortInfo's natural ordering.
        AttachControllerSortInfo sortInfo = new AttachControllerSortInfo();
        // 根据位置构造查询的code
        String typeCode = null;
        if (position < mControllerList.size()) {
            AttachControllerSettingVO settingInfo = mControllerList.get(position);
            typeCode = settingInfo.getCode();
        } else {
            // Positions past the controllers belong to the add row, so they search with the add
            // code.
            typeCode = ADDTYPE_KEY;
        }
        sortInfo.setTypeCode(typeCode);
        sortInfo.setTypePosition(position);
        // binarySearch expects the list to be sorted in the order it compares by; a negative
        // result means no match, and null is returned.
        int index = Collections.binarySearch(mSortInfoList, sortInfo);
        if (index >= 0) {
            retInfo = mSortInfoList.get(index);
        }
        return retInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachControllerListItemHolder itemHolder;
        if (convertView == null) {
            convertView = mInflater.get().inflate(R.layout.attach_control_list_item, parent, false);
            itemHolder = new AttachControllerListItemHolder(convertView);
            itemHolder.setOnItemClickedListener(onItemComponentClickedListener);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (AttachControllerListItemHolder) convertView.getTag();
        }
        AttachControllerSortInfo sortInfo = querySortInfo(position);
        // Three cases: a controller row; an add row whose sort entry is missing or not an exact
        // match, which is hidden; and the matching add row, bound with a null setting.
        if (position < mControllerList.size()) {
            AttachControllerSettingVO settingInfo = mControllerList.get(position);
            itemHolder.refreshUI(settingInfo, position, imageLoader);
        } else if (sortInfo == null || sortInfo.getTypeCode() == null || !sortInfo.getTypeCode().equals(ADDTYPE_KEY)
                || sortInfo.getTypePosition() != position) {
            itemHolder.setContentViewVisibility(View.GONE);
        } else { // 如果是添加锁定在最后一个位置
            itemHolder.refreshUI(null, position, imageLoader);
        }

        // isSection repeats the lookup already done above for the same position.
        boolean isSection = isSection(position);
        // An empty name is shown when no sort entry was found.
        String typeName = "";
        if (sortInfo != null) {
            typeName = sortInfo.getTypeName();
        }
        // 更新界面
        itemHolder.refreshTypeInfo(isSection, typeName);
        return convertView;
    }

    private OnAdapterItemClickedListener onItemClickedListener;
    public OnAdapterItemClickedListener getOnItemClickedListener() {
        return onItemClickedListener;
    }

    public void setOnItemClickedListener(OnAdapterItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }


    private AttachControllerListItemHolder.OnItemComponentClickedListener onItemComponentClickedListener = new AttachControllerListItemHolder.OnItemComponentClickedListener() {

        // Name taps on the add row are ignored, because only controller positions are forwarded.
        @Override
        public void onNameClicked(int position) {
            if (position < mControllerList.size()) {
                AttachControllerSettingVO settingInfo = mControllerList.get(position);
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClicked(settingInfo);
                }

            }
        }

        @Override
        public void onLongClicked(int position) {
            if (position < mControllerList.size()) {
                AttachControllerSettingVO settingInfo = mControllerList.get(position);
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemLongClicked(settingInfo);
                }
            }
        }

        @Override
        public void onImageClicked(int position) {
            // Tapping the add row's image requests onAdd; on any controller row it acts like a
            // name tap.
            if (position >= mControllerList.size()) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onAdd();
                }
            } else {
                AttachControllerSettingVO settingInfo = mControllerList.get(position);
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClicked(settingInfo);
                }
            }
        }
    };

    public interface OnAdapterItemClickedListener {
        public void onAdd();

        public void onItemClicked(AttachControllerSettingVO settingInfo);

        public void onItemLongClicked(AttachControllerSettingVO settingInfo);
    }
}
