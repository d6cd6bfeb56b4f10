/*
 * Feeds AlarmInfo rows into a list view, inflating alarm_tree_list_item only when no recycled view
 * is offered and keeping an AlarmItemHolder in each view's tag. Each row is bound with a 0 or 1
 * taken from the parity of its position, plus the position itself. The holders' click and
 * long-click callbacks all go through one shared listener to whichever OnAdapterListener was set
 * last.
 */
package com.selmerel.adapter.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.component.alarm.AlarmItemHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.time.AlarmInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 闹钟数据适配器
 */
public class AlarmTreeListAdapter extends BaseAdapter {

    private List<AlarmInfo> mData;
    private WeakReference<LayoutInflater> mInflater;
    private OnAdapterListener onAdapterClickedListener;

    /**
     * One instance is shared by every holder and reads onAdapterClickedListener at click time, so
     * a listener set after rows are drawn still receives events, and clicks are dropped while it
     * is null.
     */
    private AlarmItemHolder.OnItemComponentClickedListener clickedListener = new AlarmItemHolder.OnItemComponentClickedListener() {

        @Override
        public void onClicked(int infoPostion) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onAlarmInfoClicked(infoPostion);
            }
        }

        @Override
        public void onLongClicked(int infoPostion) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onAlarmInfoLongClicked(infoPostion);
            }
        }
    };

    public AlarmTreeListAdapter(Context context, List<AlarmInfo> data) {
        mInflater = new WeakReference<>(LayoutInflater.from(context));
        mData = data;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Alternates per row: position 4 gives 0 and position 7 gives 1. It is passed to the
        // holder both when the holder is built and when a recycled one is reloaded.
        int serverId = getOrientation(position);

        AlarmItemHolder itemHolder;

        if (convertView == null) {
            convertView = mInflater.get().inflate(R.layout.alarm_tree_list_item,
                    parent, false);
            itemHolder = new AlarmItemHolder((ViewGroup) convertView,
                    mInflater.get(), serverId, position);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (AlarmItemHolder) convertView.getTag();
            // A recycled view carries the holder of the row it showed before, so the holder must
            // be pointed at this row's parity and position before refreshUI.
            itemHolder.reloadView(serverId, position);
        }
        // Set on every bind, recycled holders included.
        itemHolder.setOnItemClickedListener(clickedListener);

        AlarmInfo alarmInfo = mData.get(position);
        itemHolder.refreshUI(alarmInfo);

        return convertView;
    }

    /**
     * 根据位置的奇偶返回方向：偶数位置为0，奇数位置为1。
     */
    private int getOrientation(int position) {

        return position % 2 == 0 ? 0 : 1;
    }

    public void setOnAdapterListener(OnAdapterListener onAdapterClickedListener) {
        this.onAdapterClickedListener = onAdapterClickedListener;
    }

    /**
     * 适配器里面的监听器接口
     */
    public interface OnAdapterListener {

        public void onAlarmInfoClicked(int postion);

        public void onAlarmInfoLongClicked(int postion);
    }
}
