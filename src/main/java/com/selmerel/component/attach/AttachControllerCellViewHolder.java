/*
 * Builds one cell of the controller grid: it inflates a cell layout into the given parent, fills
 * it from a setting object, and passes taps to a listener. A cell with a setting shows that
 * setting's image and name. A cell built with a null setting acts as an add tile: its name is
 * hidden and it shows a fixed drawable. The constructor does all the view work, and each tap calls
 * the listener without a null check, so setOnCellClickListener must be called before the user can
 * tap the cell.
 */
package com.selmerel.component.attach;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;

/**
 * 更多遥控器页面单元格listView 
 *
 */
public class AttachControllerCellViewHolder {

	private ViewGroup mParent;
	private View contentView;
	private ImageView img;
	private TextView nameTv;

	private OnCellClickedListener mOncellClickListener;

	private AttachControllerSettingVO mSettingVO;

	public AttachControllerCellViewHolder(ViewGroup parent, AttachControllerSettingVO settingVO) {
		this.mParent = parent;
		this.mSettingVO = settingVO;
		// When parent is null nothing is inflated, and the holder keeps only the setting.
		if (parent != null) {
			initView();
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mParent.getContext());
		// The layout is inflated with attachToRoot false and then added with addView, so the cell
		// becomes the last child of the parent.
		contentView = inflater.inflate(R.layout.attach_list_grid_cell_cp, mParent, false);
		mParent.addView(contentView);
		img = (ImageView) contentView.findViewById(R.id.attach_list_controller_cp_imgBtn);
		nameTv = (TextView) contentView.findViewById(R.id.attach_list_controller_cp_nameTv);
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check on the setting decides which callback fires: a real cell reports
				// its setting, and the add tile reports onAddClicked.
				if (mSettingVO != null) {
					mOncellClickListener.onCellClicked(mSettingVO);
				} else {
					mOncellClickListener.onAddClicked();
				}
			}

		});
		contentView.setOnLongClickListener(onLongClickListener);

		if (mSettingVO != null) {
			String filePath = mSettingVO.getImgFath();
			String name = mSettingVO.getName();
			if (filePath != null) {
				// Passing true skips the grayscale step in loadImg, so the image keeps its own
				// colours.
				Bitmap backImg = loadImg(filePath, true);
				img.setImageBitmap(backImg);
			}
			if (name != null) {
				nameTv.setText(name);
			}
		} else {
			nameTv.setVisibility(View.INVISIBLE);
			img.setImageResource(R.drawable.attach_more_bg);
		}

	}

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (mSettingVO != null) {
				mOncellClickListener.onCellLongClicked(mSettingVO);
			}
			// Returning true consumes the long press in every case, including the add tile, which
			// reports nothing.
			return true;
		}
	};

	/**
	 * Decodes the file at imgPath, and converts the decoded bitmap to grayscale when isOnline is
	 * false. When StringSplitterUtil.isNullOrEmpty accepts the path, nothing is decoded and null
	 * is returned.
	 */
	public Bitmap loadImg(String imgPath, boolean isOnline) {
		Bitmap bitMap = null;
		if (!StringSplitterUtil.isNullOrEmpty(imgPath)) {
			bitMap = BitmapFactory.decodeFile(imgPath);
			if (!isOnline) {
				bitMap = ImageLoadUtil.toGrayscale(bitMap);
			}
		}
		return bitMap;
	}

	public void setOnCellClickListener(OnCellClickedListener cellClickListener) {
		mOncellClickListener = cellClickListener;
	}

	public interface OnCellClickedListener {

		void onCellClicked(AttachControllerSettingVO settingVO);

		void onCellLongClicked(AttachControllerSettingVO settingVO);

		void onAddClicked();

	}

}
