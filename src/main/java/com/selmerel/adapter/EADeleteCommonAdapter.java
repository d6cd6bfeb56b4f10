/*
 * Base list adapter that tracks which rows are selected for deletion and reports each change to a
 * message handler. Each row view carries a string tag: a two-character state, "ON" or "OF",
 * followed by the row position, e.g. "OF3". The click listeners read that tag to toggle the row,
 * update selectedIndexList and recolor the row. Subclasses call convertViewTag from getView so a
 * recycled row takes the state of its new position. Every change sends the shared info map, which
 * holds the live selection list, to the handler.
 */
package com.selmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.EventManager;
import com.selmerel.easmartpower.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EADeleteCommonAdapter extends BaseAdapter {
    /**
     * State prefixes must stay exactly two characters, since the tag helpers split at index 2.
     */
    private final String ON_TAG = "ON";
    protected final String OFF_TAG = "OF";
    private final int SELECTED_TAG = 1;
    protected final int UNSELECTED_TAG = 2;

    // 删除按钮的单击事件的监听器
    protected DeleteItemClickListener delItemListener;
    // item的单击事件监听器
    View.OnClickListener itemOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tempStr = v.getTag().toString();
            // 取出tag中的裸数字
            String tempStr1 = getPosition(tempStr);
            // A plain row click makes that row the only selection, then sends flag 82 with the
            // list.
            selectedIndexList.clear();
            selectedIndexList.add(tempStr1);
            sendMessageOut(82);
        }
    };
    private Map<String, Object> info;
    /**
     * Holds positions as decimal strings, e.g. "3", matching the digits after the tag prefix.
     */
    List<String> selectedIndexList;// 选中条目索引index的集合
    protected WeakReference<LayoutInflater> inflater;

    private BaseActivity.MessageHandler mHandler;
    private boolean mIsDelete;

    public EADeleteCommonAdapter(Context context,
            BaseActivity.MessageHandler mHandler) {
        if (selectedIndexList == null) {
            selectedIndexList = new ArrayList<String>();
        }
        if (info == null) {
            info = new HashMap<String, Object>();
        }
        this.mHandler = mHandler;
        inflater = new WeakReference<LayoutInflater>(
                LayoutInflater.from(context));
        delItemListener = new DeleteItemClickListener();
    }

    /**
     * 生成tag值，eg:ON1
     * 
     * @param tag
     * @param tempPosition
     * @return
     */
    protected String convertTag(String tag, String tempPosition) {
        // Parsing to int and back normalizes the digits, so ("ON", "07") gives "ON7". Non-numeric
        // input throws NumberFormatException, and a tag shorter than two characters throws
        // StringIndexOutOfBoundsException.
        int temPosition = Integer.parseInt(tempPosition);
        String tempStr = tag.substring(0, 2);
        return tempStr + temPosition;
    }

    // 获取tag中的tag值ON/OF
    protected String getTag(String tempStr) {
        return tempStr.substring(0, 2);
    }

    // 获取tag值裸数字
    protected String getPosition(String tempStr) {
        return tempStr.substring(2);
    }

    /**
     * 只针对回收利用，
     * 又因为这里关联的是cell所对应的position，而view是回收利用的，
     * 就是在getView中，label初始是人家之前所赋的值，而不是当前cell的。
     */
    protected void convertViewTag(int position, View convertView) {
        // The view's tag must already hold a state-plus-position string set by the subclass, since
        // toString is called on it.
        String tempTag = convertView.getTag().toString();
        String tempStrPosition = getPosition(tempTag);
        // Rebuilds the state and background from selectedIndexList, then retags the view with the
        // current position, so a recycled view does not keep the previous cell's selection.
        if (!tempStrPosition.equals(position)) { // 重用
            if (selectedIndexList.contains(position + "")) {
                setItemBackground(convertView, null, SELECTED_TAG);
                tempTag = ON_TAG;
            } else {
                setItemBackground(convertView, null, UNSELECTED_TAG);
                tempTag = OFF_TAG;
            }
        }
        convertView.setTag(convertTag(tempTag, position + ""));
    }

    /**
     * Adds or removes the position string and rewrites the tag prefix to match; remove drops one
     * equal string. Any flag value, even an unknown one, still sends flag 81.
     */
    private void changeSelectedList(View convertView, String position, int flag) {
        switch (flag) {
        case SELECTED_TAG:
            // 集合中索引的添加
            selectedIndexList.add(position);
            convertView.setTag(convertTag(ON_TAG, position));
            break;
        case UNSELECTED_TAG:
            selectedIndexList.remove(position);
            convertView.setTag(convertTag(OFF_TAG, position));
            break;

        default:
            break;
        }
        sendMessageOut(81);
    }

    /**
     * 修改item背景色,选中时设置为蓝色，未选中时设置为白色
     */
    protected void setItemBackground(View convertView, View deleteBtn, int flag) {
        // deleteBtn may be null to change only the background. Unknown flags leave the view as it
        // is.
        switch (flag) {
        case SELECTED_TAG:
            convertView.setBackgroundResource(R.color.bg_color_blue);
            if (deleteBtn != null) {
                deleteBtn.setSelected(true);
            }
            break;

        case UNSELECTED_TAG:
            convertView.setBackgroundResource(com.rallevio.library.R.color.white);
            if (deleteBtn != null) {
                deleteBtn.setSelected(false);
            }
            break;
        default:
            break;
        }
    }

    class DeleteItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Any prefix other than "ON" counts as unselected, so the click selects the row. The
            // view is recolored before the list and tag change.
            String tempTag = v.getTag().toString();
            // 该tempPosition最好使裸数字
            String tempPosition = getPosition(tempTag);
            tempTag = getTag(tempTag);
            if (ON_TAG.equals(tempTag)) {
                setItemBackground(v, null, UNSELECTED_TAG);
                changeSelectedList(v, tempPosition, UNSELECTED_TAG);
            } else {
                setItemBackground(v, null, SELECTED_TAG);
                changeSelectedList(v, tempPosition, SELECTED_TAG);
            }
        }
    }

    /**
     * 发送消息出去
     * 
     * @param flag
     */
    void sendMessageOut(int flag) {
        // The same map instance is reused for every message and holds the list itself, not a copy,
        // so receivers see later changes to the selection.
        info.clear();
        info.put("msg", selectedIndexList);
        EventManager.sendMsgToHandle(mHandler, flag, info);
    }

    public void clear() {
        selectedIndexList.clear();
    }

    public boolean isDelete() {
        return mIsDelete;
    }

    public void setDelete(boolean isDelete) {
        mIsDelete = isDelete;
        // Leaving delete mode drops the whole selection.
        if (!isDelete) {
            clear();
        }
    }

    class ViewHolder {
        public String tagStr;
        public Object otherPart; // 用来存放ViewHolder中其它对象的引用
    }

}
