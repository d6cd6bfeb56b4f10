/*
 * Lists ProfileInfo entries followed by one trailing add row, all inflated from
 * p_main_list_item_cp and bound through ProfileListItemViewHolder. Profile rows share the
 * ProfileImageLoader that initImageLoader creates, and the last row is drawn by refreshAddUI.
 */
package com.selmerel.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.commons.imageloader.ProfileImageLoader;
import com.selmerel.component.profile.ProfileListItemViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.profile.ProfileInfo;

import java.util.List;

public class ProfileListAdapter extends BaseAdapter{
	private List<ProfileInfo> mData;
	private LayoutInflater mInflater;
	private ProfileImageLoader mImageLoader;
	private ProfileListItemViewHolder.OnProfileItemClickListener onProfileItemClickListener;
	
	public ProfileListAdapter(Context context,List<ProfileInfo> data) {
		this.mData=data;
		mInflater=LayoutInflater.from(context);
	}
	public void initImageLoader(Context context, int imageClearId,String imageDirName, String prefix, String templetServerUrl){
		mImageLoader=new ProfileImageLoader(context, imageClearId, imageDirName, prefix, templetServerUrl);
	}
	@Override
	public int getCount() {
		// one extra row for the "add" entry
		return mData.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProfileListItemViewHolder holder;
		if(convertView ==null){
			convertView=mInflater.inflate(R.layout.p_main_list_item_cp, parent,false);
			holder=new ProfileListItemViewHolder(convertView);
			// The click listener is bound only when a row is created, so
			// setOnProfileItemClickListener has to be called before the list first lays out.
			holder.setOnProfileItemClickListener(onProfileItemClickListener);
			convertView.setTag(holder);
		}else{
			holder=(ProfileListItemViewHolder)convertView.getTag();
		}
		// With three profiles the count is 4: positions 0 to 2 show profiles, and position 3,
		// which equals mData.size(), shows the add row.
		if(position<mData.size()){
			holder.refreshUI(mData.get(position), position,mImageLoader);
		}else{
			holder.refreshAddUI(position);
		}
		return convertView;
	}

	public void setOnProfileItemClickListener(ProfileListItemViewHolder.OnProfileItemClickListener onProfileItemClickListener) {
		this.onProfileItemClickListener = onProfileItemClickListener;
	}
	
	/**
	 * initImageLoader must have run first, since this calls straight into mImageLoader.
	 */
	public void clearCache(){
		mImageLoader.clearCache();
	}
}
