/*
 * Wraps a time-setting panel found by id inside a parent view. It builds an hour picker from one
 * child view, shows or hides the container, and passes the picked hour to a listener. The Complete
 * button and the blank area outside the panel share one click handler, so either one delivers the
 * current hour through onSave.
 */
package com.selmerel.component.attach;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

/**
 * 甲醛传感器时间设置的面板<br>
 * 持有MethanalTimeHourViewHolder 用来选择小时的循环控件，
 * 设置的值会反馈到OnMethanalTimeSaveListener接口中
 *
 */
public class MethanalTimeViewHolder {
	
	/**小时选择控件的ViewHolder*/
	private MethanalTimeHourViewHolder hourHolder; //小时

	
	private View emptyView; //外部可点空白区域控件
	private ViewGroup mContentView; //容器
	
	/**
	 * 构造方法
	 * @param parent 父view
	 */
	public MethanalTimeViewHolder(View parent){
		mContentView = (ViewGroup) parent.findViewById(R.id.methanal_time_select_contentView);
		
		if(mContentView != null){
			// Child views are looked up only when the container exists; otherwise hourHolder and
			// emptyView stay null, so setData, showContent and dismissContent need a parent that
			// contains the container id.
			intiView();
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void intiView(){
		
		hourHolder = new MethanalTimeHourViewHolder(mContentView.findViewById(R.id.p_alarm_hour)); //初始话小时选择控件
		emptyView = mContentView.findViewById(R.id.attach_control_popmenu_blankBg); 
		// A tap on the blank area goes through the same listener as Complete, so it also reports
		// the current hour rather than discarding it.
		emptyView.setOnClickListener(onClickListener);
		
 
		TextView complete = (TextView) mContentView.findViewById(R.id.complete);
		complete.setOnClickListener(onClickListener);
		
	}
	
	/**
	 * 面板显示内容的数据填充。
	 * @param hs 小时
	 */
	public void setData(int hs){
		hourHolder.setHour(hs);
	}
	
	/**
	 * 显示view
	 */
	public void showContent(){
		mContentView.setVisibility(View.VISIBLE);
	};
	
	/**
	 * 隐藏view
	 */
	public void dismissContent(){
		mContentView.setVisibility(View.GONE);
	}


	private OnMethanalTimeSaveListener onMethanalTimeSaveListener;
	/**
	 * 接口OnMethanalTimeSaveListener的设置器
	 * @param l
	 */
	public void setOnMethanalTimeSaveListener(OnMethanalTimeSaveListener l){
		onMethanalTimeSaveListener = l;
	}
	
	/**
	 * 点击监听，分别监听 完成，以及面板外部空白区域
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {  
			
			if(onMethanalTimeSaveListener != null){
				// The hour is read from the picker at click time. Nothing is sent when no listener
				// is set. The handler does not hide the panel, so the caller decides whether to
				// call dismissContent.
				onMethanalTimeSaveListener.onSave(hourHolder.getValue());
			}
		}
	}; 
	
	/**甲醛传感器时间设置的完成监听*/
	public interface OnMethanalTimeSaveListener{
		/**
		 * 甲醛传感器时间设置调用，并指明小时的数值
		 * @param hs
		 */
		public void onSave(int hs);
	}
}
