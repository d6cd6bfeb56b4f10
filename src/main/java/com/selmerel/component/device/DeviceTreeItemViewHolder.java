/*
 * Builds and refreshes one row of a device tree list. It puts six sub-holders (device info, hidden
 * key panel, controller body, socket jacks, socket control title and socket attachments) into the
 * row's views. It forwards their callbacks to a single OnItemComponentClickedListener. loadView
 * must run first, because it creates every sub-holder and looks up the views that reloadView,
 * refreshUI and the refresh*UI methods use. reloadView takes the info and hidden panels out,
 * reloads them and puts them back in the order the split orientation asks for. The drag area's
 * background follows the color enum, and the device picture is drawn by a loader chosen from the
 * device type code.
 */
package com.selmerel.component.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.CameraImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.commons.imageloader.JackImageLoader;
import com.selmerel.commons.imageloader.LampImageLoader;
import com.selmerel.commons.imageloader.MangoImageLoader;
import com.selmerel.commons.imageloader.SocketImageLoader;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.component.socket.SocketTreeAttachViewHolder;
import com.selmerel.component.socket.SocketTreeControlTitleViewHolder;
import com.selmerel.component.socket.SocketTreeJackViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.socket.JackInfoVO;

import java.util.List;

public class DeviceTreeItemViewHolder extends BaseViewHolder {


	/**
	 * Device info panel; refreshItemStateByOrientation always adds its content view to the row.
	 */
	private DeviceTreeInfoViewHolder infoHolder;
	private DeviceTreeControllerBodyViewHolder controllerHolder;
	/**
	 * Hidden key panel; its content view is added to the row only outside edit mode (isShaking
	 * false).
	 */
	private DeviceTreeAttachViewHolder hideHolder;
	private SocketTreeJackViewHolder jackHolder;//插座holder
	private SocketTreeControlTitleViewHolder socketControllerTitleHolder;//插座控制标题holder 
	private SocketTreeAttachViewHolder socketAttachHolder;//插座挂件holder
	private RelativeLayout.LayoutParams ww_param = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);//布局参数
	/**
	 * Rounded bitmap cached by loadDefaultDrawable, decoded on first use only.
	 */
	private Bitmap defaultDrawable;
	/**
	 * Only the value 1 takes the stacked branch in refreshItemStateByOrientation; every other
	 * value gets the side-by-side layout.
	 */
	private int mOrientation;//0:左右分屏，1:上下分屏
	private ImageView dragImage;
	private ImageView spliteImage;
	private View dragContent;
	private OnItemComponentClickedListener itemClickListener;
	/**
	 * Row data position that the internal listeners hand to itemClickListener for row clicks, info
	 * clicks and hidden key presses. loadView and reloadView both update it, so a reused row
	 * reports its current position.
	 */
	private int mPosition;
	
	//控制设备和插座的设备背景色，根据设备状态而定
	public void loadBackgroundByColor(EATreeItemColorEnum tempeColor){
		// An enum constant not listed below leaves this at -1, and the background is then cleared.
		int drawableId = -1;
		// dragContent is set in loadView, so this method needs loadView to have run. A null
		// tempeColor throws NullPointerException at the switch.
		switch (tempeColor) {
		case orange:
			drawableId = R.drawable.v12_device_tree_list_item_drag_orange;
			break;
		case cyan:
			drawableId = R.drawable.v12_device_tree_list_item_drag_cyan;
			break;
		case tomato:
			drawableId = R.drawable.v12_device_tree_list_item_drag_tomato;
			break;
		case blue:
			drawableId = R.drawable.v12_device_tree_list_item_drag_blue;
			break;
		case crimson:
			drawableId = R.drawable.v12_device_tree_list_item_drag_crimson;
			break;
		case indigo:
			drawableId = R.drawable.v12_device_tree_list_item_drag_indigo;
			break;
		case close:
			drawableId = R.drawable.v12_device_tree_list_item_drag_close;
			break;
		case offline:
			drawableId = R.drawable.v12_device_tree_list_item_drag_offline;
			break;
		default:
			break;
		}
		dragContent.setBackgroundResource(drawableId == -1 ? 0 : drawableId);
	}
	
	/**按分屏方向摆放设备信息和隐藏面板
	 * @param hideContentView
	 * @param infoContentView
	 * @param isShaking
	 */
	private void refreshItemStateByOrientation(ViewGroup hideContentView,
			ViewGroup infoContentView,boolean isShaking) {
		
		// With value 1 the info panel (mw_param size) sits left of the splitter image and the
		// hidden panel (ww_param size) sits right of it. The else branch swaps the sides and keeps
		// the same sizes.
		if (mOrientation == 1) {//上下分屏
			// The copy constructor makes a new params object, so the rules added below do not
			// change the shared CommonTreeKeysUtil params.
			RelativeLayout.LayoutParams mPams = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			mPams.addRule(RelativeLayout.LEFT_OF, R.id.device_tree_list_item_spliteImg);
			mPams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			RelativeLayout.LayoutParams wPams = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
			wPams.addRule(RelativeLayout.RIGHT_OF, R.id.device_tree_list_item_spliteImg);
			wPams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			// Info goes in at child index 0 and the hidden panel at index 1. addView throws if a
			// view still has a parent, so callers must take both views out first, as reloadView
			// does.
			contentView.addView(infoContentView, 0, mPams);
			if(!isShaking){
				contentView.addView(hideContentView, 1, wPams);
			}
			
		}else{
			
			// Side-by-side layout: the hidden panel is on the left of the splitter and the info
			// panel fills the right.
			RelativeLayout.LayoutParams wPams = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.ww_param);
			wPams.addRule(RelativeLayout.LEFT_OF, R.id.device_tree_list_item_spliteImg);
			wPams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			RelativeLayout.LayoutParams mPams = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			mPams.addRule(RelativeLayout.RIGHT_OF, R.id.device_tree_list_item_spliteImg);
			mPams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			contentView.addView(infoContentView, 0, mPams);
			if(!isShaking){
				contentView.addView(hideContentView, 1, wPams);
			}
			
		}
	}
	
	/**完成view的加载
	 * @param aView
	 * @param inflater
	 * @param selectedOrientation 屏幕方向：0 左右分屏，1上下分屏
	 * @param tempeColor 设备枚举类
	 * @param oem 隐藏面板状态
	 */
	public void loadView(ViewGroup aView,LayoutInflater inflater,int selectedOrientation, EATreeItemColorEnum tempeColor,
			int oem,int dataPostion,boolean isShaking, List<AttachControllerSettingVO> settingInfos,
			List<JackInfoVO> jackInfos,List<AttachmentInfo> attachList,List<AttachControllerSettingVO> socketSettings,int socketControlState
	
	){
		// Sets the inherited contentView field; every later view lookup and every panel insert in
		// this class uses it.
		this.contentView = (ViewGroup) aView.findViewById(R.id.device_tree_list_item_devicecontent);
		mOrientation = selectedOrientation;
		mPosition = dataPostion;
		// tempeColor and oem (the panel state) go to the hidden panel holder; the info holder gets
		// only the orientation and edit flag.
		hideHolder = new DeviceTreeAttachViewHolder(inflater, contentView, selectedOrientation, tempeColor, oem);
		hideHolder.setOnTreeAttachClickedListener(treeAttachClickedListener);//响应隐藏面板按键
		
		infoHolder = new DeviceTreeInfoViewHolder(inflater, contentView, selectedOrientation, isShaking);
		infoHolder.setOnInfoClickedListener(onInfoClickedListener);//实现设备info的点击事件
		
		// The controller, jack, control title and attachment holders get the whole row (aView)
		// rather than contentView. Each one keeps dataPostion for its own callbacks.
		controllerHolder = new DeviceTreeControllerBodyViewHolder(inflater,aView,settingInfos,dataPostion);//构造holder
		controllerHolder.setOnControllerItemClickListener(onControllerItemClickListener);
		
		jackHolder = new SocketTreeJackViewHolder(inflater, aView, jackInfos,dataPostion);
		jackHolder.setOnJackItemClickListener(onJackItemClickListener);
		
		socketControllerTitleHolder= new SocketTreeControlTitleViewHolder(inflater, aView, dataPostion,socketControlState,socketSettings);
		socketControllerTitleHolder.setOnSocketControlTitleItemClickListener(onSocketControllerTitleItemClickListener);
		
		socketAttachHolder = new SocketTreeAttachViewHolder(inflater, aView, attachList,dataPostion);
		socketAttachHolder.setOnSocketAttachItemClickListener(onSocketAttachItemClickListener);
		
		
		// These three lookups must come before refreshItemStateByOrientation and
		// loadBackgroundByColor; the latter and refreshUI draw into dragContent and dragImage.
		dragImage = (ImageView) contentView.findViewById(R.id.device_tree_list_item_image);
		dragContent = contentView.findViewById(R.id.device_tree_list_item_ImageContent);
		spliteImage = (ImageView) contentView.findViewById(R.id.device_tree_list_item_spliteImg);
		
		ViewGroup hideContentView = hideHolder.getContentView();
		
		ViewGroup infoContentView = infoHolder.getContentView();
		
		// The item click listener is only installed in edit mode. reloadView clears it when the
		// row leaves edit mode.
		if(isShaking){//编辑模式
			contentView.setOnClickListener(clickListener);
		}
		// Places the panels for the chosen orientation, then colors the drag area.
		refreshItemStateByOrientation(hideContentView,infoContentView,isShaking);
		loadBackgroundByColor(tempeColor);
	}
	
	/**设备分屏模式改变时，重新加载view
	 * @param selectedOrientation
	 * @param oem
	 * @param dataPostion
	 * @param isShaking
	 */
	public void reloadView(int selectedOrientation,EATreeItemColorEnum tempeColor,
			int oem,int dataPostion, boolean isShaking){
		// Both panels are taken out before being added again, because
		// refreshItemStateByOrientation calls addView, which fails on a view that still has a
		// parent. In edit mode the hidden panel stays out.
		ViewGroup hideContentView = hideHolder.getContentView();
		ViewGroup infoContentView = infoHolder.getContentView();
		contentView.removeView(hideContentView);
		contentView.removeView(infoContentView);
		
		mOrientation = selectedOrientation;
		mPosition = dataPostion;
		
		// The sub-holders rebuild for the new orientation before their views go back into the row.
		hideHolder.reloadView(mOrientation, tempeColor, oem);
		infoHolder.reloadView(mOrientation, isShaking);
		
		if(isShaking){//编辑模式
			contentView.setOnClickListener(clickListener);
		}else{
			// Clears the edit-mode click handler, so a row that leaves edit mode stops sending
			// onItemClicked.
			contentView.setOnClickListener(null);
		}
		refreshItemStateByOrientation(hideContentView,infoContentView,isShaking);
		loadBackgroundByColor(tempeColor);
	}
	
	/** 刷新设备item的信息、隐藏面板和设备图片
	 * @param device从调用此方法的activity中传过来的BaseInfoVO
	 */
	public void refreshUI(BaseInfoVO device,EATreeItemColorEnum tempeColor,
			DeviceImageLoader imageLoader,CameraImageLoader cameraLoader,SocketImageLoader socketLoader,LampImageLoader lampLoader,MangoImageLoader mangoLoader){
		// Needs loadView to have created infoHolder and hideHolder and found dragImage.
		infoHolder.refreshUI(device,tempeColor);
		hideHolder.refreshUI(device);
		String deviceImgUrl = device.getImgPath();
		boolean isDeviceOnline = device.getDeviceState();
		String deviceMac = device.getDeviceMac();
		// Constant-first equals sends a null type code to the generic loader instead of throwing.
		// For example, "02" goes to lampLoader, while a code that is not listed, such as "05",
		// goes to imageLoader. Every loader gets the same five arguments.
		if("13".equals(device.getType())){//摄像机
			cameraLoader.DisplayImage(deviceImgUrl, isDeviceOnline, deviceMac, dragImage,device);
		}else if("02".equals(device.getType())){//灯
			lampLoader.DisplayImage(deviceImgUrl, isDeviceOnline, deviceMac, dragImage,device);
		}else if("11".equals(device.getType())){//插座
			socketLoader.DisplayImage(deviceImgUrl, isDeviceOnline, deviceMac, dragImage,device);
		}else if("16".equals(device.getType())){
			mangoLoader.DisplayImage(deviceImgUrl, isDeviceOnline, deviceMac, dragImage, device);
		}else{//其他
			imageLoader.DisplayImage(deviceImgUrl, isDeviceOnline, deviceMac, dragImage,device);
		}
	}
	
	/**刷新设备item控制面板
	 * @param device
	 * @param aView
	 * @param inflater
	 * @param selectedOrientation
	 * @param tempeColor
	 * @param dataPostion
	 * @param isShaking
	 * @param imageLoader
	 */
	public void refreshControllerUI(BaseInfoVO device,ViewGroup aView,
			LayoutInflater inflater,int selectedOrientation, EATreeItemColorEnum tempeColor,int dataPostion,boolean isShaking,AttachImageLoader imageLoader){
		// Passes through to the holder that loadView created.
		controllerHolder.refreshUI(inflater,device,tempeColor,selectedOrientation,dataPostion,isShaking,imageLoader);
	}
	
	/**插座Jack更新列表ui
	 * @param device
	 * @param aView
	 * @param inflater
	 * @param selectedOrientation
	 * @param tempeColor
	 * @param dataPostion
	 * @param isShaking
	 * @param imageLoader
	 */
	public void refreshJackUI(BaseInfoVO device,ViewGroup aView,
			LayoutInflater inflater,int selectedOrientation, EATreeItemColorEnum tempeColor,int dataPostion,boolean isShaking, JackImageLoader imageLoader){
		// Passes through to the jack holder that loadView created.
		jackHolder.refreshUI(inflater,device,tempeColor,selectedOrientation,dataPostion,isShaking, imageLoader);
	}
	/**刷新插座控制标题
	 * @param device
	 * @param aView
	 * @param inflater
	 * @param selectedOrientation
	 * @param tempeColor
	 * @param dataPostion
	 * @param isShaking
	 * @param imageLoader
	 */
	public void refreshSocketControllerTitleUI(BaseInfoVO device,ViewGroup aView,
			LayoutInflater inflater,int selectedOrientation, EATreeItemColorEnum tempeColor,int dataPostion,boolean isShaking, AttachImageLoader imageLoader){
		// Passes through to the socket control title holder.
		socketControllerTitleHolder.refreshUI(inflater,device,tempeColor,selectedOrientation,dataPostion,isShaking, imageLoader);
	}
	/**刷新插座挂件UI
	 * @param device
	 * @param aView
	 * @param inflater
	 * @param selectedOrientation
	 * @param tempeColor
	 * @param dataPostion
	 * @param isShaking
	 */
	public void refreshSocketAttachUI(BaseInfoVO device,ViewGroup aView,
			LayoutInflater inflater,int selectedOrientation, EATreeItemColorEnum tempeColor,int dataPostion,boolean isShaking){
		// Passes through to the socket attachment holder.
		socketAttachHolder.refreshUI(inflater,device,tempeColor,selectedOrientation,dataPostion,isShaking);
	}
	
	public void loadImg(String deviceImgUrl,boolean isDeviceOnline,DeviceImageLoader imageLoader){
	}
	
	/**
	 * Decodes the template drawable and rounds its corners with a 2.0F radius only when nothing is
	 * cached, so later calls reuse the first bitmap.
	 */
	private void loadDefaultDrawable(Context context){
		if(defaultDrawable == null){
			defaultDrawable = BitmapFactory.decodeResource(context.getResources(), R.drawable.device_edit_template);
			defaultDrawable = ImageLoadUtil.getRoundedCornerBitmap(defaultDrawable, 2.0F);
		}
	}
	
	/**
	 * Sends the key along with this row's current mPosition, not a position from the panel.
	 */
	private DeviceTreeAttachViewHolder.OnTreeAttachClickedListener treeAttachClickedListener = new DeviceTreeAttachViewHolder.OnTreeAttachClickedListener() {
	
		@Override
		public void onKeyClicked(BaseViewHolder holder, int functionkey) {//点击设备隐藏面板里的功能按键
			if(itemClickListener != null){
				itemClickListener.onHideButtonClicked(holder, functionkey, mPosition);
			}
		}	
	};
	
	/**
	 * Installed on contentView only in edit mode; reports the row's mPosition.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		

		@Override
		public void onClick(View v) {
			if(itemClickListener != null){
				itemClickListener.onItemClicked(mPosition);
			}
		}
		
	};
	
	/**
	 * Both info callbacks take no arguments, so the row position comes from mPosition.
	 */
	private DeviceTreeInfoViewHolder.OnInfoClickedListener onInfoClickedListener = new DeviceTreeInfoViewHolder.OnInfoClickedListener() { 
		@Override
		public void onLongClicked() {//设备infoholder的接口回调,响应长按设备信息
			if(itemClickListener != null){
				itemClickListener.onDeviceInfoLongClicked(mPosition);
			}
		}	

		@Override
		public void onClicked() {//响应点击设备信息
			if(itemClickListener != null){
				itemClickListener.onDeviceInfoClicked(mPosition);
			}
			
		}
		
	};
	
	/**
	 * Null is allowed; every forwarding callback checks for null and drops the event.
	 */
	public void setOnItemComponentClickedListener(OnItemComponentClickedListener listener){
		itemClickListener = listener;
	}
	/**
	 * Receives every event from the row and its sub-holders. Each method carries a data position,
	 * which comes either from mPosition or from the sub-holder that raised the event.
	 */
	public interface OnItemComponentClickedListener{
		/**点击隐藏面板的功能按键
		 * @param holder
		 * @param functionId
		 * @param dataPosition
		 */
		public void onHideButtonClicked(BaseViewHolder holder,int functionId,int dataPosition);
		/**在编辑模式下，点击item
		 * @param dataPosition
		 */
		public void onItemClicked(int dataPosition);
		/**点击设备info
		 * @param dataPostion
		 */
		public void onDeviceInfoClicked(int dataPostion);
		/**长按设备info
		 * @param dataPostion
		 */
		public void onDeviceInfoLongClicked(int dataPostion);
		
		/**编辑控制器面板的控制项
		 * @param settingInfo
		 * @param dataPosition
		 */
		public void onControllerLongClicked(AttachControllerSettingVO settingInfo,int dataPosition);
		
		/**点击控制器面板的控制项
		 * @param settingInfo
		 * @param dataPosition
		 */
		public void onControllerClicked(AttachControllerSettingVO settingInfo,int dataPosition);
		
		/**添加控制项
		 * @param dataPosition
		 */
		public void onControllerAdd(int dataPosition);
		
		//点击插座的Jack条目
		public void onJackInfoClicked(JackInfoVO jackInfo,int position,int dataPosition);
		/**对插座进行操作
		 * @param jackInfoVO
		 * @param operate
		 * @param dataPosition
		 */
		public void onJackOperate(JackInfoVO jackInfoVO,int operate,int dataPosition);
		//长按插座的Jack条目
		public void onJackInfoLongClicked(JackInfoVO jackInfo,int position,int dataPosition);
		
		//插座标题区的点击事件
		public void onSocketControllerTitle(BaseViewHolder holder,int dataPosition);
		
		//获取插座控制命令
		public void onSocketControllerClicked(AttachControllerSettingVO settingInfo,int dataPosition);
		
		//编辑插座控制命令
		public void onSocketControllerLongClicked(AttachControllerSettingVO settingInfo,int dataPosition);
		
		//添加插座控制项
		public void onSocketControllerAdd(int dataPosition);
		
		//获取插座的挂件
		public void onSocketAttach(int dataPosition);
		
		
	}
	
	/**
	 * Long clicks are ignored. A click forwards only the position the sub-holder reports, and the
	 * AttachmentInfo is dropped.
	 */
	private SocketTreeAttachViewHolder.OnSocketAttachItemClickListener onSocketAttachItemClickListener = new SocketTreeAttachViewHolder.OnSocketAttachItemClickListener() {
		
		@Override
		public void onItemLongClick(AttachmentInfo attachInfo, int position) {
			
		}
		
		@Override
		public void onItemClick(AttachmentInfo attachInfo, int position) {
			if(itemClickListener != null){
				itemClickListener.onSocketAttach(position);
			}
		}
	};
	
	/**
	 * Forwards title-area events using the dataPosition the sub-holder reports. The int-only long
	 * click is ignored.
	 */
	private SocketTreeControlTitleViewHolder.OnSocketControlTitleItemClickListener onSocketControllerTitleItemClickListener = new SocketTreeControlTitleViewHolder.OnSocketControlTitleItemClickListener() {
		
		@Override
		public void onSocketAdd(int dataPosition) {
			if(itemClickListener != null){
				itemClickListener.onSocketControllerAdd(dataPosition);
			}
		}
		
		@Override
		public void onItemLongClick(AttachControllerSettingVO settingInfo, int dataPosition) {
			if(itemClickListener != null){
				itemClickListener.onSocketControllerLongClicked(settingInfo, dataPosition);
			}
		}
		
		@Override
		public void onItemClick(AttachControllerSettingVO settingInfo, int dataPosition) {
			if(itemClickListener != null){
				itemClickListener.onSocketControllerClicked(settingInfo, dataPosition);
			}
		}
		@Override
		public void onItemClick(BaseViewHolder holder, int dataPosition) {//插座标题控制区的点击
			if(itemClickListener != null){
				itemClickListener.onSocketControllerTitle(holder, dataPosition);
			}
		}
		@Override
		public void onItemLongClick(int dataPosition) {
			
		}
	};
	
	/**
	 * onSocketOperate's position argument is passed as the operate argument of onJackOperate.
	 */
	private SocketTreeJackViewHolder.OnJackItemClickListener onJackItemClickListener = new SocketTreeJackViewHolder.OnJackItemClickListener() {
		@Override
		public void onItemLongClick(JackInfoVO jackInfo, int position, int dataPosition) {
			if(itemClickListener != null){
				itemClickListener.onJackInfoLongClicked(jackInfo, position, dataPosition);
			}
		}
		@Override
		public void onItemClick(JackInfoVO jackInfo, int position, int dataPosition) {//响应点击插座jack条目
			if(itemClickListener != null){
				itemClickListener.onJackInfoClicked(jackInfo,position,dataPosition);
			}
		}
		@Override
		public void onSocketOperate(JackInfoVO jackInfo, int position, int dataPosition) {
			if(itemClickListener != null){
				itemClickListener.onJackOperate(jackInfo, position, dataPosition);
			}
		}
	};
	
	/**
	 * Forwards controller body events unchanged, using the sub-holder's dataPosition.
	 */
	private DeviceTreeControllerBodyViewHolder.OnControllerItemClickListener onControllerItemClickListener = new DeviceTreeControllerBodyViewHolder.OnControllerItemClickListener() {
		
		@Override
		public void onItemLongClick(AttachControllerSettingVO settingInfo,int dataPosition) {
			if(itemClickListener != null){
				itemClickListener.onControllerLongClicked(settingInfo, dataPosition);
			}
		}
		
		@Override
		public void onItemClick(AttachControllerSettingVO settingInfo,int dataPosition) {
			if(itemClickListener != null){
				itemClickListener.onControllerClicked(settingInfo, dataPosition);
			}
		}
		@Override
		public void onAdd(int dataPosition) {
			if(itemClickListener != null){
				itemClickListener.onControllerAdd(dataPosition);
			}
		}
	};
}
