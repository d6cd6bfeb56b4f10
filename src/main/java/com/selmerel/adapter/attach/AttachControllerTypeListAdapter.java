/*
 * Lists default attach controller types as text rows from a single layout, using a ViewHolder in
 * the view's tag to reach the TextView. The last row gets a different background from the others.
 */
package com.selmerel.adapter.attach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerDefaultTypeVO;

import java.lang.ref.WeakReference;
import java.util.List;

public class AttachControllerTypeListAdapter extends BaseAdapter {
    private WeakReference<LayoutInflater> mInflater;
    private List<AttachControllerDefaultTypeVO> mData;

    public AttachControllerTypeListAdapter(Context context, List<AttachControllerDefaultTypeVO> data) {
        mInflater = new WeakReference<LayoutInflater>(LayoutInflater.from(context));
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.get().inflate(R.layout.attach_control_edit_typelist_item_cp, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.attach_edit_typeList_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttachControllerDefaultTypeVO typeVO = mData.get(position);
        // The background is set on every bind because a recycled view may have shown the last row.
        // With 3 items, position 2 gets the end background and positions 0 and 1 get the normal
        // one.
        if (position == mData.size() - 1) {
            convertView.setBackgroundResource(R.drawable.v13_attach_controller_type_item_endbg);
        } else {
            convertView.setBackgroundResource(R.drawable.v13_attach_controller_type_itembg);
        }
        holder.textView.setText(typeVO.getFirstClazzDescription());
        return convertView;
    }

    /**
     * Caches the text view so findViewById runs only when a view is first inflated.
     */
    public class ViewHolder {
        TextView textView;
    }
}
