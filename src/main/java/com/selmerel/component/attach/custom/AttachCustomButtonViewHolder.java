package com.selmerel.component.attach.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.velneria.vo.attach.AttachControllerKey2ValueVO;

/**
 * One key the user added to a custom remote. The button is named after the key and tagged with
 * its key id; outside study mode a key that has learned no code yet is disabled.
 */
public class AttachCustomButtonViewHolder {

	/** the remote's states, as in BaseControllerFragment.getCurrentState */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_STUDY = 1;

	public interface OnCustomButtonClickedListener {
		public void onButtonClicked(AttachControllerKey2ValueVO key2Value, String id);

		public void onButtonLongClicked(AttachControllerKey2ValueVO key2Value, String id);
	}

	private Button button;
	private AttachControllerKey2ValueVO mKey2Value;
	private OnCustomButtonClickedListener listener;

	public AttachCustomButtonViewHolder(Context context, AttachControllerKey2ValueVO key2Value,
			OnCustomButtonClickedListener l) {
		mKey2Value = key2Value;
		listener = l;
		button = new Button(context);
		// The tag is the key id at creation time, while getId reads the key again on every call.
		button.setTag(getId());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onButtonClicked(mKey2Value, getId());
				}
			}
		});
		button.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onButtonLongClicked(mKey2Value, getId());
				}
				// The long click is consumed, so no click follows it.
				return true;
			}
		});
		// Starts in the normal state; the holders that create it apply their current state right
		// after.
		refreshUI(STATE_NORMAL);
	}

	public String getId() {
		return mKey2Value.getKey();
	}

	public View getContentView() {
		return button;
	}

	public void refreshUI(int state) {
		button.setText(mKey2Value.getName());
		// A key counts as learned once its value is non-empty.
		boolean learned = !TextUtils.isEmpty(mKey2Value.getValue());
		// Study mode enables every key so that it can learn a code. In normal mode only learned
		// keys can be pressed.
		button.setEnabled(state == STATE_STUDY || learned);
		// Learned keys are marked selected in both states.
		button.setSelected(learned);
	}
}
