/*
 * Wraps the edit/shortcut/delete/cancel part of a pop-up menu. The inherited contentView is set
 * from the edit container found inside the given menu view. The buttons share one listener that
 * dispatches by view id to the matching OnListPopMenuClickedListener callback.
 */
package com.selmerel.component.attach.list;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;

public class AttachControllerListPopMenuHolder extends BaseViewHolder {
	private View mMenuView;
	private OnListPopMenuClickedListener onListPopMenuClickedListener;

	public interface OnListPopMenuClickedListener {
		void onDismiss();

		void onEdit();

		void onShortCut();
		
		void onDelete();

	}

	// contentView
	private Button btn_edit;
	private Button btn_shortcut;// 快捷方式
	private Button btn_cancel;
	private Button btn_delete;
	
	private View view_blank;

	/**
	 * Every case checks for a null listener, so clicks made before setOnListPopMenuClickedListener
	 * do nothing. The blank-background id and the cancel id share the dismiss case.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();
			switch (id) {

			case R.id.attach_control_popmenu_editBtn:
				if (onListPopMenuClickedListener != null) {
					onListPopMenuClickedListener.onEdit();
				}
				break;
			case R.id.attach_control_popmenu_shortcutBtn:
				if (onListPopMenuClickedListener != null) {
					onListPopMenuClickedListener.onShortCut();
				}
				break;
			case R.id.attach_control_popmenu_blankBg:
			case R.id.attach_control_popmenu_cancelBtn:
				if (onListPopMenuClickedListener != null) {
					onListPopMenuClickedListener.onDismiss();
				}
				break;
			case R.id.attach_control_popmenu_deleteBtn:
				if (onListPopMenuClickedListener != null) {
					onListPopMenuClickedListener.onDelete();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * If the edit container is missing, the buttons are never looked up, and both visibility
	 * setters then need a non-null contentView.
	 */
	public AttachControllerListPopMenuHolder(View mMenuView) {
		contentView = (ViewGroup) mMenuView.findViewById(R.id.attach_control_popmenu_editcontent);
		if (contentView != null) {
			initView();
		}
	}

	public void setvisibility(int visibility) {
		contentView.setVisibility(visibility);
	}

	private void initView() {
		btn_edit = (Button) contentView.findViewById(R.id.attach_control_popmenu_editBtn);
		btn_shortcut = (Button) contentView.findViewById(R.id.attach_control_popmenu_shortcutBtn);
		btn_cancel = (Button) contentView.findViewById(R.id.attach_control_popmenu_cancelBtn);
		btn_delete = (Button) contentView.findViewById(R.id.attach_control_popmenu_deleteBtn);
		
		btn_edit.setOnClickListener(itemsOnClick);
		btn_shortcut.setOnClickListener(itemsOnClick);
		btn_delete.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);

	}

	public void setOnListPopMenuClickedListener(OnListPopMenuClickedListener onListPopMenuClickedListener) {
		this.onListPopMenuClickedListener = onListPopMenuClickedListener;
	}

	/**
	 * Has the same effect as setvisibility. It toggles only the edit container, not the whole menu
	 * view.
	 */
	public void setVisibility(int visibility) {
		contentView.setVisibility(visibility);
	}

}
