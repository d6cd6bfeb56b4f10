/*
 * Fills a controller area of a device tree row with one child holder per controller setting, or
 * with an empty-state holder when there are none. The container is found inside the given parent
 * rather than inflated. The settings list is kept by reference, so refreshUI and reloadView see
 * the caller's later changes. refreshUI decides whether the area shows and rebuilds the child
 * holders from scratch, while reloadView reuses existing holders and drops those whose setting
 * left the list. Child holders alternate orientation in turn and take the click listener held at
 * the moment they are built.
 */
package com.selmerel.component.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备树底部内容控件
 */
public class DeviceTreeControllerBodyViewHolder extends BaseViewHolder {
    /**
     * Built once in the constructor, and its view is put into the container only while the
     * settings list is empty.
     */
    private DeviceTreeControllerEmptyViewHolder emptyHolder;
    private int mPosition;
    /**
     * Kept in the same order as their views in contentView; reloadView re-adds the views in this
     * order.
     */
    private List<DeviceTreeControllerItemViewHolder> mItemHolders;// 存放控制器下的每个子控件
    /**
     * 数据接口引用
     */
    private List<AttachControllerSettingVO> mSettingInfo;

    public DeviceTreeControllerBodyViewHolder(LayoutInflater inflater, ViewGroup parent, List<AttachControllerSettingVO> settingInfo,
            int position) {
        // parent must already contain this id, since findViewById returns null otherwise and the
        // calls below would fail on it.
        contentView = (ViewGroup) parent.findViewById(R.id.device_tree_list_item_controllercontent);
        // The caller's list itself is stored, not a copy.
        this.mSettingInfo = settingInfo;
        mItemHolders = new ArrayList<DeviceTreeControllerItemViewHolder>();
        emptyHolder = new DeviceTreeControllerEmptyViewHolder(inflater, contentView, position);
        this.mPosition = position;

        // Returning true consumes long presses on the container so they go no further.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Each setting flips orientation between 0 and 1 before use. Starting from 0 with three
     * settings, the items get 1, 0, 1.
     */
    private void initView(BaseInfoVO info, LayoutInflater inflater, int orientation, EATreeItemColorEnum colorEnum, int dataPostion,
            boolean isShaking, AttachImageLoader imageLoader) {
        for (AttachControllerSettingVO setting : mSettingInfo) {
            DeviceTreeControllerItemViewHolder itemHolder = new DeviceTreeControllerItemViewHolder();
            orientation += 1;
            orientation %= 2;
            itemHolder.loadView(info, contentView, inflater, orientation, colorEnum, dataPostion, isShaking, setting, imageLoader);
            // Items keep the listener current at this moment, and a later
            // setOnControllerItemClickListener does not reach them.
            itemHolder.setOnControllerItemClickListener(onControllerItemClickListener);
            mItemHolders.add(itemHolder);
            // Views are appended after any existing children, so callers clear the container
            // first.
            contentView.addView(itemHolder.getContentView());
        }
    }

    public void refreshContentViewVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    /**
     * 加载设备树
     * 
     * @param info
     * @param orientation
     * @param colorEnum
     * @param dataPostion
     * @param isShaking
     * @param imageLoader
     */
    public void reloadView(BaseInfoVO info, int orientation, EATreeItemColorEnum colorEnum, int dataPostion, boolean isShaking,
            AttachImageLoader imageLoader) {
        contentView.removeAllViews();
        List<DeviceTreeControllerItemViewHolder> mDeletedHolders = null;
        for (DeviceTreeControllerItemViewHolder itemHolder : mItemHolders) {
            // contains relies on the settings' equals, so a holder is kept only while an equal
            // setting is still in the list.
            if (!mSettingInfo.contains(itemHolder.getSettingInfo())) {
                if (mDeletedHolders == null)
                    mDeletedHolders = new ArrayList<DeviceTreeControllerItemViewHolder>();
                // Dropped holders are collected and removed after the loop, because removing
                // inside the for-each would throw ConcurrentModificationException.
                mDeletedHolders.add(itemHolder);
            } else {
                // Only kept holders advance the alternation, so dropping one shifts every later
                // item's orientation. Settings new to the list get no holder here.
                orientation += 1;
                orientation %= 2;
                itemHolder.reloadView(info, orientation, colorEnum, dataPostion, isShaking, imageLoader);
                contentView.addView(itemHolder.getContentView());
            }
        }
        if (mDeletedHolders != null) {
            for (DeviceTreeControllerItemViewHolder itemHolder : mDeletedHolders) {
                mItemHolders.remove(itemHolder);
            }
        }
    }

    public void refreshUI(LayoutInflater inflater, BaseInfoVO info, EATreeItemColorEnum colorEnum, int orientation, int dataPostion,
            boolean isShaking, AttachImageLoader imageLoader) {
        // The area is emptied and hidden while shaking, when the device has no active controller,
        // or for type "11".
        if (isShaking || !isContainsController(info) || info.getType().equals("11")) {
            contentView.removeAllViews();
            // With the holders cleared, reloadView has nothing to reload until refreshUI rebuilds
            // them.
            mItemHolders.clear();
            refreshContentViewVisibility(View.GONE);
        } else {
            refreshContentViewVisibility(View.VISIBLE);
            if (mSettingInfo.size() == 0) {
                contentView.removeAllViews();
                contentView.addView(emptyHolder.getContentView());
                emptyHolder.showContent(true, colorEnum);
            } else {
                emptyHolder.showContent(false, colorEnum);
                // When no holders existed, the container is not emptied, so a previously added
                // empty view stays as a child; it has just been sent showContent(false).
                if (mItemHolders.size() > 0) {
                    mItemHolders.clear();
                    contentView.removeAllViews();
                }
                initView(info, inflater, orientation, colorEnum, dataPostion, isShaking, imageLoader);
            }
        }
    }

    /**
     * 判断是否含有控制器
     * 
     * @param info
     * @return
     */
    private boolean isContainsController(BaseInfoVO info) {
        boolean isContains = false;
        List<AttachmentInfo> attach = info.getAttachmentList();
        // Only the first attachment counts, its code must be the one the attach holder maps to the
        // controller icon, and getDeviceState() must also be true.
        if (attach.size() > 0 && "03010000".equals(attach.get(0).getType())) {
            if (info.getDeviceState()) {
                isContains = true;
            }
        }
        return isContains;
    }

    /**
     * 设置控制器子项点击监听
     */
    public void setOnControllerItemClickListener(OnControllerItemClickListener onControllerItemClickListener) {
        this.onControllerItemClickListener = onControllerItemClickListener;
        // The empty holder gets the listener now, but existing item holders keep the one they were
        // built with.
        emptyHolder.setOnControllerItemClickListener(this.onControllerItemClickListener);
    }

    private OnControllerItemClickListener onControllerItemClickListener;

    public interface OnControllerItemClickListener {
        /**
         * 添加按钮
         * 
         * @param position
         */
        public void onAdd(int position);

        /**
         * Item按钮单击
         * 
         * @param settingInfo
         * @param position
         */
        public void onItemClick(AttachControllerSettingVO settingInfo, int position);

        /**
         * Item长按
         * 
         * @param settingInfo
         * @param position
         */
        public void onItemLongClick(AttachControllerSettingVO settingInfo, int position);
    }
}
