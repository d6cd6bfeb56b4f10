/*
 * Wraps the TV/STB choice inside a pop-up menu. The inherited contentView is the TV/STB container
 * found in the given menu view. Its two buttons share one listener that maps the clicked view's id
 * to onTVClicked or onSTVClicked.
 */
package com.selmerel.component.attach.list;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;

public class AttachControllerListPopTVSTBMenuHolder extends BaseViewHolder {
	private OnListTVSTBPopMenuClickedListener onListPopMenuClickedListener;

	public interface OnListTVSTBPopMenuClickedListener {
		void onTVClicked();

		void onSTVClicked();

	}

	// contentView
	private Button tv;
	private Button stb;

	/**
	 * Clicks that arrive before a listener is set are ignored.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();
			switch (id) {

			case R.id.attach_control_popmenu_tv:
				if (onListPopMenuClickedListener != null) {
					onListPopMenuClickedListener.onTVClicked();
				}
				break;
			case R.id.attach_control_popmenu_stb:
				if (onListPopMenuClickedListener != null) {
					onListPopMenuClickedListener.onSTVClicked();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The buttons are looked up only when the container exists. The visibility setters assume it
	 * does.
	 */
	public AttachControllerListPopTVSTBMenuHolder(View mMenuView) {
		contentView = (ViewGroup) mMenuView.findViewById(R.id.attach_control_popmenu_tvstbContent);
		if (contentView != null) {
			initView();
		}
	}

	public void setvisibility(int visibility) {
		contentView.setVisibility(visibility);
	}

	private void initView() {
		tv = (Button) contentView.findViewById(R.id.attach_control_popmenu_tv);
		stb = (Button) contentView.findViewById(R.id.attach_control_popmenu_stb);
		tv.setOnClickListener(itemsOnClick);
		stb.setOnClickListener(itemsOnClick);

	}

	public void setOnListPopMenuClickedListener(OnListTVSTBPopMenuClickedListener onListPopMenuClickedListener) {
		this.onListPopMenuClickedListener = onListPopMenuClickedListener;
	}

	/**
	 * Has the same effect as setvisibility, acting only on the TV/STB container.
	 */
	public void setVisibility(int visibility) {
		contentView.setVisibility(visibility);
	}

}
