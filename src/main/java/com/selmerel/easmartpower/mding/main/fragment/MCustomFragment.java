/*
 * Shows the user's configuration entries in a drag-sortable list where they can be reordered,
 * deleted, run or given a gesture. Loading, reordering and deleting run in async tasks that share
 * mDataList with the adapter and report back through m_handler. The handler's completion path
 * copies the list into the application-wide store picked by mType and redraws. A lock-guarded
 * isLoading flag keeps a second refresh task from starting while one is running. Behaviour depends
 * on whether the host is SuspendMainActivity: there, taps run or open the entry; elsewhere they
 * open gesture selection.
 */
package com.selmerel.easmartpower.mding.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selmerel.adapter.mding.custom.MCustomAppListApapter;
import com.selmerel.asynctask.mding.add.Res2SdTask;
import com.selmerel.asynctask.mding.main.MAppListSwapItemAsyncTask;
import com.selmerel.asynctask.mding.main.MDeleteAppInfoAsyncTask;
import com.selmerel.asynctask.mding.main.MRefreshAppInfoAsyncTask;
import com.selmerel.component.mding.gesture.ChooseGestureActivity;
import com.selmerel.component.mding.gesture.MCommonGestureViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.mding.data.Defines;
import com.selmerel.easmartpower.mding.suspend.device.MSuspendDeviceActivity;
import com.selmerel.easmartpower.mding.suspend.main.SuspendMainActivity;
import com.velneria.vo.enums.mding.MdingPhoneFunc;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.velneria.vo.mding.config.MFastDialMsgInfoVO;
import com.rallevio.library.draglistview.DragSortController;
import com.rallevio.library.draglistview.DragSortListViewMding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MCustomFragment extends BaseAppFragment {
    /**
     * Drawable IDs passed to Res2SdTask each time initView builds the view.
     */
    public static int[] pic_id = {R.drawable.p_voice_grey};

    protected MCustomAppListApapter mAdapter;
    protected DragSortListViewMding mListView;

    /**
     * The same list instance is held by the adapter and given to each async task started here.
     */
    protected List<MConfigInfoVO> mDataList;

    /**
     * Read from the fragment arguments in onCreate; when true, a long press never offers deletion.
     */
    protected boolean isSuspand;

    /**
     * Monitor that guards the check-and-set of isLoading in refreshLocalDataStart.
     */
    private Object obj = new Object();

    protected int mType;//0：app配置列表//1：设备配置列表

    /**
     * True while a refresh task is outstanding; set under obj and cleared in the handler's
     * completion path.
     */
    private boolean isLoading;

    private List<MFastDialMsgInfoVO> mFastCallList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fixed to the device list, so the handler syncs eaApp's device config list and item
        // clicks take the mType 1 branch.
        mType = 1;
        // getArguments() must be non-null, so this fragment needs an arguments bundle; a missing
        // key reads as false.
        isSuspand = getArguments().getBoolean("isSuspand", false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only redraws from what mDataList already holds; unlike refreshUI it starts no new load.
        refreshLocalDataComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layoutView = inflater.inflate(R.layout.m_config_app_list_cp, container, false);
        mContentView = new WeakReference<>(layoutView);
        // initView starts the first asynchronous load, after the adapter is attached.
        initView(layoutView);
        return layoutView;
    }

    @Override
    public void onStateChanged(Message msg)
    {

    }

    /**
     * Overload taking only a position; it does not override the base two-argument setGesture. The
     * data index doubles as the request code, so the activity result carries the row back.
     */
    public void setGesture(int position)
    {
        MConfigInfoVO configInfo = mDataList.get(position);
        Intent it = new Intent(mActivity.get(), ChooseGestureActivity.class);
        it.putExtra(ChooseGestureActivity.KEY_Id, configInfo.getId());
        mActivity.get().startActivityForResult(it, position);
    }

    @Override
    public void setGestureComplete(int position, int gesture)
    {
        try
        {
            // A bad index throws here and ends in the toast below instead of a crash.
            mDataList.get(position).setGesture(gesture);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e)
        {
            mActivity.get().showToastMessage("保存手势异常", 0);
        }
    }


    @Override
    protected void initMessageHandler()
    {
        // requireNonNull throws at once if the activity reference has been cleared; the handler is
        // an inner instance of that activity's MessageHandler.
        m_handler = Objects.requireNonNull(mActivity.get()).new MessageHandler() {
            @Override
            public void handleMessage(Message msg)
            {
                try
                {
                    int what = msg.what;
                    Bundle data = msg.getData();
                    switch (what)
                    {
                        // Message 2 carries text under key msg for the progress dialog, then runs
                        // on into case 5 with no break.
                        case 2:
                            String info = data.getString("msg");
                            mActivity.get().dismissProgressDialog(info);
                            // 关闭进度框后同样更新列表
                        case 5:
                            // Clearing the flag lets refreshLocalDataStart launch another task.
                            isLoading = false;
                            // Replaces the application-wide copy wholesale with the current list;
                            // only mType 0 selects the app config store.
                            if (mType == 0)
                            {
                                eaApp.getmConfigDataList().clear();
                                eaApp.getmConfigDataList().addAll(mDataList);
                            } else
                            {
                                eaApp.getmDeviceConfigDataList().clear();
                                eaApp.getmDeviceConfigDataList().addAll(mDataList);
                            }
                            refreshLocalDataComplete();
                            break;
                    }
                } catch (Exception e)
                {

                }
            }

        };
    }


    private void initView(View parentView)
    {
        mListView = (DragSortListViewMding) parentView.findViewById(R.id.config_content_customPage_listView);
        // Fresh lists on every inflate; the adapter gets these same instances.
        mDataList = new ArrayList<>();
        mFastCallList = new ArrayList<>();
        mAdapter = new MCustomAppListApapter(this.getActivity(), mDataList, mFastCallList);
        // Gesture-area clicks are wired only outside SuspendMainActivity, the same case in which
        // item taps open gesture selection.
        if (!(mActivity.get() instanceof SuspendMainActivity))
        {
            mAdapter.setOnGestureContentClickListener(onGestureContentClickListener);
        }
        mAdapter.initDeviceImageLoader(this.getActivity(), R.drawable.device_edit_template,
                eaApp.getImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
        mAdapter.initSettingImageLoader(this.getActivity(), R.drawable.airconditioner,
                eaApp.getSettingImgDir(), eaApp.getTemplateFolder(), eaApp.getCurUser().getSessionId());
        mAdapter.initLocalImageLoader(this.getActivity(), R.drawable.device_edit_template);
        mListView.setDropListener(onDrop);
        // The controller serves as both float-view manager and touch listener, so drags start from
        // the item's image handle; removal is off.
        DragSortController controller = new DragSortController(mListView);
        controller.setDragHandleId(R.id.device_tree_list_item_ImageContent);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(2);
        mListView.setFloatViewManager(controller);
        mListView.setOnTouchListener(controller);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickedListener);
        mListView.setOnItemLongClickListener(onItemLongClickListener);
        Res2SdTask res2SdTask = new Res2SdTask(this.getActivity(), pic_id);
        res2SdTask.execute();
        refreshLocalDataStart();
    }

    //swap
    private DragSortListViewMding.DropListener onDrop = new DragSortListViewMding.DropListener() {
        @Override
        public void drop(int from, int to)
        {
            // Dropping an item on its own slot changes nothing, so no swap task is sent.
            if (from != to)
            {
                // The item is read before removal; e.g. from 0 to 2 removes index 0, shifting the
                // rest up, then inserts it at index 2.
                MConfigInfoVO item = mDataList.get(from);
                mAdapter.removeItem(from);
                mAdapter.insertItem(item, to);
                mAdapter.notifyDataSetChanged();
                // Sends the whole reordered list, with the user name and mType, to the swap task.
                startSwap();
            }
        }
    };

    public void startSwap()
    {
        MAppListSwapItemAsyncTask task = new MAppListSwapItemAsyncTask(
                mDataList,
                mActivity.get(),
                m_handler,
                eaApp.getCurUser().getUserName(),
                mType);
        task.execute();
    }

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(
                AdapterView<?> arg0,
                View arg1,
                final int position,
                long arg3)
        {
            // View positions are one above data indices: position 1 maps to index 0, while
            // position 0 gives -1 and falls to the failure toast.
            if (position - 1 < mDataList.size() && position - 1 >= 0)
            {
                // In suspend mode a valid long press does nothing but is still consumed.
                if (!isSuspand)
                {
                    // Entries whose function name is vController can never be deleted from here.
                    if (!MdingPhoneFunc.vController.equals(mDataList.get(position - 1).getFunctionName()))
                        showDeleteDialog(position - 1);// 此界面的position比实际数据的position大1，因此要-1
                }

            } else
            {
                mActivity.get().showToastMessage(R.string.devicelist_toast_deleteFail, 0);
            }
            // Returning true consumes the long press, so the item click does not fire as well.
            return true;
        }
    };

    /**
     * Takes a data index, not a view position; the task receives both the list and the item to
     * remove.
     */
    public void deleteConfigInfo(int position)
    {
        if (position < mDataList.size() && position >= 0)
        {
            MDeleteAppInfoAsyncTask task = new MDeleteAppInfoAsyncTask(
                    mActivity.get(),
                    m_handler,
                    mDataList,
                    mDataList.get(position));
            task.execute();
        } else
        {
            mActivity.get().showToastMessage(R.string.devicelist_toast_deleteFail, 0);
        }
    }

    /**
     * Deletion happens only from the positive button; the negative one just closes the dialog.
     */
    private void showDeleteDialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.get());
        builder.setTitle(R.string.devicelist_dialog_point);
        builder.setMessage(R.string.devicelist_dialog_delete);
        builder.setPositiveButton(
                R.string.devicelist_dialog_sure,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        deleteConfigInfo(position);
                    }
                });
        builder.setNegativeButton(
                R.string.devicelist_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only menu entry 0 acts, opening gesture selection; any other choice just closes the dialog.
     */
    public void showModelDialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.get());
        builder.setItems(
                this.getResources().getStringArray(R.array.moding_list_model_clickMenu),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == 0)
                        {
                            setGesture(position);
                        }
                    }
                }
        );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Behaves like showModelDialog with a different menu array: only entry 0 does anything.
     */
    public void showVolumnDialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.get());
        builder.setItems(
                this.getResources().getStringArray(R.array.moding_list_volumn_clickMenu),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == 0)
                        {
                            setGesture(position);
                        }
                    }
                }
        );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void refreshLocalDataComplete()
    {
        Log.v("TAG", "end:" + System.currentTimeMillis());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called from initView and refreshUI; a call made while a load is running is dropped, not
     * queued.
     */
    private void refreshLocalDataStart()
    {
        Log.v("TAG", "start:" + System.currentTimeMillis());
        synchronized (obj)
        {
            if (!isLoading)
            {
                isLoading = true;
                // Given the application context, m_handler, mDataList and mType, and run for the
                // current user name.
                MRefreshAppInfoAsyncTask task = new MRefreshAppInfoAsyncTask(
                        mActivity.get().getApplicationContext(),
                        m_handler,
                        mDataList, mType);
                task.execute(eaApp.getCurUser().getUserName());
            }
        }
    }

    /**
     * 点击手势区域时进入手势选择
     */
    private MCommonGestureViewHolder.OnGestureContentClickListener onGestureContentClickListener = new MCommonGestureViewHolder.OnGestureContentClickListener() {
        @Override
        public void onGestureClicked(MConfigInfoVO info, int position)
        {
            // Passes the holder's position on unchanged, with no minus-one shift, so it must
            // already be a data index.
            setGesture(position);
        }
    };

    private AdapterView.OnItemClickListener onItemClickedListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
                AdapterView<?> arg0,
                View arg1,
                final int position,
                long arg3)
        {

            // Index for the branches below; a tap at position 0 yields -1, whose lookup throws and
            // ends in the toast.
            mCurPosition = position - 1;
            try
            {
                if (mType == 0)
                {
                    mDataList.get(position - 1).getType();
                    mDataList.get(position - 1).getFunctionName();

                    // In the suspend window a tap runs the entry by id and closes the window;
                    // elsewhere it opens gesture selection.
                    if (mActivity.get() instanceof SuspendMainActivity)
                    {
                        doExecuteFunction(mDataList.get(position - 1).getId());
                    } else
                    {
                        setGesture(mCurPosition);
                    }
                } else if (mType == 1)
                {
                    if (mActivity.get() instanceof SuspendMainActivity)
                    {
                        // Opens the device screen for this entry's id with its background hidden,
                        // using request code 1.
                        Intent intent = new Intent(mActivity.get(), MSuspendDeviceActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("id", mDataList.get(mCurPosition).getId());
                        data.putBoolean("showBackground", false);
                        intent.putExtras(data);
                        mActivity.get().startActivityForResult(intent, 1);
                    } else
                    {
                        setGesture(mCurPosition);
                    }
                }
            } catch (Exception e)
            {
                // Any failure, including an out-of-range index, shows a retry toast instead of
                // crashing.
                mActivity.get().showToastMessage(
                        "打开异常,请稍候重试~",
                        0);
            }
        }
    };

    /**
     * 执行功能的指针
     */
    private int mCurPosition;


    /**
     * 执行功能
     */
    private void doExecuteFunction(int id)
    {
        // Sends the id to the service behind Defines.action_service_do, then finishes the host
        // activity.
        Intent toService = new Intent(Defines.action_service_do);
        toService.putExtra(Defines.action_service_doId, id);
        mActivity.get().startService(toService);
        mActivity.get().doFinish();
    }

    @Override
    public void refreshUI()
    {
        // Unlike onResume, this starts a fresh load, subject to the isLoading guard.
        refreshLocalDataStart();
    }

}
