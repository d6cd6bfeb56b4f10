/*
 * Lists five help topics and opens the matching detail screen when one is tapped. initView fills
 * mDataList with HelpItemInfo entries, each holding an icon id, a text id and the activity class
 * to launch. HelpAdapter renders that list, and the click listener reads the class back from the
 * same list by position. The list is built once and never changed, so row order equals insertion
 * order. The activity is also its own top-bar listener, and only the back image does anything.
 */
package com.selmerel.easmartpower.phone.help;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.help.controller.HelpControllerDetailActivity;
import com.selmerel.easmartpower.phone.help.gas.HelpGasDetailActivity;
import com.selmerel.easmartpower.phone.help.infrared.HelpInfraredDetailActivity;
import com.selmerel.easmartpower.phone.help.mango.HelpMangoDetailActivity;
import com.selmerel.easmartpower.phone.help.mohe.HelpMoheDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpMainActivity extends BaseActivity implements
		TopBarViewHolder.OnTopButtonClickedListener {

	private LayoutInflater mInflater;
	private ListView mListView;
	
    private List<HelpItemInfo> mDataList;
	
	/**
	 * Color used to tint each row's arrow image. It is loaded in initView before any row is drawn.
	 */
	private int offLineColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v133_help_main);
		initView();
	}

	private void initView() {
		topBarHodler = new TopBarViewHolder(HelpMainActivity.this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setTitleContent(R.string.config_help);
		topBarHodler.setOnTopButtonClickedListener(this);
		
		mInflater=LayoutInflater.from(HelpMainActivity.this);
		offLineColor = ResourcesUtil.getColor(HelpMainActivity.this, R.color.item_bg_offline);
		
		mListView = (ListView) findViewById(R.id.help_main_list);

        // Must be filled before setAdapter below, since getCount and getView read it directly.
        mDataList = new ArrayList<HelpItemInfo>();
        
		HelpItemInfo itemInfo = new HelpItemInfo();
		itemInfo.imageResourceId = R.drawable.config_type_mohe; 
		itemInfo.textResourceId = R.string.v133_help_main_mohe; 
		itemInfo.clazz = HelpMoheDetailActivity.class;
		mDataList.add(itemInfo);
		
        HelpItemInfo itemInfo1 = new HelpItemInfo();
        itemInfo1.imageResourceId = R.drawable.help_main_controller_icon; 
        itemInfo1.textResourceId = R.string.v133_help_main_controller; 
        itemInfo1.clazz = HelpControllerDetailActivity.class;
        mDataList.add(itemInfo1);
        
        HelpItemInfo itemInfo2 = new HelpItemInfo();
        itemInfo2.imageResourceId = R.drawable.help_main_bodyinfrared_icon; 
        itemInfo2.textResourceId = R.string.v133_help_main_bodyinfrared; 
        itemInfo2.clazz = HelpInfraredDetailActivity.class;
        mDataList.add(itemInfo2);
        
        HelpItemInfo itemInfo3 = new HelpItemInfo();
        itemInfo3.imageResourceId = R.drawable.help_main_gas_icon; 
        itemInfo3.textResourceId = R.string.v133_help_main_gas; 
        itemInfo3.clazz = HelpGasDetailActivity.class;
        mDataList.add(itemInfo3);
        
        HelpItemInfo itemInfo4 = new HelpItemInfo();
        itemInfo4.imageResourceId = R.drawable.config_choose_type_mango; 
        itemInfo4.textResourceId = R.string.v133_help_main_mango; 
        itemInfo4.clazz = HelpMangoDetailActivity.class;
        mDataList.add(itemInfo4);
        
		// The click listener uses the ListView position as a direct mDataList index. This matches
		// adapter positions because no header views are added here.
		HelpAdapter mAdapter = new HelpAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
	}
	class HelpAdapter extends BaseAdapter{

		public HelpAdapter() {
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used; clicks are resolved by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// Inflation, view lookup and arrow tinting happen only for new rows. Recycled rows
			// keep their tinted arrow in the holder's views, so the tint is not recomputed.
			if (convertView == null) {
				convertView=mInflater.inflate(R.layout.v133_help_main_item, parent, false);
				mViewHolder=new ViewHolder();
				mViewHolder.mImageView=(ImageView) convertView.findViewById(R.id.help_main_item_imageView);
				mViewHolder.mTextView=(TextView) convertView.findViewById(R.id.help_main_item_text);
				mViewHolder.mNextView=(ImageView) convertView.findViewById(R.id.help_main_item_next);
                
				// Takes the drawable set in the item layout and replaces it with a bitmap produced
				// by ImageLoadUtil.toDrawablescale using offLineColor.
				Drawable img = mViewHolder.mNextView.getDrawable();
                Bitmap retImg = ImageLoadUtil.toDrawablescale(offLineColor,img);
                mViewHolder.mNextView.setImageBitmap(retImg);
                
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder=(ViewHolder)convertView.getTag();
			}

			// Icon and text are rebound on every call, because a recycled row may still show
			// another position's data.
			HelpItemInfo itemInfo = mDataList.get(position);
			mViewHolder.mImageView.setImageResource(itemInfo.imageResourceId);
			mViewHolder.mTextView.setText(itemInfo.textResourceId);
			return convertView;
		}
		
		class ViewHolder{
			ImageView mImageView;
			TextView mTextView;
			ImageView mNextView;
		}
	}
	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// A raw Class is stored per item, hence the unchecked suppression on this method.
				Class clazz=mDataList.get(position).clazz;
				doStartActivity(HelpMainActivity.this,clazz);
			} catch (Exception e) {
                // Any failure while starting the screen is only printed, and the tap is then
                // ignored.
                e.printStackTrace();
			}
		}
	};
	
	/**
	 * Plain per-row record. Its fields are set once in initView and read by the adapter and the
	 * click listener.
	 */
	class HelpItemInfo{
		int imageResourceId;
		int textResourceId;
		Class clazz ;
	}

	@Override
	protected void initMessageHandler() {
		
	}

	@Override
	public void onLeftImgBtnClicked() {
		// Finishes first, then sets the left-to-right transition passed to setAnim.
		doFinish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}
	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}
}
