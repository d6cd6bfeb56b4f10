/*
 * Holds the jack rows of one socket device item in a container found in the item's layout.
 * refreshUI decides whether jacks are shown: only device type "11" when not hidden. initView then
 * builds one SocketTreeJackItemViewHolder per jack whose socket MAC equals the device MAC,
 * flipping orientation per row. reloadView reuses the existing rows in order and drops holders
 * whose jack has left the list. The listener must be set before refreshUI, since rows copy it when
 * they are built.
 */
package com.selmerel.component.socket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.commons.imageloader.JackImageLoader;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.socket.JackInfoVO;

import java.util.ArrayList;
import java.util.List;

public class SocketTreeJackViewHolder extends BaseViewHolder {
	/**
	 * The caller's list, kept by reference; it may hold jacks of other sockets, which initView
	 * filters out by MAC.
	 */
	private List<JackInfoVO> mJackInfo;
	private int mPosition;
	private OnJackItemClickListener onJackItemClickListener;
	/**
	 * Saved by refreshUI so that reloadView, which takes no loader, can pass it on.
	 */
	private JackImageLoader mImageLoader;
	/**
	 * One holder per row, in the same order as the rows in contentView.
	 */
	private List<SocketTreeJackItemViewHolder> mItemHolders;

	public SocketTreeJackViewHolder(LayoutInflater inflater,
			ViewGroup devcieListItemParent, List<JackInfoVO> info, int position) {
		this.contentView = (ViewGroup) devcieListItemParent
				.findViewById(R.id.device_tree_list_item_jackcontent);
		mJackInfo = info;
		mItemHolders = new ArrayList<SocketTreeJackItemViewHolder>();
		mPosition = position;

		// Consumes long presses on the container without doing anything.
		this.contentView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

	}

	

	private void initView(BaseInfoVO infoVO, LayoutInflater inflater,
			int orientation, EATreeItemColorEnum colorEnum, int dataPostion,
			boolean needHide, JackImageLoader loader) {
		// Counts only matching jacks, so each row gets its index among this socket's jacks, not
		// its index in mJackInfo.
		int record = 0;
		for (JackInfoVO info : mJackInfo) {
			if (info.getSocketMac().equals(infoVO.getDeviceMac())) {
				SocketTreeJackItemViewHolder itemHolder = new SocketTreeJackItemViewHolder();

				// Flips between 0 and 1 before each row. For example, a starting orientation of 0
				// gives rows 1, 0, 1, which is left, right, left.
				orientation++;
				orientation %= 2;
				itemHolder.loadView(infoVO, contentView, inflater, orientation,
						colorEnum, dataPostion, needHide, info, loader, record);
				// Copied at build time, so rows built before a later setOnJackItemClickListener
				// call keep the old listener.
				itemHolder.setOnJackItemClickListener(onJackItemClickListener);
				mItemHolders.add(itemHolder);
				this.contentView.addView(itemHolder.getContentView());
				record++;
			}

		}

	}

	public void refreshContentViewVisibility(int visiblity) {
		contentView.setVisibility(visiblity);
	}

	public void reloadView(BaseInfoVO infoVO, int orientation,
			EATreeItemColorEnum colorEnum, int dataPostion, boolean needHide) {
		// Rows are re-added in holder order, skipping holders whose jack is no longer in mJackInfo
		// by equals. New jacks get no row here.
		contentView.removeAllViews();
		List<SocketTreeJackItemViewHolder> mDeletedHolders = null;
		for (SocketTreeJackItemViewHolder itemHolder : mItemHolders) {

			if (!mJackInfo.contains(itemHolder.getJackInfo())) {
				if (mDeletedHolders == null) {
					mDeletedHolders = new ArrayList<SocketTreeJackItemViewHolder>();
				}
				// Collected and removed after the loop, because removing from mItemHolders inside
				// the for-each would throw ConcurrentModificationException.
				mDeletedHolders.add(itemHolder);
				continue;
			}
			// Uses the same flip as initView, so an unchanged starting orientation keeps each
			// surviving row on its side. Skipped rows do not advance the flip.
			orientation++;
			orientation %= 2;
			itemHolder.reloadView(infoVO, orientation, colorEnum, dataPostion,
					needHide, mImageLoader);
			this.contentView.addView(itemHolder.getContentView());

		}

		if (mDeletedHolders != null) {
			for (SocketTreeJackItemViewHolder itemHolder : mDeletedHolders) {
				mItemHolders.remove(itemHolder);
			}
		}

	}

	/**
	 * Each visible refresh discards the existing holders and rebuilds every row from mJackInfo.
	 * Any other case empties the container and hides it with GONE.
	 */
	public void refreshUI(LayoutInflater inflater, BaseInfoVO infoVO,
			EATreeItemColorEnum colorEnum, int orientation, int dataPostion,
			boolean needHide, JackImageLoader loader) {
		this.mImageLoader = loader;
		if (!needHide && infoVO.getType().equals("11")) {
			refreshContentViewVisibility(View.VISIBLE);
			if (mJackInfo.size() == 0) {
				contentView.removeAllViews();
			} else {
				if (mItemHolders.size() > 0) {
					mItemHolders.clear();
					contentView.removeAllViews();
				}
				initView(infoVO, inflater, orientation, colorEnum, dataPostion,
						needHide, loader);
			}
		} else {
			contentView.removeAllViews();
			mItemHolders.clear();
			refreshContentViewVisibility(View.GONE);

		}
	}

	/**
	 * position is the device's data position and curPosition is the jack's index within its
	 * socket. onSocketOperate comes from the drag area, onItemClick from the info part, and
	 * onItemLongClick from either part's long press.
	 */
	public interface OnJackItemClickListener {
		void onItemClick(JackInfoVO info, int position, int curPosition);

		void onSocketOperate(JackInfoVO mJackInfo, int position, int curPosition);

		void onItemLongClick(JackInfoVO mJackInfo, int position, int curPosition);

	}

	public void setOnJackItemClickListener(
			OnJackItemClickListener onJackItemClickListener) {
		this.onJackItemClickListener = onJackItemClickListener;
	}
}
