package com.selmerel.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

/**
 * The bar above the user list of a device: a field for the phone number or e-mail of a user to
 * add, a button to pick one from the contacts, and the add button. For a user without rights
 * the add button asks for the admin rights instead (flag {@link #FLAG_APPLY}).
 */
public class PowerTopAddViewHolder {

	public static final int FLAG_ADD = 1;
	public static final int FLAG_APPLY = 2;

	public interface OnAddButtonClickedListener {
		/** the typed user is to be added */
		public void onSaved(String name, TextView tv);

		/** the add button was pressed with an empty field */
		public void onAdded();

		public void onCanceled();

		/** the user asks for the admin rights */
		public void onApply();

		/** a user is to be picked from the contacts */
		public void onSelected();
	}

	private View contentView;
	private EditText nameEdt;
	private Button addBtn;
	private View selectBtn;
	private int addBtnFlag = FLAG_ADD;
	private OnAddButtonClickedListener listener;

	/**
	 * Binds the views only when the activity's layout holds the bar; otherwise every field stays
	 * null.
	 */
	public PowerTopAddViewHolder(Activity activity) {
		contentView = activity.findViewById(R.id.power_top_add_content);
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		nameEdt = (EditText) contentView.findViewById(R.id.power_top_add_nameEdt);
		addBtn = (Button) contentView.findViewById(R.id.power_top_add_btn);
		selectBtn = contentView.findViewById(R.id.power_top_add_selectBtn);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before a listener is set are dropped.
				if (listener == null) {
					return;
				}
				// In apply mode the field's text is ignored, even when it is not empty.
				if (addBtnFlag == FLAG_APPLY) {
					listener.onApply();
				} else if (TextUtils.isEmpty(nameEdt.getText().toString().trim())) {
					listener.onAdded();
				} else {
					listener.onSaved(nameEdt.getText().toString().trim(), nameEdt);
				}
			}
		});
		selectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelected();
				}
			}
		});
		nameEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL is the action for the Enter key of a hardware keyboard. Returning true
				// only for a non-empty field keeps the keyboard's own handling of an empty one.
				if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
						&& listener != null && !TextUtils.isEmpty(v.getText().toString().trim())) {
					listener.onSaved(v.getText().toString().trim(), v);
					return true;
				}
				return false;
			}
		});
	}

	public void setOnButtonClickedListener(OnAddButtonClickedListener listener) {
		this.listener = listener;
	}

	public void setPhoneNumber(String phoneNumber) {
		nameEdt.setText(phoneNumber);
		// Puts the cursor after the inserted number.
		nameEdt.setSelection(nameEdt.getText().length());
	}

	public void setAddBtnEnable(boolean enable) {
		addBtn.setEnabled(enable);
	}

	/**
	 * {@link #FLAG_APPLY} turns the bar into the request for admin rights: the field and the
	 * contacts button are hidden.
	 */
	public void setAddBtnFlag(int flag) {
		addBtnFlag = flag;
		// The field keeps its text while hidden.
		int visibility = flag == FLAG_APPLY ? View.GONE : View.VISIBLE;
		nameEdt.setVisibility(visibility);
		selectBtn.setVisibility(visibility);
	}

	public void setVisibility(int visibility) {
		contentView.setVisibility(visibility);
	}
}
