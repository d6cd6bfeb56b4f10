/*
 * Edits a scene name in one of two modes: a read-only label for a default scene, or an EditText
 * with a clear button. showDefaultModel switches between them. getContentStr and doValid both
 * decide which mode is active by checking whether the EditText is visible. A TextWatcher shows the
 * clear button only while the field has text.
 */
package com.selmerel.component.profile;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 情景编辑框
 * 
 * @FileName ProfileEditViewHolder.java
 * @Package com.selmerel.component.profile
 */
public class ProfileEditViewHolder extends BaseViewHolder {

	private static final String TAG = "ProfileEditViewHolder";

	/**
	 * 修改模式下的名称
	 */
	private TextView mModelText;

	/**
	 * 编辑模式下的输入框
	 */
	private EditText mEditText;

	/**
	 * 清除按钮
	 */
	private ImageView mClearImg;

	public ProfileEditViewHolder(ViewGroup contentView) {
		this.contentView = contentView;
		// With a null container no views are looked up, so every later method would dereference
		// null fields.
		if (null != contentView) {
			initView();
		}
	}

	private void initView() {
		mModelText = (TextView) contentView.findViewById(R.id.p_add_modelName_tv);
		mEditText = (EditText) contentView.findViewById(R.id.p_add_modelName_edit);
		mClearImg = (ImageView) contentView.findViewById(R.id.p_add_modelName_clearImg);

		mEditText.addTextChangedListener(textWatcher);
		mClearImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which then hides the clear button itself.
				mEditText.setText("");
			}
		});
	}

	public void initData(String title) {
		mEditText.setText(title);
	}

	/**
	 * Clearing focus first makes the request take effect again even when the field already has
	 * focus.
	 */
	public void requestFocus() {
		mEditText.clearFocus();
		mEditText.requestFocus();
	}

	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * 是否显示默认模式名称
	 * 
	 * @param isShown
	 */
	public void showDefaultModel(boolean isShown, String content) {
		if (isShown) {
			mModelText.setVisibility(View.VISIBLE);
			mEditText.setVisibility(View.GONE);
			mClearImg.setVisibility(View.GONE);
			mModelText.setText(content);
		} else {
			mModelText.setVisibility(View.GONE);
			mEditText.setVisibility(View.VISIBLE);
			// When switching to edit mode, the clear button is set from the current text, because
			// the watcher only fires on later changes.
			String note = mEditText.getText().toString();
			if (TextUtils.isEmpty(note)) {
				mClearImg.setVisibility(View.GONE);
			} else {
				mClearImg.setVisibility(View.VISIBLE);
			}
		}
	}

	public String getContentStr() {
		String note = mModelText.getText().toString().trim();

		// Edit mode returns the EditText text untrimmed. Label mode returns the label text
		// trimmed.
		if (mEditText.getVisibility() == View.VISIBLE) {
			note = mEditText.getText().toString();
		}
		return note;
	}

	private TextWatcher textWatcher = new TextWatcher() {

		String nums = null;

		@Override
		public void afterTextChanged(Editable s) {
			Log.i(TAG, "after:" + s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.i(TAG, "before:" + s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Hides the clear button on empty text and shows it otherwise.
			if (TextUtils.isEmpty(s)) {
				mClearImg.setVisibility(View.GONE);
			} else {
				mClearImg.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Succeeds in label mode. In edit mode it fails on empty or whitespace-only text such as "
	 * ", sets the empty-name message and moves focus to the field.
	 */
	public ReturnObj doValid() {
		ReturnObj result = new ReturnObj();
		result.setSucc(true);
		if (mEditText.getVisibility() == View.VISIBLE) {
			String content = mEditText.getText().toString();
			if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
				result.setSucc(false);
				result.setMsg(ResourcesUtil.getString(contentView.getContext(), R.string.p_model_empty_tip));
				mEditText.requestFocus();
			}
		}
		return result;
	}

}
