/*
 * Hosts a ViewPager of device-control fragments and keeps the app's shared selection state and the
 * top bar in step with the page shown. There is one page per entry of the app's base-info list,
 * and three pages for each type "11" entry. initView builds the page classes, the adapter and the
 * starting page. After that, pageSelected, onResume and onChanged each map the page back to its
 * entry, write the matching lamp, socket or device index and operate type into eaApp, and retheme
 * the top bar. Lamp entries take their bar colour from the lamp's colour data through
 * getLampThemeColor, while other types use the theme's top_background. Shakes, data changes and
 * the visitor check on the right button go to the fragment at pagePosition.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.adapter.lamp.LampOperateControllerListAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.BaseDeviceFragment;
import com.selmerel.base.BaseFragment;
import com.selmerel.base.BaseFregmentActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.chat.PowerUserListActivity;
import com.selmerel.listeners.ShakeListener;
import com.selmerel.utils.ColorUtil;
import com.selmerel.utils.ReverseColorUtil;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.lamp.LampColorInfoVO;
import com.velneria.vo.lamp.LampColorVO;
import com.velneria.vo.lamp.LampInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的描述：设备操作activity
 */

public class LampOperateActivity extends BaseFregmentActivity implements BaseFragment.CallBacks, ShakeListener.OnShakeListener{
	private ViewPager mViewPager;
	private LampOperateControllerListAdapter mAdapter;
	/**
	 * One fragment class per pager page, built by initClassList; its order is the page order the
	 * adapter uses.
	 */
	private List<Class<BaseDeviceFragment>> mClassList;
	private ShakeListener mShaker;
	/**
	 * Fragment last fetched by pageSelected or reloadView; the callbacks fetch their own local
	 * copy instead.
	 */
	private BaseDeviceFragment fragment;
	private ArrayList<LampColorVO> color_default_list;
	/**
	 * Index of the page last selected; pageSelected updates it, and onResume, the top-bar
	 * listener, onDataChanged and onShake use it to find the current fragment or jack offset.
	 */
	private int pagePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_controller_common_main);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shaker resumes with the app-wide shaking setting and is paused again in onPause.
		mShaker.resume(eaApp.isShaking());
		// The title starts as the entry's display name; the type "11" branch below overwrites it
		// with the jack name.
		topBarHodler.setTitleContent(eaApp.getAllBaseInfoList().get(eaApp.getCurBaseSelectedIndex()).getDisplayName());
		BaseInfoVO baseInfo = eaApp.getCurBaseInfo();

		if (baseInfo.getType().equals("02")) {
			int curPosition = eaApp.getLampPosition(baseInfo);
			eaApp.setCurLampSelectedIndex(curPosition);
			eaApp.setOperateType("02");
			String curFlag = baseInfo.isTurnOn() ? "01"
					: "02";
			int color;
			// The lamp's own colour is used only when the device state is true and the lamp is on;
			// an off lamp or a false state both give the grey background.
			if (baseInfo.getDeviceState()) {
				if (curFlag.equals("01")) {
					color = getLampThemeColor(eaApp.getCurLampInfo());
				} else {
					color = this.getResources().getColor(
							R.color.help_line_grey_bg);
				}
			} else {
				color = this.getResources().getColor(R.color.help_line_grey_bg);
			}
			// Near-white bar colours take the lamp_alarm_tree_item_white foreground, all others
			// white.
			if (!ColorUtil.isNearWhite(color)) {
				topBarHodler.changeWhitTheme(color, Color.WHITE);
			} else {
				topBarHodler.changeWhitTheme(
						color,
						this.getResources().getColor(
								R.color.lamp_alarm_tree_item_white));
			}
		} else if(baseInfo.getType().equals("11")){
			int curPosition = eaApp.getSocketPosition(baseInfo);
			eaApp.setCurSocketSelectedIndex(curPosition);
			eaApp.setOperateType("11");
			topBarHodler.refreshTheme();
			topBarHodler.setRightBtnVisibility(View.GONE);
			// Offset of the current page within its socket's pages, used as the jack index; for
			// example, a socket whose pages start at 4, shown on page 6, gives jack 2.
			int subPosition = pagePosition - eaApp.getPagePosition(eaApp.getActualDevicePosition(pagePosition));
			topBarHodler.setTitleContent(eaApp.getCurSocketInfo().getJack().get(subPosition).getJackName());
		} else {
			int curPosition = eaApp.getDevicePosition(baseInfo);
			eaApp.setCurSelectedIndex(curPosition);
			eaApp.setOperateType("01");
			topBarHodler.refreshTheme();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any exception from pausing the shaker is discarded.
		try {
			mShaker.pause();
		} catch (Exception e) {

		}
	}

	/**
	 * @param color
	 *            初次获取的色值
	 * @param light
	 * @return 真实显示值
	 */

	private int getLightColor(int color, int light) {
		int mCurDisplayColor;
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Keeps hue and saturation and sets the HSV value from light; light / 2 is integer
		// division, so light 100 gives 1.0, 51 gives 25 + 50 = 75 and so 0.75, and 0 gives 0.5.
		float x = Math.round(((light / 2) + 50) * 1.0f / 100.0f * 100.0f) / 100.0f;
		hsv[2] = x;
		mCurDisplayColor = Color.HSVToColor(hsv);
		return mCurDisplayColor;
	}
	
	private void initView() {
		try {
			// Everything below runs in one try block, so a failure at any step is only printed and
			// leaves the later steps, such as the adapter or the theme, undone.
			mShaker = new ShakeListener(this);
			mShaker.setOnShakeListener(this);
			color_default_list = new ArrayList<LampColorVO>();
			topBarHodler = new TopBarViewHolder(this);
			topBarHodler.setRightImgBtnVisibility(View.VISIBLE);
			topBarHodler.setRightTextVisibility(View.GONE);
			topBarHodler.changeRightBtnBackground("top_rightUserImage");
			topBarHodler.setOnTopButtonClickedListener(topListener);
			topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
			mContentView = (ViewGroup) findViewById(R.id.attach_control_listContent);
			mViewPager = (ViewPager) findViewById(R.id.attach_control_common_contentPager);
			// The class list must exist before the adapter, which is built from it.
			initClassList();
			mAdapter = new LampOperateControllerListAdapter(getSupportFragmentManager(),
					mClassList);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(onPageChangedListener);
			// The starting page adds the jack index to the entry's first page so a type "11" entry
			// opens on its selected jack page, as initClassList lays the pages out.
			mViewPager.setCurrentItem(eaApp.getPagePosition(eaApp.getCurBaseSelectedIndex()) + eaApp.getCurJackSelectedIndex());
			// Seeds pagePosition from the starting page so the callbacks and onResume can use it
			// before any page change.
			pagePosition = mViewPager.getCurrentItem();
			BaseInfoVO baseInfo = eaApp.getCurBaseInfo();
			if (baseInfo.getType().equals("02")) {
				int curPosition = eaApp.getLampPosition(baseInfo);
				eaApp.setCurLampSelectedIndex(curPosition);
				int color;
				eaApp.setOperateType("02");
				String curFlag = baseInfo.isTurnOn() ? "01"
						: "02";
				if (baseInfo.getDeviceState()) {
					if (curFlag.equals("01")) {
						color = getLampThemeColor(eaApp.getCurLampInfo());
					} else {
						color = this.getResources().getColor(
								R.color.help_line_grey_bg);
					}
				} else {
					color = this.getResources().getColor(
							R.color.help_line_grey_bg);
				}
				if (!ColorUtil.isNearWhite(color)) {
					topBarHodler.changeWhitTheme(color, Color.WHITE);
				} else {
					topBarHodler.changeWhitTheme(
							color,
							this.getResources().getColor(
									R.color.lamp_alarm_tree_item_white));
				}
			} else if(baseInfo.getType().equals("11")){
				int curPosition = eaApp.getSocketPosition(baseInfo);
				eaApp.setCurSocketSelectedIndex(curPosition);
				eaApp.setOperateType("11");
				// Socket and plain device entries use the theme's top_background value with a
				// white foreground here, whereas onResume calls refreshTheme for them.
				int color = TempThemeFilter
						.getResIdByName("top_background");
				topBarHodler.changeWhitTheme(color, Color.WHITE);
			} else {
				int curPosition = eaApp.getDevicePosition(baseInfo);
				eaApp.setCurSelectedIndex(curPosition);
				eaApp.setOperateType("01");
				int color = TempThemeFilter
						.getResIdByName("top_background");
				topBarHodler.changeWhitTheme(color, Color.WHITE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when the current user's name equals the visitor role's name.
	 */
	private boolean validRoleUser() {
		boolean isOk = true;
		String user = curUser.getUserName();
		if (RoleEnum.visitor.toString().equals(user)) {
			isOk = false;
		}
		return isOk;
	}

	TopBarViewHolder.OnTopButtonClickedListener topListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {
		}

		@Override
		public void onRightImgBtnClicked() {
			// Visitors get the current page fragment's valid() call instead of the user list.
			if (!validRoleUser()) {
				BaseDeviceFragment fragment = mAdapter.getCurrentItem(pagePosition);
				fragment.valid();
			} else {
				BaseInfoVO baseInfo = eaApp.getAllBaseInfoList().get(
						eaApp.getCurBaseSelectedIndex());
				// Any non-lamp entry, sockets included, is stored as a device selection with
				// operate type "01" before the user list opens with request code 2.
				if(baseInfo.getType().equals("02")){
					eaApp.setOperateType("02");
					int position = eaApp.getLampPosition(baseInfo);
					eaApp.setCurLampSelectedIndex(position);
				} else {
					eaApp.setOperateType("01");
					int position = eaApp.getDevicePosition(baseInfo);
					eaApp.setCurSelectedIndex(position);
				}
				doStartActivityForResult(LampOperateActivity.this,
						PowerUserListActivity.class,
						2);
			}
		}

		@Override
		public void onLeftTextBtnClicked() {

		}

		@Override
		public void onLeftImgBtnClicked() {
			LampOperateActivity.this.doFinish();
		}
	};

	/**
	 * 初始化每个页面对应的Fragment类集合，插座占三页
	 */
	private void initClassList() {
		// Example: entries of types 02, 11 and 01 give five pages, with the lamp on 0, the socket
		// on 1 to 3 and the device on 4.
		mClassList = new ArrayList<Class<BaseDeviceFragment>>();
		List<BaseInfoVO> mList = eaApp.getAllBaseInfoList();
		for (BaseInfoVO info : mList) {
			if (info.getType().equals("02")) {
				Class mClass = LampOperateFragment.class;
				mClassList.add(mClass);
			} else if(info.getType().equals("11")){
				Class mClass = SocketjackOperateFragment.class;
				mClassList.add(mClass);
				mClassList.add(mClass);
				mClassList.add(mClass);
			} else {
				Class mClass = DeviceOperateFragment.class;
				mClassList.add(mClass);
			}
		}
	}

	/**
	 * 数据重新加载
	 */
	private void reloadView() {
		// Jumps to the first page of the current base selection, asks that page's fragment to
		// reload its data and sets the title to the entry's display name; for a socket entry this
		// lands on its first jack page.
		mViewPager.setCurrentItem(eaApp.getPagePosition(eaApp.getCurBaseSelectedIndex()));
		fragment = mAdapter.getCurrentItem(eaApp.getPagePosition(eaApp.getCurBaseSelectedIndex()));
		fragment.onLoadData();
		topBarHodler.setTitleContent(eaApp.getAllBaseInfoList()
				.get(eaApp.getCurBaseSelectedIndex()).getDisplayName());
	}

	/**
	 * Same visitor check as validRoleUser.
	 */
	private boolean validRole() {
		boolean isOk = true;
		String user = curUser.getUserName();
		if (RoleEnum.visitor.toString().equals(user)) {
			isOk = false;
		}
		return isOk;
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new BaseActivity.MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle bundle = msg.getData();
				// The text under "msg" is read for every message, even those that do not use it.
				String message = bundle.getString("msg");
				switch (what) {
				// Messages 4 and NETWORK_ERROR both close the progress dialog with the bundle's msg text,
				// which is null when it is absent.
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(message);
					break;
				// USER_OFFLINE shows the logout prompt with that text, 1 shows a progress dialog
				// from the whole bundle, and any other what is ignored.
				case ConstantInterface.USER_OFFLINE:
					showLogout(message);
					break;
				case 1:
					showProgressDialog(bundle);
					break;
				}
			}
		};

	}

	/** 数据发生改变 */
	@Override
	public void onChanged(Message t) {
		if (t != null) {
			Bundle bundle = t.getData();
			int key = bundle.getInt("lamp_key", 0);
			// Only key LAMP_CHANGE_BG (retheme) and key LAMP_CHANGE_PAGE (page step) are handled,
			// and any other key is ignored. A missing key reads as 0.
			if (key == ActivityCodeUtil.LAMP_CHANGE_BG) {
				BaseInfoVO baseInfo = eaApp.getCurBaseInfo();
				// Non-lamp entries keep the theme's top_background value; lamp entries take
				// lamp_color from the message, which is 0 when absent.
				int color = TempThemeFilter.getResIdByName("top_background");
				if (baseInfo.getType().equals("02")) {
					color = bundle.getInt("lamp_color", 0);
				}
				if (!ColorUtil.isNearWhite(color)) {
					topBarHodler.changeWhitTheme(color, Color.WHITE);
				} else {
					topBarHodler.changeWhitTheme(
							color,
							this.getResources().getColor(
									R.color.lamp_alarm_tree_item_white));
				}
			} else if (key == ActivityCodeUtil.LAMP_CHANGE_PAGE) {
				int position;
				if (bundle.getBoolean("lamp_page")) {
					// A true lamp_page moves one page back and false moves one forward. The entry
					// on the resulting page is stored as the base selection with no bounds check,
					// so the page must have a neighbour in that direction.
					position = mViewPager.getCurrentItem() - 1;
				} else {
					position = mViewPager.getCurrentItem() + 1;
				}
				// Maps the new page to its entry index before reloadView, which reads that
				// selection.
				eaApp.setCurBaseSelectedIndex(eaApp.getActualDevicePosition(position));
				reloadView();
			}
		}
	}

	/**
	 * 根据当前色值获取相应的色值进行显示
	 */
	public int getLampThemeColor(LampInfoVO lampInfo) {
		String model = lampInfo.getLampType();
		int curDisplayColor = 0;
		 // Colour data is parsed from the lamp's colour string on first use and stored on the lamp
		 // object, so later calls skip the parse.
		 if (lampInfo.getColorInfo() == null) {
		 lampInfo.setColorInfo(lampInfo.getStringToObject(lampInfo.getColor()));
		 }
		int curColor;
		// Three-colour model: pure white is kept as is, and any other RGB is turned into a hue
		// angle and back into a display colour; brightness is then applied in both cases.
		if (model.equals("3")) {
			LampColorInfoVO colorVO = ColorUtil
					.getThreeColor(lampInfo.getColorInfo());
			curColor = Color
					.rgb(colorVO.getRed(), colorVO.getGreen(), colorVO.getBlue());
			if (curColor == Color.WHITE) {
				curDisplayColor = curColor;
			} else {
				int red = Color.red(curColor);
				int green = Color.green(curColor);
				int blue = Color.blue(curColor);
				float unit = ReverseColorUtil.getAngle(red, green, blue);
				curDisplayColor = ColorUtil.getDisplayColor(unit);
			}
			curDisplayColor = getLightColor(curDisplayColor, colorVO.getLight());
		} else if (model.equals("2")) {
			// Two-colour model: the colour comes from the default ids and light values together,
			// and the brightness from the light derived from them.
			int[] curId = ColorUtil.getDoubleDefaultValue(lampInfo.getColorInfo());
			int[] lights = ColorUtil.getDoubleColorInfo(lampInfo.getColorInfo());
			int light = ColorUtil.getDoubleColorLight(lights);
			curDisplayColor = ColorUtil.getDoubleCurColor(LampOperateActivity.this, curId,
					lights);
			curDisplayColor = getLightColor(curDisplayColor, light);
		} else if (model.equals("1")) {
			// Single-colour model. A model other than "1", "2" or "3" skips all branches and
			// returns 0.
			curColor = ColorUtil.getSingleDefaultColorValue(lampInfo
					.getColorInfo());
			int light = ColorUtil.getSingleDefaultLightValue(lampInfo
					.getColorInfo());
			curDisplayColor = getLightColor(curColor, light);
		}
		return curDisplayColor;
	}

	private ViewPager.OnPageChangeListener onPageChangedListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			pageSelected(position);
		}
	};

	private void pageSelected(int position) {
		pagePosition = position;
		// A null fragment only skips the data load; the rest of the method still runs.
		fragment = mAdapter.getCurrentItem(position);
		if (fragment != null) {
			fragment.onLoadData();
		}
		int curIndex = eaApp.getActualDevicePosition(position);
		
		// The page is mapped back to its list entry, which becomes the base selection that
		// getCurBaseInfo reads below.
		eaApp.setCurBaseSelectedIndex(curIndex);
		topBarHodler.setTitleContent(eaApp.getAllBaseInfoList()
				.get(eaApp.getCurBaseSelectedIndex()).getDisplayName());
		BaseInfoVO baseInfo = eaApp.getCurBaseInfo();
		// The right button is shown again here because the socket branch hides it.
		topBarHodler.setRightBtnVisibility(View.VISIBLE);
		topBarHodler.setRightTextVisibility(View.GONE);
		if (baseInfo.getType().equals("02")) {
			int curPostion = eaApp.getLampPosition(baseInfo);
			eaApp.setCurLampSelectedIndex(curPostion);
			eaApp.setOperateType("02");
			String curFlag = baseInfo.isTurnOn() ? "01"
					: "02";
			int color;
			if (baseInfo.getDeviceState()) {
				if (curFlag.equals("01")) {
					color = getLampThemeColor(eaApp.getCurLampInfo());
				} else {
					color = this.getResources().getColor(
							R.color.help_line_grey_bg);
				}
			} else {
				color = this.getResources().getColor(R.color.help_line_grey_bg);
			}
			// Same colour choice as onResume, with the near-white test written the other way
			// round.
			if (ColorUtil.isNearWhite(color)) {
				topBarHodler.changeWhitTheme(
						color,
						this.getResources().getColor(
								R.color.lamp_alarm_tree_item_white));
			} else {
				topBarHodler.changeWhitTheme(color, Color.WHITE);
			}
		} else if(baseInfo.getType().equals("11")){
			int curPosition = eaApp.getSocketPosition(baseInfo);
			// The socket index, as onResume and initView set it for the same type; the title below
			// reads the current socket.
			eaApp.setCurSocketSelectedIndex(curPosition);
			eaApp.setOperateType("11");
			int color = TempThemeFilter.getResIdByName("top_background");
			topBarHodler.changeWhitTheme(color, Color.WHITE);
			topBarHodler.setRightBtnVisibility(View.GONE);
			// pagePosition was just set to position, so this offset refers to the newly selected
			// page.
			int subPosition = pagePosition - eaApp.getPagePosition(eaApp.getActualDevicePosition(pagePosition));
			topBarHodler.setTitleContent(eaApp.getCurSocketInfo().getJack().get(subPosition).getJackName());
			// Also records the jack index for this page.
			initSocketData(pagePosition);
		} else {
			int curPosition = eaApp.getDevicePosition(baseInfo);
			eaApp.setCurSelectedIndex(curPosition);
			eaApp.setOperateType("01");
			topBarHodler.refreshTheme();
		}
	}
	
	public void initSocketData(int position) {
		try {
			int index = eaApp.getActualDevicePosition(position);
			// An index outside the list leaves all selections unchanged.
			if (index < eaApp.getAllBaseInfoList().size()) { //在总线设备数量内
				BaseInfoVO mSelectedData = eaApp.getAllBaseInfoList().get(index);
				int curPosition = eaApp.getSocketPosition(mSelectedData);
				// The socket index is written for whatever entry sits at that index; the jack
				// index is written only for socket entries.
				eaApp.setCurSocketSelectedIndex(curPosition);
				//判断当前设备是否为插座,是则更新插口位置
				if (mSelectedData.getType().equals("11")) {
					// Example: a socket whose pages start at 1, selected on page 3, gives jack 2.
					int subPosition = position - eaApp.getPagePosition(index);
					eaApp.setCurJackSelectedIndex(curPosition, subPosition);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDataChanged() {
		// The fragment at pagePosition must exist, since it is used directly.
		BaseDeviceFragment fragment = mAdapter.getCurrentItem(pagePosition);
		fragment.onDataChanged();
	}

	@Override
	public void onShake() {
		// Shakes go to the current page's fragment in the same way.
		BaseDeviceFragment fragment = mAdapter.getCurrentItem(pagePosition);
		fragment.onShake();
	}
}
