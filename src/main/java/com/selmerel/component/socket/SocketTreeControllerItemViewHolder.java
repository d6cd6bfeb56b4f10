/*
 * Builds one row of the socket controller tree: it inflates the row layout and puts a
 * DeviceTreeControllerInfoViewHolder's view beside a splitter image, on the left or right
 * depending on orientation. It also sets the drag area's background from a color enum and shows
 * either a fixed icon or an image loaded from the setting's path. loadView must run first, because
 * it creates contentView, infoHolder and the drag views that reloadView, refreshUI and
 * loadBackgroundByColor all use. Clicks and long clicks on the drag views, the row or the info
 * view all pass the stored setting and current position to the listener set through
 * setOnSocketControllerItemClickListener.
 */
package com.selmerel.component.socket;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.component.device.DeviceTreeControllerInfoViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

import java.util.List;

public class SocketTreeControllerItemViewHolder extends BaseViewHolder{

	private ImageView dragImage;
	private View dragContent;
	private AttachControllerSettingVO mSettingInfo;
	private Bitmap defaultDrawable;
	private DeviceTreeControllerInfoViewHolder infoHolder;
	private int mOrientation;
	private int mPosition;
	private List<DeviceTreeControllerInfoViewHolder> infoHolders;
	
	private SocketTreeControllerBodyViewHolder.OnSocketControllerItemClickListener onSocketControllerItemClickListener;
	
	public interface OnSocketItemComponentClickedListener{
		void onDeviceInfoClicked(int position);
		void onDeviceInfoLongClicked(int position);
		void onHideButtonClicked(BaseViewHolder header, int position, int viewType);
		void onItemClicked(int position);
	}
	
	
	/**
	 * The setting is stored before refreshUI because refreshUI reads it. The row is inflated with
	 * attachToRoot false, so the caller decides where contentView goes. Later reloadView calls
	 * keep this setting.
	 */
	public void loadView(BaseInfoVO deviceInfo,ViewGroup v, LayoutInflater inflater, int orientation, final EATreeItemColorEnum colorEnum, int dataPostion, 
			boolean isShaking, final AttachControllerSettingVO setting, AttachImageLoader imageLoader) {

		this.mSettingInfo = setting;
		
		contentView = (ViewGroup)inflater.inflate(R.layout.device_tree_list_item_devicecp, v, false);
		
		this.mOrientation = orientation;
		this.mPosition = dataPostion;
		
		this.infoHolder = new DeviceTreeControllerInfoViewHolder(inflater, contentView, orientation, isShaking);
		
		dragImage = (ImageView)contentView.findViewById(R.id.device_tree_list_item_controller_image);
		dragContent = contentView.findViewById(R.id.device_tree_list_item_controller_imageContent);

		ViewGroup infoContentView = infoHolder.getContentView();
		
		// The info view is inserted as child 0 of the row, with rules that place it relative to
		// the splitter image.
		refreshItemStateByOrientation(infoContentView, isShaking);

		loadBackgroundByColor(colorEnum);
		
		dragImage.setOnClickListener(onClickListener);
		dragContent.setOnClickListener(onClickListener);
		
		refreshUI(deviceInfo, colorEnum, imageLoader);
		
		contentView.setOnLongClickListener(onLongClickListener);
		
		this.infoHolder.setOnInfoClickedListener(onInfoClickedListener);
		
	
	}
	
	/**
	 * Reuses the views built by loadView for new data, orientation and position. The info view is
	 * detached first because refreshItemStateByOrientation adds it again, and Android throws if a
	 * view that still has a parent is added.
	 */
	public void reloadView(BaseInfoVO infoVO, int orientation, final EATreeItemColorEnum colorEnum, int dataPostion, boolean isShaking, AttachImageLoader imageLoader){

		ViewGroup infoContentView = infoHolder.getContentView();
		contentView.removeView(infoContentView);
		
		mOrientation = orientation;
		mPosition = dataPostion;
		infoHolder.reloadView(mOrientation, isShaking);
		
		refreshItemStateByOrientation(infoContentView, isShaking);
		loadBackgroundByColor(colorEnum);
		refreshUI(infoVO, colorEnum, imageLoader);
		
	}
	
	private void refreshItemStateByOrientation(ViewGroup infoContentView, boolean isShaking){
		
		if(mOrientation == LinearLayout.VERTICAL){
			
			// The shared CommonTreeKeysUtil.mw_param is copied into a new params object, so the
			// rules added here never change the shared instance. Vertical puts the info view left
			// of the splitter, and any other orientation puts it right of the splitter.
			RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpLeft.addRule(RelativeLayout.LEFT_OF, R.id.device_tree_list_item_spliteImg);
			lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);

			contentView.addView(infoContentView, 0 ,lpLeft);

			
		}else{
			RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpRight.addRule(RelativeLayout.RIGHT_OF, R.id.device_tree_list_item_spliteImg);
			lpRight.addRule(RelativeLayout.CENTER_VERTICAL);

			contentView.addView(infoContentView, 0 ,lpRight);
			
		}
		
	}
	
	/**
	 * Returns the setting passed to loadView, or null if loadView has not run yet.
	 */
	public AttachControllerSettingVO getSettingInfo(){
		return this.mSettingInfo;
	}
	
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum){
		
		// -1 means "no drawable mapped". Enum values not listed, such as red, reach default and
		// become 0 below, and setBackgroundResource(0) clears the background.
		int res = -1;
		switch(colorEnum){
			case orange:
				res = R.drawable.v12_device_tree_list_item_drag_orange;
				break;
			case cyan:
				res = R.drawable.v12_device_tree_list_item_drag_cyan;
				break;
			case tomato:
				res = R.drawable.v12_device_tree_list_item_drag_tomato;
				break;
			case blue:
				res = R.drawable.v12_device_tree_list_item_drag_blue;
				break;
			case crimson:
				res = R.drawable.v12_device_tree_list_item_drag_crimson;
				break;
			case indigo:
				res = R.drawable.v12_device_tree_list_item_drag_indigo;
				break;
			case close:
				res = R.drawable.v12_device_tree_list_item_drag_close;
				break;
			case offline:
				res = R.drawable.v12_device_tree_list_item_drag_offline;
				break;
			default:
				break;
		}

		dragContent.setBackgroundResource(res == -1 ? 0 : res);
	}
	
	public void refreshUI(BaseInfoVO deviceInfo,EATreeItemColorEnum colorEnum, AttachImageLoader deviceImageLoader){

		infoHolder.refreshUI(deviceInfo, colorEnum, mSettingInfo);

		// A non-null comb setting id always shows the fixed icon and skips the image loader.
		// Otherwise the loader gets the image path, the target view and the setting.
		if(mSettingInfo.getCombSettingId()!=null){
			dragImage.setImageResource(R.drawable.v13_controller_guide_tvstb_icon);
		}else{
			String imgPath = mSettingInfo.getImgFath();
			deviceImageLoader.DisplayImage(imgPath, dragImage, mSettingInfo);
		}
		
	}
	public void loadImg(String imgPath, boolean isOnline, DeviceImageLoader deviceImageLoader){
		
	}
	
	/**
	 * Shared by dragImage and dragContent. mPosition is read when the click happens, so a position
	 * changed by reloadView is the one reported.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			
			if (onSocketControllerItemClickListener != null) {
				onSocketControllerItemClickListener.onItemClick(mSettingInfo, mPosition);
			}
		}
	};
	
	/**
	 * Returns true even when no listener is set, so the long click is always consumed.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		
		public boolean onLongClick(View v) {
			
			if(onSocketControllerItemClickListener != null){
				onSocketControllerItemClickListener.onItemLongClick(mSettingInfo, mPosition);
			}
			return true;
		}
	};
	
	 /**
	  * Routes clicks from the embedded info view to the same item callbacks as the drag area, so
	  * the whole row acts as one target.
	  */
	 private DeviceTreeControllerInfoViewHolder.OnInfoClickedListener onInfoClickedListener = new DeviceTreeControllerInfoViewHolder.OnInfoClickedListener() {
		
		public void onClicked() {
			
			if(onSocketControllerItemClickListener != null){
				onSocketControllerItemClickListener.onItemClick(mSettingInfo, mPosition);
			}
			
		}

		public void onLongClicked() {
		
			if(onSocketControllerItemClickListener != null){

				onSocketControllerItemClickListener.onItemLongClick(mSettingInfo, mPosition);
				
			}
			
			
		}
	};
	
	/**
	 * Replaces any earlier listener. While it is null, clicks and long clicks are ignored.
	 */
	public void setOnSocketControllerItemClickListener(SocketTreeControllerBodyViewHolder.OnSocketControllerItemClickListener onSocketControllerItemClickListener) {
		this.onSocketControllerItemClickListener = onSocketControllerItemClickListener;
	}
	

}
