/*
 * Binds one device or socket to its control panel. The constructor finds the panel inside a root
 * view and wires the four buttons and the sliding drawer. setDeviceInfo or setSocketInfo fill the
 * info rows and the icon, and setAttachImg picks the attachment button art. A toggle tap starts
 * the circle animation and asks the listener for the opposite of curFlag. The caller later calls
 * opComplete or opSocketComplete, which reread the on/off state from the stored model and redraw
 * the button through updateOpImg.
 */
package com.selmerel.component.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.SingleButton;
import com.selmerel.view.ColorCircleView;
import com.selmerel.view.RoundAngleImageView;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;

import java.io.File;

@SuppressLint("ResourceAsColor")
public class DeviceOperateHolder {
	private Context context;
	private View contentView;
	private ColorCircleView circleView;
	private ImageButton opButton;
	private ImageButton op_attachButton;
	private ImageButton clockButton;
	private ImageButton editButton;
	private LinearLayout noline_linear;

	private SlidingDrawer slidingDrawer;
	private LinearLayout handle;
	private ImageView devicepage_btn_shangla;
	private ImageView splite_left;

	private RoundAngleImageView icon;
	private ImageView lock;
	private TextView title;
	private TextView location;
	private TextView type;
	private TextView id;

	/**
	 * Folder paths joined with an image file name in setDeviceInfo and setSocketInfo;
	 * ImageLoadUtil.isTemplateImg decides which one is used.
	 */
	private String mImageFolder;
	private String mTemplateFolder;

	/**
	 * Last model passed in: opComplete needs mDevice, opSocketComplete needs mJackInfo, and the
	 * drawer callbacks report mDevice's MAC only while mDevice is set.
	 */
	private DeviceInfoVO mDevice;
	private SocketInfoVO mSocket;
	private JackInfoVO mJackInfo;

	private int curFlag;// 当前状态，0开灯，1关灯

	/**
	 * Receives button and drawer events; every call site checks it for null, so with no listener
	 * attached the events are simply dropped.
	 */
	private OnOperatingListener onOperateingListener;

	/**
	 * One listener shared by the four buttons, dispatching on the clicked view's id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int Id = v.getId();
			switch (Id) {
			case R.id.device_operate_opbtn:
				// Every branch, the default one included, passes the view to SingleButton.ondelay
				// with 600 before doing anything else.
				SingleButton.ondelay(v, 600);
				// The wait animation starts at once. The toggle asks for the opposite of the
				// current state, so curFlag 0 (on) leads to onCloseClicked and 1 leads to
				// onOpenClicked. curFlag does not change here; only opComplete, opSocketComplete
				// or setCurFlag change it.
				opStart();
				if (onOperateingListener != null) {
					if (curFlag == 0)
						onOperateingListener.onCloseClicked();
					else
						onOperateingListener.onOpenClicked();
				}
				break;
			case R.id.device_operate_attach:
				SingleButton.ondelay(v, 600);
				if (onOperateingListener != null) {
					onOperateingListener.onAttachClicked();
				}
				break;
			case R.id.device_operate_clock:
				SingleButton.ondelay(v, 600);
				if (onOperateingListener != null) {
					onOperateingListener.onClockClicked();
				}
				break;
			case R.id.device_operate_edit:
				SingleButton.ondelay(v, 600);
				if (onOperateingListener != null) {
					onOperateingListener.onEditClicked();
				}
				break;
			default:
				SingleButton.ondelay(v, 600);
				break;
			}
		}

	};

	/**
	 * Only the view with id device_operate_opContent inside rootContentView is searched for. If it
	 * is absent, initView is skipped and every view field stays null, so the public methods, which
	 * use these fields directly, need it to be present.
	 */
	public DeviceOperateHolder(Context context, View rootContentView,
			String template, String img) {
		this.context = context;
		contentView = rootContentView
				.findViewById(R.id.device_operate_opContent);
		mTemplateFolder = template;
		mImageFolder = img;
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		circleView = (ColorCircleView) contentView
				.findViewById(R.id.device_operate_opBg);
		opButton = (ImageButton) contentView
				.findViewById(R.id.device_operate_opbtn);
		op_attachButton = (ImageButton) contentView
				.findViewById(R.id.device_operate_attach);
		splite_left = (ImageView) contentView
				.findViewById(R.id.device_operate_splite_left);
		clockButton = (ImageButton) contentView
				.findViewById(R.id.device_operate_clock);
		editButton = (ImageButton) contentView
				.findViewById(R.id.device_operate_edit);

		noline_linear = (LinearLayout) contentView
				.findViewById(R.id.device_online_linear);
		slidingDrawer = (SlidingDrawer) contentView
				.findViewById(R.id.slidingdrawer);
		handle = (LinearLayout) contentView.findViewById(R.id.handle);

		devicepage_btn_shangla = (ImageView) contentView
				.findViewById(R.id.devicepage_btn_shangla);

		icon = (RoundAngleImageView) contentView
				.findViewById(R.id.device_list_icon);
		lock = (ImageView) contentView.findViewById(R.id.device_list_lock);
		title = (TextView) contentView
				.findViewById(R.id.device_operate_info_title);
		location = (TextView) contentView
				.findViewById(R.id.device_operate_info_location);
		type = (TextView) contentView
				.findViewById(R.id.device_operate_info_type);
		id = (TextView) contentView.findViewById(R.id.device_operate_info_ID);

		// The handle image shows the opposite action: a closed drawer gets the open art and an
		// open drawer the close art. The listener gets the device MAC only when a device is bound.
		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

					@Override
					public void onDrawerClosed() {
						devicepage_btn_shangla.setBackgroundResource(R.drawable.v12_device_mian_open);
						if (onOperateingListener != null && mDevice != null)
							onOperateingListener.onSlidingMenuChanged(mDevice.getDeviceMac(),false);
					}
				});
		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						devicepage_btn_shangla.setBackgroundResource(R.drawable.v12_device_mian_close);
						if (onOperateingListener != null && mDevice != null)
							onOperateingListener.onSlidingMenuChanged(mDevice.getDeviceMac(),true);
					}
				});

		// Only these four buttons share onClickListener; SlidingDrawer handles its own handle.
		opButton.setOnClickListener(onClickListener);
		op_attachButton.setOnClickListener(onClickListener);
		clockButton.setOnClickListener(onClickListener);
		editButton.setOnClickListener(onClickListener);


	}

	/**
	 * 1 hides the drawer; any other value, 0 included, shows it.
	 */
	public void setVisableInfo(int slidingDrawerInfo) {
		if (slidingDrawerInfo == 1)
			slidingDrawer.setVisibility(View.GONE);
		else
			slidingDrawer.setVisibility(View.VISIBLE);
	}


	public void setDeviceInfo(DeviceInfoVO device) {
		mDevice = device;
		// A non-empty remark wins over the stock title; null or "" falls back to getDeviceTitle.
		String Title = device.getDeviceRemark();
		if (Title == null || Title.equals("")) {
			Title = device.getDeviceTitle();
		}
		String Type = device.getDeviceType();
		String Place = device.getPlace();
		if (Place == null)
			Place = "";
		String Floor = EAFloorEnum.fromValue(device.getFloor()).toString();
		String ID = device.getDeviceMac();
		String filename = device.getImgPath();
		boolean islock = device.isLocked();

		title.setText(Title);
		// Floor text and place are joined with no separator. Because a null place became "" above,
		// only the floor shows rather than the word null.
		location.setText(Floor+Place);
		type.setText(Type);
		id.setText("ID:" + ID);

		if (islock) {
			lock.setImageResource(R.drawable.v12_device_operate_info_lock);
		} else {
			lock.setImageResource(R.drawable.v12_device_operate_info_unlock);
		}

		// A stored file name is looked up under the template folder or the image folder. With no
		// file name, type "16" gets mango_icon and any other type gets the template drawable.
		if (filename != null && !filename.equals("")) {

			String img_url = "";
			if (ImageLoadUtil.isTemplateImg(context, filename)) {
				img_url = mTemplateFolder + File.separator + filename;
			} else {
				img_url = mImageFolder + File.separatorChar + filename;
			}
			getImg(img_url);

		} else {
			
			if ("16".equals(device.getType()))
			{
				icon.setImageResource(R.drawable.mango_icon);
			}
			else
			{
				icon.setImageResource(R.drawable.device_edit_template);
			}
		}
		
		
		// Both views are reset to visible on every call before type "16" hides them, so reusing
		// the holder for another device does not leave them hidden.
		op_attachButton.setVisibility(View.VISIBLE);
		splite_left.setVisibility(View.VISIBLE);
		if ("16".equals(device.getType()))
		{
			op_attachButton.setVisibility(View.GONE);
			splite_left.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same display steps as setDeviceInfo, but the fallback icon has no type "16" case
	 * and the attach button's visibility is left as it was. mDevice is not set here, so the drawer
	 * callbacks fire only if setDeviceInfo ran earlier.
	 */
	public void setSocketInfo(SocketInfoVO socket,
			JackInfoVO jackInfo) {
		mSocket = socket;
		mJackInfo = jackInfo;
		String Title = mSocket.getDeviceRemark();
		if (Title == null || Title.equals("")) {
			Title = mSocket.getDeviceTitle();
		}
		String Type = mSocket.getDeviceType();
		String Place = mSocket.getPlace();
		if (Place == null)
			Place = "";
		String Floor = EAFloorEnum.fromValue(mSocket.getFloor()).toString();
		String ID = mSocket.getDeviceMac();
		String filename = mSocket.getImgPath();
		boolean islock = mSocket.isLocked();

		title.setText(Title);
		location.setText( Floor+Place);
		type.setText(Type);
		id.setText("ID:" + ID);

		if (islock) {
			lock.setImageResource(R.drawable.v12_device_operate_info_lock);
		} else {
			lock.setImageResource(R.drawable.v12_device_operate_info_unlock);
		}

		if (filename != null && !filename.equals("")) {

			String img_url = "";
			if (ImageLoadUtil.isTemplateImg(context, filename)) {
				img_url = mTemplateFolder + File.separator + filename;
			} else {
				img_url = mImageFolder + File.separatorChar + filename;
			}
			getImg(img_url);

		} else {
			icon.setImageResource(R.drawable.device_edit_template);
		}
	}
	
	/**
	 * inJustDecodeBounds false means a full bitmap is decoded at the file's own size. A missing
	 * file shows the template drawable. A file that exists but cannot be decoded makes decodeFile
	 * return null, which clears the icon.
	 */
	private void getImg(String Url) {// 将存储卡的图片转成bitmap
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;

		File f = new File(Url);
		if (f.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(Url, opts);
			icon.setImageBitmap(bm);
		} else {
			icon.setImageResource(R.drawable.device_edit_template);
		}

	}

	/**
	 * Picks the attach button background from the attachment's type code. Code 00010000, an
	 * unknown code and a null attach all end on the add-attachment art.
	 */
	public void setAttachImg(JsonDeviceAttachInfo attach, boolean isOnLine) {
		if (attach != null) {
			String type = attach.getType();
			if (type.equals("01010000")) {// 红外
				op_attachButton
						.setBackgroundResource(R.drawable.v12_device_operate_edit_body);
			} else if (type.equals("02010000")) {// 可燃气
				op_attachButton
						.setBackgroundResource(R.drawable.v12_device_operate_edit_gas);
			} else if (type.equals("03010000")) {// 综合控制器
				op_attachButton
						.setBackgroundResource(R.drawable.v12_device_operate_edit_controller);
			} else if (type.equals("02020000")) {// 甲烷
				op_attachButton
						.setBackgroundResource(R.drawable.v12_device_operate_edit_methane);
			} else if (type.equals("02030000")) {// 煙感
				op_attachButton
						.setBackgroundResource(R.drawable.v12_device_operate_edit_smoke);
			} else if (type.equals("04010000")) {// 温湿傳感器
				op_attachButton
						.setBackgroundResource(R.drawable.v12_device_operate_edit_temperature);
			} else if (type.equals("02040000")) {// 甲醛
				op_attachButton
						.setBackgroundResource(R.drawable.v12_device_operate_edit_methanal);
			} else if (type.equals("00010000")) {// 空
				op_attachButton
						.setBackgroundResource(R.drawable.v12_device_operate_edit_addattach);
			} else {
				op_attachButton
						.setBackgroundResource(R.drawable.v12_device_operate_edit_addattach);
			}
		} else {
			op_attachButton
					.setBackgroundResource(R.drawable.v12_device_operate_edit_addattach);
		}
	}

	public void opComplete(boolean isOnLine) {
		// A device that is on maps to 0 and one that is off maps to 1. The circle stops on that
		// state before the button art is redrawn. Needs mDevice set by setDeviceInfo.
		curFlag = mDevice.isTurnOn() ? 0 : 1;
		circleView.stop(curFlag);
		updateOpImg(isOnLine);
	}

	public void opSocketComplete(boolean isOnLine) {
		// Socket counterpart: the open state comes from the jack passed to setSocketInfo, not from
		// the socket.
		curFlag = mJackInfo.isOpen() ? 0 : 1;
		circleView.stop(curFlag);
		updateOpImg(isOnLine);
	}
	
	/**
	 * Offline overrides the on/off art. With curFlag 0 and isOnLine false, the button gets the
	 * offline drawable, the circle is set to state 1 and the offline strip shows. The strip is
	 * hidden first so that a later online call removes it. All four buttons take their enabled
	 * state from isOnLine.
	 */
	public void updateOpImg(boolean isOnLine) {
		int resId = R.drawable.v12_device_operate_op_close_bg;
		if (curFlag == 0)
			resId = R.drawable.v12_device_operate_op_open_bg;
		
		noline_linear.setVisibility(View.GONE);
		if (!isOnLine) {
			resId = R.drawable.v12_device_operate_op_offline;
			circleView.setCurState(1);
			noline_linear.setVisibility(View.VISIBLE);
		}
		opButton.setEnabled(isOnLine);
		opButton.setBackgroundResource(resId);
		op_attachButton.setEnabled(isOnLine);
		clockButton.setEnabled(isOnLine);
		editButton.setEnabled(isOnLine);
	}

	public void opStart() {
		circleView.start();
	}

	public int getCurFlag() {
		return curFlag;
	}

	/**
	 * Sets the state without the animation path and always redraws as online. It therefore also
	 * enables all four buttons and hides the offline strip.
	 */
	public void setCurFlag(int curFlag) {
		this.curFlag = curFlag;
		circleView.setCurState(curFlag);
		updateOpImg(true);
	}

	/**
	 * The three secondary buttons are set here and again inside updateOpImg; the toggle button is
	 * set only there.
	 */
	public void refreshDeviceState(boolean state) {
		op_attachButton.setEnabled(state);
		clockButton.setEnabled(state);
		editButton.setEnabled(state);
		updateOpImg(state);
	}

	/**
	 * Hiding disables the three secondary buttons and the drawer, but it removes the circle and
	 * the toggle button from the layout instead of disabling them. Their enabled state is left to
	 * updateOpImg.
	 */
	public void showButtons(boolean isShow) {
		op_attachButton.setEnabled(isShow);
		clockButton.setEnabled(isShow);
		editButton.setEnabled(isShow);
		slidingDrawer.setEnabled(isShow);
		
		int visibility = isShow?View.VISIBLE:View.GONE;
		circleView.setVisibility(visibility);
		opButton.setVisibility(visibility);
	}

	/**
	 * Open and close requests are the inverse of curFlag. onSlidingMenuChanged passes the bound
	 * device's MAC and whether the drawer is now open.
	 */
	public interface OnOperatingListener {
		public void onOpenClicked();

		public void onCloseClicked();

		public void onAttachClicked();

		public void onClockClicked();

		public void onEditClicked();

		public void onSlidingMenuChanged(String mac,boolean isOpen);
	}

	

	public OnOperatingListener getOnOperateingListener() {
		return onOperateingListener;
	}

	public void setOnOperateingListener(
			OnOperatingListener onOperateingListener) {
		this.onOperateingListener = onOperateingListener;
	}
	
	/**
	 * Opens the drawer and sets the close art directly, the same art the open listener sets.
	 */
	public void openSlidingMenu()
	{
		slidingDrawer.open();
		devicepage_btn_shangla.setBackgroundResource(R.drawable.v12_device_mian_close);
	}
}
