/*
 * Shows a flat list of device records with divider rows mixed in at adapter positions, using a map
 * from position to floor. The row count is the data size plus the divider count, and each
 * non-divider position is turned into a data index by subtracting the dividers before it. Data
 * rows are bound through DeviceTreeItemViewHolder with a colour taken from the position and the
 * online/on state, a parity "orientation" shifted by controller and jack counts, and per-position
 * fold states kept in maps until the next reloadData. Until reloadData runs there are no dividers,
 * and the settings, jack and socket-control lists are empty. Holder events reach an inner
 * listener, which toggles two kinds of fold state itself and forwards the rest to
 * OnAdapterListener.
 */
package com.selmerel.adapter.device;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.CameraImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.commons.imageloader.JackImageLoader;
import com.selmerel.commons.imageloader.LampImageLoader;
import com.selmerel.commons.imageloader.MangoImageLoader;
import com.selmerel.commons.imageloader.SocketImageLoader;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.component.device.DeviceTreeItemViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter positions cover both data rows and divider rows; dataPosition maps one onto the other,
 * so any code indexing mData must go through it rather than use the raw position.
 */
public class DeviceTreeListAdapter extends BaseAdapter {

    /**
     * Device records in display order, without dividers; indexed by data position, not adapter
     * position.
     */
    private List<BaseInfoVO> mData;
    /**
     * The inflater is held weakly, and every use dereferences it with get() at inflate or bind
     * time.
     */
    private WeakReference<LayoutInflater> inflater;
    /**
     * 配置分段点 key值为 表格数据分段点后的偏移量 ，value为分段点内容..
     */
    private Map<Integer, EAFloorEnum> mDivPosMap;
    /**
     * 每个位置的折叠状态
     */
    private HashMap<Integer, Integer> mPositionToStateMap;
    /**
     * Fold state of the socket-controller area per data position, created lazily with the value 4
     * by getSocketControlStateByPosition.
     */
    private HashMap<Integer, Integer> mControlPositionToStateMap;

    /**
     * 控制器属性列表
     */
    private List<AttachControllerSettingVO> mSettingList;
    /**
     * Raw socket records from the last reloadData; jackInfoList and socketSettings are built from
     * them.
     */
    private List<SocketInfoVO> mSocketInfoList;
    /**
     * Data positions of devices, used to shift the controller-row parity in
     * getOrientationByAttachInfo.
     */
    private List<Integer> mDeviceIndexList;
    /**
     * Data positions of sockets, used to shift the jack-row parity in getOrientationByJackInfo; it
     * is only set by reloadData or setSocketIndexList.
     */
    private List<Integer> mSocketIndexList;
    /**
     * Jacks of every socket, concatenated in socket order; the same list instance is cleared and
     * refilled on each reload.
     */
    private List<JackInfoVO> jackInfoList;
    /**
     * Controls of every socket, concatenated in socket order, refilled in place like jackInfoList.
     */
    private List<AttachControllerSettingVO> socketSettings;

    /**
     * Last divider key below the most recent position passed to getMinDivOffset; it is only
     * written as a side effect of that method.
     */
    private int mDivPos; //GridView 中的分段点的位置
    private static final String TAG = "DeviceTreeListAdapter";
    private static final int SECTION_DIV = 0; //GridView中分隔view部分的位置
    private static final int SECTION_ONE = 1; //单行view布局
    private static final int SECTION_TWO = 2; //双行view布局

    /**
     * Only this loader is built in the constructor; the other loaders stay null until their init
     * method is called and are passed to the holder as they are.
     */
    private DeviceImageLoader imageLoader;   //图片加载类
    private AttachImageLoader controller_ImageLoader; //控制器图片加载类
    private CameraImageLoader cameraLoader;
    private MangoImageLoader mangoLoader;
    private LampImageLoader lampImageLoader;
    private SocketImageLoader socketLoader;
    private JackImageLoader jackLoader;
    /**
     * 是否为晃动状态
     */
    private boolean isShaking;
    /**
     * adapter事件点击监听器
     */
    private OnAdapterListener onAdapterClickedListener;
    /**
     * 加载显示的数量
     */
    private int count = 0;
    /**
     * The divider map starts empty, so until reloadData supplies one, every position is a data
     * row.
     */
    public DeviceTreeListAdapter(List<BaseInfoVO> data, Context context,
                                 String attach_local_folder, String attach_controller_url, String serial_number) {
        mData = data;
        this.inflater = new WeakReference<LayoutInflater>(LayoutInflater.from(context));
        mDivPosMap = new HashMap<Integer, EAFloorEnum>();
        mPositionToStateMap = new HashMap<Integer, Integer>();
        mControlPositionToStateMap = new HashMap<Integer, Integer>();
        mSettingList = new ArrayList<AttachControllerSettingVO>();
        mSocketInfoList = new ArrayList<SocketInfoVO>();
        jackInfoList = new ArrayList<JackInfoVO>();
        socketSettings = new ArrayList<AttachControllerSettingVO>();
        mDeviceIndexList = new ArrayList<Integer>();
        imageLoader = new DeviceImageLoader(context,
                R.drawable.device_edit_template, attach_local_folder,
                attach_controller_url, serial_number);
        // With the fresh empty divider map this equals mData.size().
        count = mData.size()+mDivPosMap.size();
    }

    /**
     * 重新加载数据
     */
    public void reloadData(List<BaseInfoVO> data, Map<Integer, EAFloorEnum> divPoint,
                           List<Integer> deviceIndexList, List<AttachControllerSettingVO> settingList,
                           List<Integer> socketIndexList, List<SocketInfoVO> socketInfo) {
        // The caller's list is kept by reference, not copied.
        mData = data;
        // Fold states are keyed by data position, so they are dropped when the data changes; rows
        // then fall back to their default states on the next bind.
        mPositionToStateMap.clear();
        mControlPositionToStateMap.clear();
        if (mDivPosMap != divPoint) {
            mDivPosMap.clear();
        }
        // The adapter now holds the caller's map. The clear above empties the previous map, which
        // may still be shared with the previous caller, unless the caller passes that same map.
        mDivPosMap = divPoint;
        // getCount reads this cached value; it is recomputed only here and in the constructor.
        count = mData.size()+mDivPosMap.size();

        mSettingList = settingList;
        mSocketInfoList = socketInfo;
        mDeviceIndexList = deviceIndexList;
        mSocketIndexList = socketIndexList;
        // Rebuilt from scratch so that jacks and controls of removed sockets do not linger;
        // socketInfo must not be null, or the loop below throws.
        jackInfoList.clear();
        socketSettings.clear();
        // Concatenation keeps socket order, e.g. sockets with jacks [a,b] and [c] give [a,b,c].
        for(SocketInfoVO socket:mSocketInfoList){
            jackInfoList.addAll(socket.getJack());
            socketSettings.addAll(socket.getControls());
        }
        notifyDataSetChanged();
    }

    /**
     * Controller loader used by refreshControllerUI and refreshSocketControllerTitleUI; it must be
     * set before rows with controllers are bound.
     */
    public void initImageLoader(Context context, int resId,
                                String attach_local_folder, String attach_controller_url, String serial_number) {
        controller_ImageLoader = new AttachImageLoader(context, resId,
                attach_local_folder, attach_controller_url, serial_number);
    }

    public void initCameraImageLoader(Context context, int resId,
                                      String attach_local_folder, String attach_controller_url, String serial_number) {
        cameraLoader = new CameraImageLoader(context, resId,
                attach_local_folder, attach_controller_url, serial_number);
    }

    public void initMangoImageLoader(Context context, int resId,
                                     String attach_local_folder, String attach_controller_url, String serial_number) {
        mangoLoader = new MangoImageLoader(context, resId,
                attach_local_folder, attach_controller_url, serial_number);

    }

    public void initLampImageLoader(Context context, int resId,
                                    String attach_local_folder, String attach_controller_url, String serial_number) {
        lampImageLoader = new LampImageLoader(context, resId,
                attach_local_folder, attach_controller_url, serial_number);
    }
    public void initSocketImageLoader(Context context, int resId,
                                      String attach_local_folder, String attach_controller_url, String serial_number) {
        socketLoader = new SocketImageLoader(context, resId,
                attach_local_folder, attach_controller_url, serial_number);
    }
    public void initJackImageLoader(Context context, int resId,
                                      String attach_local_folder, String attach_controller_url, String serial_number) {
        jackLoader = new JackImageLoader(context, resId,
                attach_local_folder, attach_controller_url, serial_number);
    }

    /**
     * 重新设置设备下标列表
     */
    public void setDeviceIndexList(List<Integer> deviceIndexList) {
        // Replaces the reference only; rows already bound keep their parity until they are
        // rebound.
        mDeviceIndexList = deviceIndexList;
    }
    /**
     * 重新设置插座下标列表
     */
    public void setSocketIndexList(List<Integer> socketIndexList) {
        mSocketIndexList = socketIndexList;
    }

    @Override
    public int getCount() {
        // Cached total of data rows plus dividers; removeItem and insertItem do not change it.
        return count;
    }

    @Override
    public boolean areAllItemsEnabled() {

        // Divider rows are not selectable, as isEnabled shows for each position.
        return false;
    }

    public boolean isShaking() {
        return isShaking;
    }

    public void setShaking(boolean isShaking) {
        this.isShaking = isShaking;
    }

    @Override
    public boolean isEnabled(int position) {
        // Divider positions are disabled so they cannot be clicked or selected.
        return !mDivPosMap.containsKey(position);
    }

    public int getDivPosition() {

        return mDivPos;
    }

    public Map<Integer, EAFloorEnum> getDivPositionList() {
        return mDivPosMap;
    }

    /**
     * 此处getDivPositionList() 表示那些位置为分隔符号 我需要先得到数据后面偏移了多少位 此时获得的总长度需要加上分隔符所占的空间就是GridView的长度
     */
    @Override
    public int getViewTypeCount() {

        // Returns the number of divider keys, falling back to 1 when the map is empty.
        return mDivPosMap.size() == 0 ? 1 : mDivPosMap.size();
    }

    @Override
    public BaseInfoVO getItem(int position) {
        // Divider positions have no record and return null; callers must check isSection first or
        // handle null.
        return mDivPosMap.containsKey(position) ? null : mData.get(dataPosition(position));
    }

    /**
     * Holds the nearest divider positions on each side of a data position, with -1 meaning there
     * is none on that side.
     */
    public class DivPoint {
        private int mLeft_divPoint;
        private int mRight_divPoint;

        /**
         * @return the left_divPoint
         */
        public int getLeft_divPoint() {
            return mLeft_divPoint;
        }

        /**
         * @param left_divPoint the left_divPoint to set
         */
        public void setLeftdivPoint(int left_divPoint) {
            this.mLeft_divPoint = left_divPoint;
        }

        /**
         * @return the right_divPoint
         */
        public int getRightdivPoint() {
            return mRight_divPoint;
        }

        /**
         * @param right_divPoint the right_divPoint to set
         */
        public void setRightdivPoint(int right_divPoint) {
            this.mRight_divPoint = right_divPoint;
        }

    }

    /**
     * 判断是哪个部分的数据
     */
    public DivPoint getSectionForPosition(int position) {
        // Returns null for a divider position itself, and the surrounding dividers otherwise.
        DivPoint divPoint = null;
        if (!mDivPosMap.containsKey(position)) {
            divPoint = getDivPoint(position);
        }
        return divPoint;
    }


    public boolean isSection(int position) {
        return mDivPosMap.containsKey(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two type values are produced: SECTION_DIV for dividers and SECTION_ONE for every
        // data row.
        return mDivPosMap.containsKey(position) ? SECTION_DIV : SECTION_ONE;
    }

    /**
     * 返回数据源位置
     */
    public int dataPosition(int position) {
        // Example with dividers at {0,4}: position 3 gives offset 1, so data index 2; position 6
        // gives offset 2, so data index 4.
        int offSet = getMinDivOffset(position);
        return position - offSet;
    }

    /**
     * 获得最小分隔符位置偏移,通过长度对比 通常只会有一个满足条件
     */
    public int getMinDivOffset(int position) {
        // Counts divider keys strictly below position, stopping at the first key at or above it;
        // the result is right only if the map iterates keys in ascending order.
        int offset = 0;
        for (Map.Entry<Integer, EAFloorEnum> entry : mDivPosMap.entrySet()) {
            Integer divPosition = entry.getKey();
            // Counts the key first and takes it back on the break, so the key at or after position
            // is not counted. For example, position 3 with keys {0,4} counts 0, then counts 4,
            // un-counts it and stops: 1.
            offset++;
            if (position <= divPosition) {
                offset--;
                break;
            }
            // Only keys below position reach this line, so mDivPos ends as the last divider before
            // position.
            mDivPos = divPosition;
        }
        return offset;
    }

    /**
     * 看当前的positon是属于哪一个分隔块
     */
    public DivPoint getDivPoint(int position) {
        // Like getMinDivOffset, this relies on ascending key iteration. With keys {0,4}: position
        // 2 gives left 0 and right 4; position 6 gives left 4 and right -1; position 4 itself
        // gives right 4.
        int leftDivPosition = -1;
        int rightDivPosition = -1;
        DivPoint divPoint = new DivPoint();
        for (Map.Entry<Integer, EAFloorEnum> entry : mDivPosMap.entrySet()) {
            Integer divPosition = entry.getKey();
            if (position <= divPosition) {
                rightDivPosition = divPosition;
                break;
            }
            leftDivPosition = divPosition;
        }
        divPoint.setLeftdivPoint(leftDivPosition);
        divPoint.setRightdivPoint(rightDivPosition);
        return divPoint;
    }

    public void removeItem(int index) {
        mData.remove(index);
    }

    public void insertItem(BaseInfoVO obj, int to) {
        mData.add(to, obj);
    }

    /**
     * @return 根据位置返回双数还是单数 0为双数 1为单数
     */
    private int getOrientation(int pos) {
        // Parity only: 1 for odd, 0 for even, and a negative odd value also gives 1 because its
        // remainder is -1.
        int orientation = 0;
        if (pos % 2 != 0) {
            orientation = 1;
        } else {
            orientation = 0;
        }
        return orientation;
    }

    /**
     * 根据加入的属性来计算当前的偏移量
     */
    private int getOrientationByAttachInfo(int pos) {
        // Example: pos 5, device indices {1,3,7} and 3 settings give 2 devices before pos, so
        // 5+3*2=11, which is odd, so 1.
        int afterCompulateValue = pos;
        int size = 0;
        // Only strictly smaller indices count, so a device listed at pos itself does not shift its
        // own parity.
        for (int index : mDeviceIndexList) {
            if (index < pos) {
                size++;
            }
        }
        afterCompulateValue = pos + mSettingList.size() * size;
        return getOrientation(afterCompulateValue);
    }

    /**
     * 根据插孔属性来计算当前的偏移量
     */
    private int getOrientationByJackInfo(int pos) {
        // Same scheme as getOrientationByAttachInfo, using socket indices and the flattened jack
        // count. Example: pos 4, socket indices {2} and 5 jacks give 4+5=9, so 1.
        int afterCompulateValue = pos;
        int size = 0;
        for (int index : mSocketIndexList) {
            if (index < pos) {
                size++;
            }
        }
        afterCompulateValue = pos + jackInfoList.size() * size;
        return getOrientation(afterCompulateValue);
    }

    /**
     * 获取当前位置的色块
     */
    private EATreeItemColorEnum getColorEnum(boolean isOnline, boolean isTurnOn,
                                             int position) {
        // The colour cycles through six values by data position, e.g. position 8 uses value 2,
        // unless a state below overrides it.
        int p = position % 6;
        EATreeItemColorEnum ret = EATreeItemColorEnum.fromValue(p);

        // Offline takes precedence over the on/off state: an offline device shows as offline even
        // if it reports on.
        if (!isOnline) { //断网状态
            ret = EATreeItemColorEnum.offline;
        } else { //联网状态

            if (!isTurnOn) {
                ret = EATreeItemColorEnum.close; //关闭状态
            }
        }

        return ret;
    }

    public EAFloorEnum getDivContent(int position) {
        // DEFAULT is returned only when the map has no dividers.
        EAFloorEnum floor = EAFloorEnum.DEFAULT;
        DivPoint pint = getDivPoint(position);
        int sectionPosition = pint.getLeft_divPoint();
        // Uses the divider just before position; a position equal to a divider key yields the
        // previous divider, not itself.
        if (sectionPosition >= 0) {
            floor = mDivPosMap.get(sectionPosition);
        } else if (mDivPosMap.size() > 0) {
            // With no divider before position, this reads the entry at key 0, the divider that
            // sits first when the list begins with one.
            floor = mDivPosMap.get(0);
        }
        return floor;
    }

    public EAFloorEnum getSectionDivContent(int position) {
        // Meant for divider positions; a data position gets whatever the map holds for that key.
        return mDivPosMap.size() > 0 ? mDivPosMap.get(position) : EAFloorEnum.DEFAULT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        if (type == SECTION_DIV) {
            // Divider rows are always inflated fresh and convertView is ignored, so they never
            // reuse an item view or its holder.
            convertView = inflater.get().inflate(R.layout.device_tree_list_section_div, parent, false);
            Button img = (Button) convertView.findViewById(R.id.section_div);
            // INVISIBLE rather than GONE, so the first divider keeps its space in the layout.
            if (position == 0) {//第一个分隔符不显示！
                img.setVisibility(View.INVISIBLE);
            }
            // The floor's toString is the label shown; a divider key must map to a non-null value
            // here.
            String text = mDivPosMap.get(position).toString();
            img.setText(text);
        } else {
            //显示区域
            int dataPostion = dataPosition(position);
            // A position with no backing record gets the bare item layout without a holder or any
            // binding.
            if (mData.size() == 0 || dataPostion >= mData.size()) {
                convertView = convertView == null ? inflater.get().inflate(
                        R.layout.device_tree_list_item, parent, false) : convertView;
            } else {
                DeviceTreeItemViewHolder itemHolder;
                BaseInfoVO deviceInfo = mData.get(dataPostion);
                boolean isOnline = deviceInfo.getDeviceState();
                boolean isTurnOn = deviceInfo.isTurnOn();
                // Computed from the data index, so divider rows do not affect parity; orientation
                // also sets the default fold state below.
                int orientation = getOrientationByAttachInfo(dataPostion);
                int jackOrientation = 0;
                // Only records of type "11" get a jack parity; every other record passes 0.
                if (deviceInfo.getType().equals("11")) {
                    jackOrientation = getOrientationByJackInfo(dataPostion);
                }
                EATreeItemColorEnum colorEnm = getColorEnum(isOnline,
                        isTurnOn, dataPostion);
                // These calls also create map entries on first sight, which the hide-button and
                // socket-title handlers later read.
                int hideState = getHideStateByPosition(dataPostion,
                        orientation);
                // This state is only handed to new holders through loadItem; reused holders keep
                // the one they were built with.
                int socketControlState = getSocketControlStateByPosition(dataPostion);


                // A new holder is built in three cases: no recycled view, a recycled view without
                // a tag, or any exception from the cast or from reloadView.
                if (convertView == null) {// 没有缓存
                    convertView = loadItem(parent, orientation, colorEnm, hideState, dataPostion, isShaking, deviceInfo, socketControlState);
                    itemHolder = (DeviceTreeItemViewHolder) convertView.getTag();
                } else{//有缓存
                    try {
                        // A tag that is not a DeviceTreeItemViewHolder throws here, and the catch
                        // below then inflates a fresh item.
                        itemHolder = (DeviceTreeItemViewHolder) convertView.getTag();
                        if (itemHolder == null){
                            convertView = loadItem(parent, orientation, colorEnm, hideState, dataPostion, isShaking, deviceInfo, socketControlState);
                            itemHolder = (DeviceTreeItemViewHolder) convertView.getTag();
                        }else{
                            itemHolder.reloadView(orientation, colorEnm, hideState, dataPostion, isShaking);
                        }
                    } catch (Exception e) {
                        convertView = loadItem(parent, orientation, colorEnm, hideState, dataPostion, isShaking, deviceInfo, socketControlState);
                        itemHolder = (DeviceTreeItemViewHolder) convertView.getTag();
                    }
                }


                // The listener is set again on every bind, so a recycled holder always reports to
                // this adapter's inner listener.
                itemHolder.setOnItemComponentClickedListener(itemComponentClickedListener);
                // Loaders that were never initialised are passed as null.
                itemHolder.refreshUI(deviceInfo, colorEnm, imageLoader, cameraLoader, socketLoader, lampImageLoader, mangoLoader);
                itemHolder.refreshControllerUI(deviceInfo, (ViewGroup) convertView,
                        inflater.get(), orientation, colorEnm, dataPostion, isShaking,
                        controller_ImageLoader);

                // The jack area gets its own parity, jackOrientation, while every other area uses
                // the controller parity.
                itemHolder.refreshJackUI(deviceInfo, (ViewGroup) convertView,
                        inflater.get(), jackOrientation, colorEnm, dataPostion, isShaking,
                        jackLoader);
                itemHolder.refreshSocketControllerTitleUI(deviceInfo, (ViewGroup) convertView,
                        inflater.get(), orientation, colorEnm, dataPostion, isShaking,
                        controller_ImageLoader);
                itemHolder.refreshSocketAttachUI(deviceInfo, (ViewGroup) convertView,
                        inflater.get(), orientation, colorEnm, dataPostion, isShaking);
            }
        }
        return convertView;
    }

    /**
     * 获取折叠的状态
     */
    private int getHideStateByPosition(int position, int orientation) {
        // The first bind of a data position stores 1 for odd orientation and 0 otherwise; later
        // binds return the stored value, so toggles made by the hide button persist across
        // scrolling.
        int hideState = 0;
        if (mPositionToStateMap.containsKey(position)) {
            hideState = mPositionToStateMap.get(position);
        } else {
            // Example: orientation 1 gives a stored state of 1, orientation 0 gives 0.
            hideState = orientation == 1 ? 1 : 0;
            mPositionToStateMap.put(position, hideState);
        }
        return hideState;
    }

    /**
     * 获取控制器的折叠状态
     */
    private int getSocketControlStateByPosition(int position) {
        int controlState = 0;
        if (mControlPositionToStateMap.containsKey(position)) {
            controlState = mControlPositionToStateMap.get(position);
        } else {
            // Default state for a socket-controller area seen for the first time, kept until
            // toggled or until reloadData clears the map.
            controlState = 4;
            mControlPositionToStateMap.put(position, controlState);
        }
        return controlState;
    }

    /**
     * 加载新的item
     */
    private View loadItem(ViewGroup parent, int orientation,
                          EATreeItemColorEnum colorEnm, int hideState, int dataPostion,
                          boolean isShaking, BaseInfoVO deviceInfo, int socketControlState) {
        View convertView;
        // Inflated with attachToRoot false, so the parent's layout params apply and the parent
        // remains in control of adding the view.
        convertView = inflater.get().inflate(
                R.layout.device_tree_list_item, parent, false);
        DeviceTreeItemViewHolder itemHolder = new DeviceTreeItemViewHolder();
        // The shared setting, jack and socket-control lists are passed in, together with this
        // record's own attachments.
        itemHolder.loadView((ViewGroup) convertView,
                inflater.get(), orientation, colorEnm, hideState,
                dataPostion, isShaking,
                mSettingList, jackInfoList, deviceInfo.getAttachmentList(),
                socketSettings, socketControlState);
        // The holder is stored as the tag so that getView can find it on recycled views.
        convertView.setTag(itemHolder);
        return convertView;
    }

    public void clearCache() {
    }

    /**
     * 设置adapter的操作事件监听
     */
    public void setOnAdapterListener(OnAdapterListener onAdapterClickedListener) {
        // Pass null to stop forwarding; every forwarding method checks for null and drops the
        // event if none is set.
        this.onAdapterClickedListener = onAdapterClickedListener;
    }

    /**
     * adapter的事件监听和操作接口类
     */
    public interface OnAdapterListener {
        /**
         * itemview的点击事件
         */
        void onItemClicked(int position);

        /**
         * 设备显示区域的点击事件
         */
        void onDeviceInfoClicked(int position);

        /**
         * 设备显示区域的长按事件
         */
        void onDeviceInfoLongClicked(int position);

        /**
         * 控制器显示区域的点击事件
         */
        void onControllerClicked(AttachControllerSettingVO setting, int position);

        /**
         * 控制器显示区域的长按事件
         */
        void onControllerLongClicked(AttachControllerSettingVO setting, int position);

        /**
         * 添加控制器
         */
        void onControllerAdd(int position);

        /**
         * 添加插孔控制器
         */
        void onSocketControllerAdd(int position);

        /**
         * 插孔控制器列表标题
         */
        void onSocketControllerTitle(int position);

        /**
         * 添加插孔附件
         */
        void onSocketAttach(int position);

        /**
         * 插孔控制器显示区域的点击事件
         */
        void onSocketControllerClicked(AttachControllerSettingVO setting, int position);

        /**
         * 插孔控制器显示区域的长按事件
         */
        void onSocketControllerLongClicked(AttachControllerSettingVO setting, int position);

        /**
         * 折叠条点击事件
         */
        void onHideButtonClicked(int position, int buttonKey);

        /**
         * 插孔按钮点击事件
         */
        void onJackInfoClicked(JackInfoVO jack, int position, int jackPosition);

        /**
         * Long-press counterpart of onJackInfoClicked, with the same jack, row position and jack
         * position.
         */
        void onJackInfoLongClicked(JackInfoVO jack, int position, int jackPosition);

        /**
         * Forwards an operate action on a jack, with the same arguments as the click events.
         */
        void onJackOperate(JackInfoVO jack, int position, int jackPosition);
    }

    /**
     * Receives every holder event; a hide button with key 1 and the socket-controller title are
     * handled here, and everything else goes to onAdapterClickedListener.
     */
    private DeviceTreeItemViewHolder.OnItemComponentClickedListener itemComponentClickedListener
            = new DeviceTreeItemViewHolder.OnItemComponentClickedListener() {
        @Override
        public void onHideButtonClicked(BaseViewHolder holder, int buttonKey, int position) {
            switch (buttonKey) {
                case 1:
                    // The map is keyed by data position in getView; an absent entry would throw on
                    // unboxing, so this relies on the row having been bound first.
                    int state = mPositionToStateMap.get(position);
                    state = CommonTreeKeysUtil.convertState(state);
                    //改变折叠状态
                    mPositionToStateMap.put(position, state);
                    //holder的处理
                    holder.showHideContent();
                    break;
                // Any key other than 1 is not handled locally and is only forwarded.
                default:
                    //任务再向上传递
                    if (onAdapterClickedListener != null) {
                        onAdapterClickedListener.onHideButtonClicked(position, buttonKey);
                    }
                    break;
            }
        }

        @Override
        public void onDeviceInfoClicked(int position) {
            // Dropped silently when no outer listener is set; every forwarder below follows the
            // same rule.
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onDeviceInfoClicked(position);
            }
        }

        @Override
        public void onItemClicked(int position) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onItemClicked(position);
            }
        }

        @Override
        public void onDeviceInfoLongClicked(int position) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onDeviceInfoLongClicked(position);
            }
        }

        @Override
        public void onControllerClicked(AttachControllerSettingVO setting,
                                        int position) {
            Log.v(TAG, "onControllerClicked");
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onControllerClicked(setting, position);
            }
        }

        @Override
        public void onControllerLongClicked(
                AttachControllerSettingVO setting, int position) {
            Log.v(TAG, "onControllerLongClicked");
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onControllerLongClicked(setting, position);
            }
        }

        @Override
        public void onControllerAdd(int position) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onControllerAdd(position);
            }
        }

        @Override
        public void onSocketControllerAdd(int position) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onSocketControllerAdd(position);
            }
        }

        @Override
        public void onSocketControllerTitle(BaseViewHolder holder, int position) {
            // Handled entirely here: the outer listener's onSocketControllerTitle is not called.
            // The entry must exist, and getView creates it when the row is bound.
            int state = mControlPositionToStateMap.get(position);
            state = CommonTreeKeysUtil.convertControlState(state);
            //改变折叠状态
            mControlPositionToStateMap.put(position, state);
            //holder的处理
            holder.showHideContent();
        }

        @Override
        public void onSocketAttach(int position) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onSocketAttach(position);
            }
        }

        @Override
        public void onSocketControllerClicked(AttachControllerSettingVO mSetting, int mControlPositionIndex) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onSocketControllerClicked(mSetting, mControlPositionIndex);
            }
        }

        @Override
        public void onSocketControllerLongClicked(AttachControllerSettingVO mSetting, int mControlPositionIndex) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onSocketControllerLongClicked(mSetting, mControlPositionIndex);
            }
        }

        @Override
        public void onJackInfoClicked(JackInfoVO jack, int position, int jackPosition) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onJackInfoClicked(jack, position, jackPosition);
            }
        }

        @Override
        public void onJackInfoLongClicked(JackInfoVO jack, int position, int jackPosition) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onJackInfoLongClicked(jack, position, jackPosition);
            }
        }

        @Override
        public void onJackOperate(JackInfoVO jack, int position, int jackPosition) {
            if (onAdapterClickedListener != null) {
                onAdapterClickedListener.onJackOperate(jack, position, jackPosition);
            }
        }
    };
}
