/*
 * Shows a swipeable set of pages of lamp colors: the default colors from a resource array, then
 * the saved colors from the LampColorVO list, then an add entry marked -100 for users who are not
 * the visitor role. initData rebuilds lstDate, the display ints, and curColorVoList, the matching
 * color values. setGrid splits lstDate into ScrollLayout pages of ten, each a five-column
 * GridView, and setCurPage draws one dot per page. Taps turn the page and position into an index
 * into lstDate and report select, add or delete to OnLampAddColorListener; a long press on a saved
 * color switches the grid into delete mode. If the panel view is not found, init is skipped and
 * curPage stays null.
 */
package com.selmerel.component.lamp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmerel.adapter.lamp.LampColorDefaultAdapter;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;
import com.selmerel.view.ScrollLayout;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.lamp.LampColorInfoVO;
import com.velneria.vo.lamp.LampColorVO;
import com.velneria.vo.user.UserVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 颜色设置的viewholder
 * 
 * 
 */
public class LampColorViewHolder {
	/**
	 * The int is used for index math and the float for the page-count division; both must stay
	 * equal so tapped indexes match the pages.
	 */
	private static final int  page_size = 10;
	private static final float PAGE_SIZE = 10.0f;
	private ScrollLayout curPage;
	private WeakReference<LayoutInflater> mInflater; // 布局填充
	/**
	 * The list holds the display colors. Its entries line up index for index with curColorVoList,
	 * except for the trailing -100 add marker, which has no matching value.
	 */
	private List<Integer> lstDate = new ArrayList<Integer>();

	private int PageCount;
	private int PageCurrent;
	private GridView gridView;
	private LinearLayout bg_linear;
	private ImageView imgCur;
	private LinearLayout layoutBottom;
	/**
	 * Holds the index into lstDate of the last tapped or long-pressed cell.
	 */
	private int gridID = -1;
	private int[] default_color_list = new int[7];
	private ArrayList<LampColorInfoVO> curColorVoList = new ArrayList<LampColorInfoVO>();
	/**
	 * This is the delete-mode flag given to every page adapter; refreshColor keeps it, and
	 * reloadDelete clears it.
	 */
	private boolean curFlag = true;
	/**
	 * Only the first refreshColor call jumps to page 0 and draws the page dots.
	 */
	private boolean isInit = true;
	private ArrayList<LampColorVO> curColorList;
	private WeakReference<Context> mContext;
	private Activity mActivity;
	private UserVO curUser;
	private OnLampAddColorListener onLampAddColorListener;

	View mParent;

	private View contentView;

	/**
	 * 
	 * @param mActivity
	 */
	public LampColorViewHolder(Activity mActivity, View mParent,
			ArrayList<LampColorVO> lampColorVolist, UserVO user) {
		this.mContext = new WeakReference<Context>(mActivity);
		this.mActivity = mActivity;
		this.curColorList = lampColorVolist;
		this.mParent = mParent;
		this.contentView = mParent.findViewById(R.id.lamp_adjust_color_pand);
		curUser = user;
		if (contentView != null) {
			init();
			setGrid(false);
			// On each page change, the code asks an ancestor not to intercept touches so
			// horizontal swipes stay with the pager. It then moves to that page and redraws the
			// dots.
			curPage.setPageListener(new ScrollLayout.PageListener() {

				@Override
				public void page(int page) {
					if(LampColorViewHolder.this.mParent != null){
						LampColorViewHolder.this.mParent.getParent().requestDisallowInterceptTouchEvent(true);						
					}else{
						contentView.getParent().getParent()
								.requestDisallowInterceptTouchEvent(true);
					}
					setPosition(page);
				}
			});
		}

	}

	public LampColorViewHolder(Activity mActivity,
			ArrayList<LampColorVO> lampColorVolist, UserVO user) {
		this.mContext = new WeakReference<Context>(mActivity);
		this.mActivity = mActivity;
		this.curColorList = lampColorVolist;
		this.contentView = mActivity.findViewById(R.id.lamp_adjust_color_pand);
		curUser = user;
		if (contentView != null) {
			init();
			setGrid(false);
			curPage.setPageListener(new ScrollLayout.PageListener() {

				@Override
				public void page(int page) {
					// This constructor never assigns mParent, so the else branch is the one that
					// runs here.
					if(mParent != null){
						mParent.getParent().requestDisallowInterceptTouchEvent(true);						
					}else{
						contentView.getParent().requestDisallowInterceptTouchEvent(true);
					}
					setPosition(page);
				}
			});
		}

	}

	private void init() {
		curPage = (ScrollLayout) contentView.findViewById(R.id.scr);
		curPage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mParent != null){
					curPage.getParent().requestDisallowInterceptTouchEvent(true);					
				}else{
					curPage.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setGrid(false);
				}
				return false;
			}
		});
		layoutBottom = (LinearLayout) contentView.findViewById(R.id.layout_scr_bottom);
		// The pager height is two thirds of the display height; for example, 1920 gives 1280.
		// Multiplying before dividing keeps the integer result exact for heights divisible by 3.
		curPage.getLayoutParams().height = mActivity.getWindowManager()
				.getDefaultDisplay().getHeight() * 2 / 3;
		initData();
	}

	/**
	 * Both lists are cleared first so repeated refreshes do not duplicate entries; every default
	 * color gets brightness 100.
	 */
	public void initData() {
		lstDate.clear();
		curColorVoList.clear();
		default_color_list = mActivity.getResources().getIntArray(
				R.array.lamp_color_list);
		for (int i = 0; i < default_color_list.length; i++) {
			LampColorInfoVO defaultColorVo = new LampColorInfoVO();

			defaultColorVo.setRed(Color.red(default_color_list[i]));
			defaultColorVo.setGreen(Color.green(default_color_list[i]));
			defaultColorVo.setBlue(Color.blue(default_color_list[i]));
			defaultColorVo.setLight(100);

			curColorVoList.add(defaultColorVo);
		}
		for (int i = 0; i < default_color_list.length; i++) {
			lstDate.add(default_color_list[i]);
		}
		
		
		for (int i = 0; i < curColorList.size(); i++) {
			// The stored color string is parsed as a decimal int, and a non-numeric value throws
			// NumberFormatException; Color.rgb then rebuilds an opaque color from the decoded
			// components.
			int color = Integer.parseInt(curColorList.get(i).getColor());	
			LampColorInfoVO markColorVo = new LampColorInfoVO();
			markColorVo = ColorUtil.getValueToColor(color);
			
			int markColor = Color.rgb(markColorVo.getRed(), markColorVo.getGreen(), markColorVo.getBlue());
			lstDate.add(markColor);	
			curColorVoList.add(markColorVo);
		}
		// 非访客时在末尾加入添加按钮
		if (!RoleEnum.visitor.toString().equals(curUser.getUserName())) {
			lstDate.add(-100);
		}
	}

	/**
	 * 设置对应的页码
	 * 
	 * @param pageId
	 */
	public void setPosition(int pageId) {
		curPage.setCurScreen(pageId);
		setCurPage(pageId);

	}

	/**
	 * 根据lstDate中数据长度生成相应gridview
	 * 
	 * @param isDelete
	 *            全局标记的gridview切换
	 */
	public void setGrid(boolean isDelete) {

		curFlag = isDelete;
		// For example, 7 defaults, 5 saved colors and the add entry make 13 items, and ceil(13 /
		// 10.0) gives 2 pages. preScreen is then clamped so that a smaller page count does not
		// leave the pager on a page that no longer exists.
		PageCount = (int) Math.ceil(lstDate.size() / PAGE_SIZE);
		curPage.removeAllViews();		
		if (preScreen >= PageCount) {
			preScreen = PageCount - 1;
		}
		for (int i = 0; i < PageCount; i++) {
			gridView = new GridView(mActivity);
			int marginTop = (int)mActivity
			.getResources().getDimension(R.dimen.lamp_operate_page_cp_color_item_marginTop);
			int marginRight = (int)mActivity
			.getResources().getDimension(R.dimen.lamp_operate_page_cp_color_item_marginRight);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Each page gets the full lists together with its page index i.
			gridView.setAdapter(new LampColorDefaultAdapter(mActivity,
					lstDate, i, isDelete, curColorVoList));
			gridView.setNumColumns(5);
			gridView.setHorizontalSpacing(marginRight);
			gridView.setVerticalSpacing(marginTop);
			gridView.setOnItemClickListener(gridListener);

			gridView.setOnItemLongClickListener(gridLongClickListener);
			curPage.addView(gridView);
			curPage.setCurScreen(preScreen);
		}

		curPage.requestLayout();
	}

	/**
	 * Remembers the page last shown; setCurPage updates it, and setGrid restores it after
	 * rebuilding the pages.
	 */
	int preScreen = 0;

	/**
	 * 根据pageCount, 和当前Pages生成底部的小圆点，并选中pageCurrent对应颜色
	 */
	public void setCurPage(int currentPage) {

		// Dots are drawn only when there is more than one page. Each dot's id is its page index,
		// and only the current page's dot gets dot_blue.
		layoutBottom.removeAllViews();
		preScreen = currentPage;
		if (PageCount > 1) {
			LayoutInflater inflater = LayoutInflater.from(mActivity);

			for (int i = 0; i < PageCount; i++) {
				imgCur = (ImageView) inflater.inflate(R.layout.lamp_dot_cp,
						layoutBottom, false);
				imgCur.setId(i);
				if (imgCur.getId() == currentPage) {
					imgCur.setImageResource(R.drawable.dot_blue);
				}
				layoutBottom.addView(imgCur);
			}
		}
	}

	public void refreshColor() {
		initData();
		setGrid(curFlag);
		if (isInit) {
			setPosition(0);
			isInit = false;
		}
	}

	public void reloadDelete() {
		initData();
		setGrid(false);
	}

	/**
	 * 重新加载颜色控件
	 * 
	 * @param color_list
	 */
	public void refreshColor(ArrayList<LampColorVO> color_list) {
		this.curColorList = color_list;
		initData();
		setGrid(curFlag);
		if (isInit) {
			setPosition(0);
			isInit = false;
		}
	}

	public AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Turns the page and position into an index into lstDate; for example, page 1 position
			// 3 gives 13.
			PageCurrent = curPage.getCurScreen();
			gridID = PageCurrent * page_size + arg2;

			ImageView deleteImage = (ImageView) arg1
					.findViewById(R.id.color_delete_img);
			if (deleteImage.getVisibility() == View.VISIBLE) {
				// Only indexes past the default colors are reported, so default colors can never
				// be deleted; the listener gets the index into lstDate, not the saved-color index.
				if (gridID - default_color_list.length >= 0
						&& onLampAddColorListener != null) {
					onLampAddColorListener.onLampDeleteColorClicked(gridID);
				}

				// 进入添加界面
			} else if (lstDate.get(gridID) == -100) {
				// Tapping the add entry while in delete mode leaves delete mode instead of opening
				// the add screen.
				if (curFlag) {
					curFlag = false;
					setGrid(curFlag);
				} else {
					if (onLampAddColorListener != null) {
						onLampAddColorListener.onLampAddColorClicked();
					}
				}
			} else {

				if (onLampAddColorListener != null) {
					onLampAddColorListener
							.onLampItemClicked(curColorVoList.get(gridID));
				}
			}
		}
	};
	public AdapterView.OnItemLongClickListener gridLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			PageCurrent = curPage.getCurScreen();
			gridID = PageCurrent * page_size + arg2;

			// A long press enters delete mode only on a saved color whose delete icon is hidden.
			// Returning false means the event is not marked as consumed.
			if (lstDate.get(gridID) != -100) {
				ImageView deleteImage = (ImageView) arg1
						.findViewById(R.id.color_delete_img);
				if (deleteImage.getVisibility() == View.GONE) {
					if (gridID >= default_color_list.length) {
						curFlag = true;
						setGrid(curFlag);
					}
				}
			}

			return false;
		}
	};

	/**
	 * 添加事件置灯颜色监听
	 * 
	 * 
	 */
	public interface OnLampAddColorListener {

		/**
		 * 点击某一个颜色组件
		 * 
		 * @Title: onLampItemClicked
		 * @param lampColorInfo
		 * @return void
		 */
		void onLampItemClicked(LampColorInfoVO lampColorInfo);

		/**
		 * 添加颜色
		 * 
		 * @Title: onLampAddColorClicked
		 * @return void
		 */
		void onLampAddColorClicked();

		/**
		 * 删除颜色
		 * 
		 * @Title: onLampDeleteColorClicked
		 * @param gridID
		 * @return void
		 */
		void onLampDeleteColorClicked(int gridID);
	}

	public OnLampAddColorListener getOnLampAddColorListener() {
		return onLampAddColorListener;
	}

	public void setOnLampAddColorListener(
			OnLampAddColorListener onLampAddColorListener) {
		this.onLampAddColorListener = onLampAddColorListener;
	}
}
