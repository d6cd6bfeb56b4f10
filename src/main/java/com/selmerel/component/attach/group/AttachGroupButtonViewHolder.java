/*
 * Inflates one button cell into a parent group and binds it to a key-to-value record. The cell
 * shows either an image loaded for the record's code and key or a text label. A click toggles the
 * record's selected flag and mirrors it onto both buttons when the cell is in list mode, then
 * reports the record and the cell's id to one listener. The remove methods detach the cell only
 * when the record or id matches, after which the holder keeps no view or record.
 */
package com.selmerel.component.attach.group;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

public class AttachGroupButtonViewHolder {
	private ViewGroup mParent;
	private View mContentView;

	private TextView mSettingNameBtn;

	private TextView mTextBtn;
	private ImageButton mImageBtn;

	private AttachControllerKey2ValueVO mKey2Value;
	private OnGroupButtonClickedListener onButtonClickedListener;

	/**
	 * True for list cells: clicks toggle selection and the setting name is hidden. False for grid
	 * cells, which show the name and never show selection.
	 */
	private boolean mIsInList;
	private String mId;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The record's flag is flipped and shown before the listener runs, so the listener
			// already sees the new selected state.
			if (mIsInList) {
				convertSelectedState();
				setSelctedState();
			}
			if (onButtonClickedListener != null) {
				onButtonClickedListener.onButtonClicked(mKey2Value, mId);
			}
		}
	};

	public AttachGroupButtonViewHolder(ViewGroup parent,
			AttachControllerKey2ValueVO key2Value, boolean isInList, String id) {
		mParent = parent;
		mKey2Value = key2Value;
		mIsInList = isInList;
		mId = id;
		// With a null parent nothing is inflated and every view field stays null.
		if (mParent != null) {
			intiView();
		}
	}

	private void intiView() {
		LayoutInflater inflater = LayoutInflater.from(mParent.getContext());
		// Inflated without attaching so the parent's layout params apply, then added explicitly as
		// the parent's last child.
		mContentView = inflater.inflate(
				R.layout.attach_control_group_top_button_cp, mParent, false);
		mParent.addView(mContentView);

		mImageBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_group_button_img);
		mTextBtn = (TextView) mContentView
				.findViewById(R.id.attach_control_group_button_text);
		mSettingNameBtn = (TextView) mContentView
				.findViewById(R.id.attach_control_group_button_name);

		mImageBtn.setOnClickListener(onClickListener);
		mTextBtn.setOnClickListener(onClickListener);

		// All three views are found first; background, setting name, selection and name visibility
		// are then set from the record.
		changedButtonBackground();
		mSettingNameBtn.setText(mKey2Value.getSettingName());
		setSelctedState();
		setIsShowName(!mIsInList);
	}

	public void setIsShowName(boolean isShown) {
		if (isShown) {
			mSettingNameBtn.setVisibility(View.VISIBLE);
		} else {
			mSettingNameBtn.setVisibility(View.GONE);
		}
	}

	private void changedButtonBackground() {
		// Lookup order: a drawable for the record's code and key, else a text for the same pair,
		// else the record's own name.
		Drawable drawable = AttachImageController.loadDrawableByKeyInfo(
				mContentView.getContext(), mKey2Value.getCode(),
				mKey2Value.getKey());
		if (drawable != null) {
			AttachImageController.loadDefaultStateImage(mImageBtn, drawable);
			// INVISIBLE rather than GONE keeps the text button's space in the layout behind the
			// image.
			mTextBtn.setVisibility(View.INVISIBLE);
		} else {
			String text = AttachImageController.loadTextByKeyInfo(
					mContentView.getContext(), mKey2Value.getCode(),
					mKey2Value.getKey());
			if (text != null) {
				mTextBtn.setText(text);
			} else {
				mTextBtn.setText(mKey2Value.getName());
			}

			mTextBtn.setTextColor(ResourcesUtil.ENABLE_PRESSED_TEXT_COLOR);
		}
	}

	public boolean remove(AttachControllerKey2ValueVO key2Value) {
		boolean isSUcc = false;
		// Matching uses the record's equals; on success the view is detached and the references
		// cleared, so this holder cannot be reused afterwards.
		if (mKey2Value.equals(key2Value)) {
			mParent.removeView(mContentView);
			mParent = null;
			mContentView = null;
			mKey2Value = null;
			isSUcc = true;
		}
		return isSUcc;
	}

	public boolean remove(String id) {
		boolean isSUcc = false;
		// Ids are compared as strings; cells created by a column all carry the same empty id, so
		// any of them matches that id.
		if (mId.equals(id)) {
			mParent.removeView(mContentView);
			mParent = null;
			mContentView = null;
			mKey2Value = null;
			isSUcc = true;
		}
		return isSUcc;
	}

	private void convertSelectedState() {
		// Flips the flag on the shared record itself, so the change is visible to anything holding
		// the same record object.
		boolean isSelected = mKey2Value.isSelcted();
		if (isSelected) {
			isSelected = false;
		} else {
			isSelected = true;
		}
		mKey2Value.setSelcted(isSelected);
	}

	private void setSelctedState() {
		// Outside list mode the buttons' selected state is left as inflated.
		if (mIsInList) {
			boolean isSelected = mKey2Value.isSelcted();
			mImageBtn.setSelected(isSelected);
			mTextBtn.setSelected(isSelected);
		}
	}

	public AttachControllerKey2ValueVO getKey2Value() {
		return mKey2Value;
	}

	public void setOnButtonClickedListener(
			OnGroupButtonClickedListener onButtonClickedListener) {
		this.onButtonClickedListener = onButtonClickedListener;
	}

	public interface OnGroupButtonClickedListener {
		void onButtonClicked(AttachControllerKey2ValueVO key2Value, String id);
	}
}
