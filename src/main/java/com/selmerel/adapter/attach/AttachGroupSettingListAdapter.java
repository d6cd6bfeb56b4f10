/*
 * Lists attach controller settings for a group screen, one row per setting, each bound by an
 * AttachGroupItemViewHolder stored in the inflated view's tag. The adapter holds the group button
 * listener and hands it to the holder on every bind, together with the row's setting.
 */
package com.selmerel.adapter.attach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.component.attach.group.AttachGroupButtonViewHolder;
import com.selmerel.component.attach.group.AttachGroupItemViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * attach_control_group_settinginfo_cp
 *
 */
public class AttachGroupSettingListAdapter extends BaseAdapter {

    private List<AttachControllerSettingVO> mControllers;
    private WeakReference<LayoutInflater> mInflater;
    private AttachGroupButtonViewHolder.OnGroupButtonClickedListener onGroupButtonClickedListener;

    public AttachGroupSettingListAdapter(List<AttachControllerSettingVO> controllers, Context context) {
        mControllers = controllers;
        mInflater = new WeakReference<LayoutInflater>(LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return mControllers.size();
    }

    @Override
    public Object getItem(int position) {
        return mControllers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AttachGroupItemViewHolder itemHolder;
        // A view is inflated only when the list offers no recycled one; otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            convertView = mInflater.get().inflate(R.layout.attach_control_group_settinginfo_cp, parent, false);
            itemHolder = new AttachGroupItemViewHolder((ViewGroup) convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (AttachGroupItemViewHolder) convertView.getTag();
        }
        AttachControllerSettingVO controller = mControllers.get(position);

        // The current listener is passed every time, so one set after rows are drawn reaches them
        // on their next getView; before it is set, null is passed.
        itemHolder.refreshData(controller, onGroupButtonClickedListener);
        return convertView;
    }

    /**
     * 设置AttachGroupButtonViewHolder里面按钮点击监听.
     */
    public void setOnGroupButtonClickedListener(AttachGroupButtonViewHolder.OnGroupButtonClickedListener onGroupButtonClickedListener) {
        // Does not call notifyDataSetChanged itself; rows pick up the new listener when getView
        // binds them again.
        this.onGroupButtonClickedListener = onGroupButtonClickedListener;
    }
}
