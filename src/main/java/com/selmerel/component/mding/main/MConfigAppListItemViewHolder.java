/*
 * Binds one row of the configuration list: its title, a gesture area handled by
 * MCommonGestureViewHolder, an icon chosen by the item's type, and a colored background behind the
 * icon. The constructor builds child references only when the row container is found, and
 * refreshUI relies on them. setFastCallList should be called before refreshUI for fast-call items
 * to show a contact name. Icons are drawn by one of three loaders supplied on each refreshUI call,
 * and the reused deviceInfo and settingInfo objects are overwritten on every refresh.
 */
package com.selmerel.component.mding.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.commons.imageloader.LocalAppImageLoader;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.component.mding.gesture.MCommonGestureViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.enums.mding.MdingPhoneFunc;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.velneria.vo.mding.config.MFastDialMsgInfoVO;

import java.util.List;

/**
* 类描述:配置页手势列表项
 */
public class MConfigAppListItemViewHolder extends BaseViewHolder{
	
	private ImageView mAppIcon;
	
	private ImageView mAppIcon2;
	
	private TextView mTitleTv;
	
	private View mAppImageContent;
	
	private MCommonGestureViewHolder mGestureViewHolder;
	
	private List<MFastDialMsgInfoVO> mFastCallList;
	
	/**
	 * Padding in pixels put around the icon area for type 1 and type 4 items; read once in
	 * initView, otherwise 0.
	 */
	private int deviceImgPadding = 0;
	
	/**
	 * Reused for every type 1 refresh and handed to the device loader; its image path, state and
	 * MAC are overwritten each time.
	 */
	private DeviceInfoVO deviceInfo = new DeviceInfoVO();
	
	/**
	 * Reused for every type 4 refresh; its image path and setting id are overwritten each time
	 * before it is passed to the loader.
	 */
	private AttachControllerSettingVO settingInfo = new AttachControllerSettingVO();
	
	public MConfigAppListItemViewHolder(View parent) {
		contentView = (ViewGroup) parent.findViewById(R.id.config_content_listView_itemContent);
		// Without the container, initView is skipped and every view field stays null, so refreshUI
		// or setOnGestureContentClickListener would then throw NullPointerException.
		if(contentView != null){
			initView();
		}
	}

	/**
	 * 
	 * <p>分配数据</p>
	 * @param fastCallList
	 */
	public void setFastCallList(List<MFastDialMsgInfoVO> fastCallList){
		// Kept by reference and read only when choosing the title in refreshUI.
		mFastCallList = fastCallList;
	}
	
	private void initView(){
		mAppIcon = (ImageView) contentView.findViewById(R.id.config_content_listView_itemImage);
		mAppIcon2 = (ImageView) contentView.findViewById(R.id.config_content_listView_itemImage2);
		mTitleTv = (TextView) contentView.findViewById(R.id.config_content_listView_itemTitle);
		mAppImageContent = contentView.findViewById(R.id.device_tree_list_item_ImageContent);
		
		deviceImgPadding = (int) ResourcesUtil.getDimens(contentView.getContext(), R.dimen.space_device_config_edit_img_padding);
		
		mGestureViewHolder = new MCommonGestureViewHolder(contentView);
	}
	
	
	/**
	 * 
	 * <p>设置点击监听</p>
	 * @param onGestureContentClickListener
	 */
	public void setOnGestureContentClickListener(MCommonGestureViewHolder.OnGestureContentClickListener onGestureContentClickListener){
		mGestureViewHolder.setOnGestureContentClickListener(onGestureContentClickListener);
	}
	
	/**
	 * 刷新界面
	 * @param configInfoVO
	 */
	public void refreshUI(int position,
			MConfigInfoVO configInfoVO, EATreeItemColorEnum color,
			DeviceImageLoader imageLoader,
			AttachImageLoader controller_ImageLoader, LocalAppImageLoader localAppImageLoader) {
		// For a type 2 fastcall item with a list set, one entry shows that entry's name; with two
		// entries, the item title is shown instead. Any exception here also falls back to the
		// title.
		try {
			if(configInfoVO.getType() == 2 && MdingPhoneFunc.fastcall.equals(configInfoVO.getFunctionName()) && mFastCallList != null){
				//快速拨打中只包含一个号码时，显示号码名字
				if(mFastCallList.size() == 1){
					mTitleTv.setText(mFastCallList.get(0).getName());
				} else {
					mTitleTv.setText(configInfoVO.getTitle());
				}
			} else {
				mTitleTv.setText(configInfoVO.getTitle());
			}
		} catch (Exception e) {
			mTitleTv.setText(configInfoVO.getTitle());
		}
		
		
		mGestureViewHolder.refreshUIByGesture(position, configInfoVO.getGesture(), configInfoVO);
		
		// Visibility and padding are reset first because a holder can be rebound to an item of
		// another type; otherwise padding or a hidden icon from the previous item would remain.
		// Types 1 and 4 add padding, type 2 draws into the second image view, and any other type
		// draws into the first icon without padding.
		mAppIcon2.setVisibility(View.GONE);
		mAppIcon.setVisibility(View.VISIBLE);
		mAppImageContent.setPadding(0, 0, 0, 0);
		if(configInfoVO.getType() == 1){
			//设备
			mAppImageContent.setPadding(deviceImgPadding, deviceImgPadding, deviceImgPadding, deviceImgPadding);
			deviceInfo.setImgPath(configInfoVO.getImage());
			deviceInfo.setDeviceState(true);
			deviceInfo.setDeviceMac(configInfoVO.getDeviceMac());
			imageLoader.DisplayMdingImage(configInfoVO.getImage(), true, configInfoVO.getDeviceMac() ,mAppIcon, deviceInfo, null);
		} else if(configInfoVO.getType() == 4){
			//附加功能
			mAppImageContent.setPadding(deviceImgPadding, deviceImgPadding, deviceImgPadding, deviceImgPadding);
			settingInfo.setImgFath(configInfoVO.getImage());
			settingInfo.setId(configInfoVO.getSettingId());
			controller_ImageLoader.DisplayImage(configInfoVO.getImage(), mAppIcon, settingInfo);
		} else if(configInfoVO.getType() == 2){
			mAppIcon2.setVisibility(View.VISIBLE);
			mAppIcon.setVisibility(View.GONE);
			localAppImageLoader.DisplayImage(configInfoVO.getImage(), mAppIcon2, configInfoVO);
		} else {
			localAppImageLoader.DisplayImage(configInfoVO.getImage(), mAppIcon, configInfoVO);
		}
		
		loadBackgroundByColor(color);
	}
	
	
	/**
	 * 按照颜色加载背景图
	 * @param colorEnum
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum){
		// Hands the base item drawable and the resolved color to ImageLoadUtil.toDrawablescale,
		// then wraps the result with bounds equal to the base drawable's intrinsic size.
		Context context = mAppIcon.getContext();

		Drawable img = ResourcesUtil.getDrawable(context, R.drawable.vm_config_main_item_image_icon);
		int color = loadBackgroundColor(colorEnum, context);

		Bitmap retImg = ImageLoadUtil.toDrawablescale(color, img);
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), retImg);
		drawable.setBounds(0, 0, img.getIntrinsicWidth(),img.getIntrinsicHeight());

		mAppImageContent.setBackgroundDrawable(drawable);

	}


	/**
	 * 取得颜色枚举对应的背景色，未知颜色返回0
	 * @param colorEnum
	 * @param context
	 * @return
	 */
	private int loadBackgroundColor(EATreeItemColorEnum colorEnum, Context context) {
		// Enum values with no case leave color at 0; a null colorEnum makes the switch throw
		// NullPointerException.
		int color = 0;

		switch(colorEnum){
		case orange: color = ResourcesUtil.getColor(context, R.color.item_bg_orange);break;
		case cyan:color = ResourcesUtil.getColor(context, R.color.item_bg_cyan);break;
		case tomato:color = ResourcesUtil.getColor(context, R.color.item_bg_tomato);break;
		case blue:color = ResourcesUtil.getColor(context, R.color.item_bg_blue);break;
		case crimson:color = ResourcesUtil.getColor(context, R.color.item_bg_crimson);break;
		case indigo:color = ResourcesUtil.getColor(context, R.color.item_bg_indigo);break;
		case red:color = ResourcesUtil.getColor(context, R.color.item_bg_red);break;
		case close:color = ResourcesUtil.getColor(context, R.color.item_bg_grey);break;
		case offline:color = ResourcesUtil.getColor(context, R.color.item_bg_offline);break;
		default:break;
		}
		return color;
	}


}
