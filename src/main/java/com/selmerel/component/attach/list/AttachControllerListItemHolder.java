/*
 * Binds one cell of the attach-controller list, showing either a controller setting's image and
 * name or, when the setting is null, an "add" placeholder. The constructor looks up the child
 * views once and wires them to shared click and long-click listeners. refreshUI stores the cell's
 * position and fills the views. The listeners report that stored position to a single
 * OnItemComponentClickedListener, so refreshUI must run before any click is meaningful.
 */
package com.selmerel.component.attach.list;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;

public class AttachControllerListItemHolder {

	private static final String TAG_NAME = "name";
	private static final String TAG_IMAGE = "image";

	public interface OnItemComponentClickedListener {
		void onImageClicked(int position);

		void onNameClicked(int position);
		
		void onLongClicked(int position);
	}

	private View mContentView;

	private int mPosition;

	private TextView typeText;
	private View imageContent;
	private ImageView image;
	private TextView nameTv;
	
	private View typeContent;

	private OnItemComponentClickedListener onItemClickedListener;

	/**
	 * refreshUI and the other setters use the looked-up children without checks, so they need a
	 * non-null content view.
	 */
	public AttachControllerListItemHolder(View contentView) {
		this.mContentView = contentView;
		if (mContentView != null) {
			initView();
		}
	}

	private void initView() {
		typeText = (TextView) mContentView.findViewById(R.id.attach_control_type_title);
		imageContent = mContentView.findViewById(R.id.attach_control_image_bg);
		image = (ImageView) mContentView.findViewById(R.id.attach_control_image);
		nameTv = (TextView) mContentView.findViewById(R.id.attach_control_name);
		typeContent = mContentView.findViewById(R.id.attach_control_type_content);

		// The tags let one click listener tell the name apart from the image. The ImageView itself
		// is left untagged, so its null tag falls into the image branch.
		nameTv.setTag(TAG_NAME);
		imageContent.setTag(TAG_IMAGE);

		nameTv.setOnClickListener(onClickListener);
		imageContent.setOnClickListener(onClickListener);
		image.setOnClickListener(onClickListener);
		
		// Long-clicks on the whole cell and on each child all report onLongClicked. The children
		// need their own listener because a child with a click listener takes the touch itself.
		mContentView.setOnLongClickListener(onLongClickListener);
		nameTv.setOnLongClickListener(onLongClickListener);
		imageContent.setOnLongClickListener(onLongClickListener);
		image.setOnLongClickListener(onLongClickListener);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only String tags or null are ever set, so the cast holds. A null tag, as on the
			// untagged image, is reported as an image click.
			String tag = (String) v.getTag();
			if (onItemClickedListener != null) {
				if (TAG_NAME.equals(tag)) {
					onItemClickedListener.onNameClicked(mPosition);
				} else {
					onItemClickedListener.onImageClicked(mPosition);
				}
			}
		}
	};
	
	private OnLongClickListener onLongClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if (onItemClickedListener != null) {
				onItemClickedListener.onLongClicked(mPosition);
			}
			// Returning true consumes the long press, so no ordinary click is delivered after it.
			return true;
		}
	};

	/**
	 * A non-null setting with a comb setting id gets the fixed TV/STB icon; otherwise its image is
	 * loaded through imgLoader. A null setting gets the add icon at wrap size. Each branch resets
	 * width and height, because a reused holder may keep the previous cell's layout params.
	 */
	public void refreshUI(AttachControllerSettingVO settingInfo, int position, AttachImageLoader imgLoader) {
		this.mPosition = position;
		mContentView.setVisibility(View.VISIBLE);

		// The add cell keeps this empty label.
		String name = "";
		if (settingInfo != null) {
			name = settingInfo.getName();
			image.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			image.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			if (settingInfo.getCombSettingId() != null) {
				image.setImageResource(R.drawable.v13_controller_guide_tvstb_icon);
			} else {
				imgLoader.DisplayImage(settingInfo.getImgFath(), image, settingInfo);
			}
		} else {
			image.setImageResource(R.drawable.v13_attach_controller_list_add);
			image.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
			image.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		}
		nameTv.setText(name);
	}

	public void setContentViewVisibility(int visibility) {
		mContentView.setVisibility(visibility);
	}

	/**
	 * The type text is set even when the title is hidden, so showing the title later shows the
	 * latest type.
	 */
	public void refreshTypeInfo(boolean isShowTitle, String type) {
		int visibility = isShowTitle ? View.VISIBLE : View.GONE;
		typeContent.setVisibility(visibility);
		typeText.setText(type);
	}

	public void setOnItemClickedListener(OnItemComponentClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

}
