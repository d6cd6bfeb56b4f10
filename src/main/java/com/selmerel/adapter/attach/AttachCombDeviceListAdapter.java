/*
 * Lists DeviceInfoVO entries as selectable cells, each bound through an
 * AttachControllerCombCellViewHolder kept in the view's tag, with one DeviceImageLoader built from
 * the constructor's directories and session id. One index is tracked as selected. Tapping a cell
 * moves the selection, redraws the list and reports the position to the registered
 * OnAttachItemClickedListener.
 */
package com.selmerel.adapter.attach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.component.attach.comb.AttachControllerCombCellViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.device.DeviceInfoVO;

import java.lang.ref.WeakReference;
import java.util.List;

public class AttachCombDeviceListAdapter extends BaseAdapter {

    private List<DeviceInfoVO> mData;
    private WeakReference<LayoutInflater> mInflater;
    private DeviceImageLoader mImageLoader;

    /**
     * -1 matches no row, so nothing is highlighted until a selection is set or a cell is clicked.
     */
    private int mCurSelectedIndex = -1;

    public AttachCombDeviceListAdapter(Context context, List<DeviceInfoVO> data, String defaultDir, String templateDir, String sessionId) {
        mInflater = new WeakReference<LayoutInflater>(LayoutInflater.from(context));
        mData = data;

        mImageLoader = new DeviceImageLoader(context, R.drawable.device_edit_template,
                defaultDir, templateDir, sessionId);
        mImageLoader.setDefaultPooleSize(16);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Only stores the index. The list shows it after the next notifyDataSetChanged or redraw,
     * whereas a cell click triggers the redraw itself.
     */
    public void setSelectedPostion(int postion) {
        mCurSelectedIndex = postion;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachControllerCombCellViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.get().inflate(R.layout.attach_controller_add_comb_item, parent, false);
            holder = new AttachControllerCombCellViewHolder((ViewGroup) convertView);
            // The click listener is attached once, when the holder is created. The position passed
            // to refreshUI on each bind is the row this cell now shows.
            holder.setOnCellClickListener(onCellClickListener);
            convertView.setTag(holder);
        } else {
            holder = (AttachControllerCombCellViewHolder) convertView.getTag();
        }
        DeviceInfoVO infoVO = mData.get(position);
        holder.refreshUI(infoVO, mImageLoader, isSelected(position), position);

        return convertView;
    }

    private boolean isSelected(int position) {

        return mCurSelectedIndex == position;
    }

    private AttachControllerCombCellViewHolder.OnCellClickListener onCellClickListener = new AttachControllerCombCellViewHolder.OnCellClickListener() {
        @Override
        public void onCellClicked(int position) {
            // The selection is updated before notifying, so the redraw highlights the clicked
            // cell; then the external listener, if any, is told.
            mCurSelectedIndex = position;
            notifyDataSetChanged();
            if (onAttachItemClickedListener != null) {
                onAttachItemClickedListener.onItemClicked(position);
            }
        }
    };

    private OnAttachItemClickedListener onAttachItemClickedListener;
    public void setOnAttachItemClickedListener(OnAttachItemClickedListener onAttachItemClickedListener) {
        this.onAttachItemClickedListener = onAttachItemClickedListener;
    }

    public interface OnAttachItemClickedListener {
        void onItemClicked(int postion);
    }
}
