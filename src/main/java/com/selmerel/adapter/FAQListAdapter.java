/*
 * Shows a list of FAQ entries, each row with an identity, a title and rich-text content. The
 * constructor copies the given entries into its own list and prebuilds one styled Spanned per
 * entry. content stays index-aligned with mFAQs, so getView only binds cached text.
 */
package com.selmerel.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmerel.commons.ScreenUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.faq.FAQInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FAQListAdapter extends BaseAdapter {

	public List<FAQInfo> mFAQs;
	public WeakReference<LayoutInflater> mInflater;
	public List<Spanned> content;
	private boolean isFirst;

	public FAQListAdapter(Context context, List<FAQInfo> faqs) {
		mFAQs = new ArrayList<FAQInfo>();
		mFAQs.addAll(faqs);

		isFirst = true;
		mInflater = new WeakReference<LayoutInflater>(
				LayoutInflater.from(context));
		content = new ArrayList<Spanned>();
		init();

	}

	public void init() {
		Spanned sp;
		// Each entry becomes its number in a colored, twice-enlarged font, two spaces, then its
		// content with every "|" turned into a line break. For example, number "2" with content
		// "a|b" renders as a large 2 followed by a and b on separate lines.
		for (FAQInfo faqInfo : mFAQs) {
			sp = Html.fromHtml("<font color=\"#288cf0\"><big><big>"
					+ faqInfo.getNum() + "</big></big></font>  "
					+ faqInfo.getContent().replace("|", "<br/>"));
			content.add(sp);
		}
	}

	@Override
	public int getCount() {
		return mFAQs.size();
	}

	@Override
	public Object getItem(int position) {
		return mFAQs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.get().inflate(R.layout.more_faq_item, parent, false);
			holder = new ViewHolder();
			holder.identity = (TextView) convertView
					.findViewById(R.id.more_faq_listItem_QIdentity);
			holder.title = (TextView) convertView
					.findViewById(R.id.more_faq_listItem_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.more_faq_listItem_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置listview和item中间的间距
		if(isFirst){
			isFirst = false;
			parent.setPadding(-ScreenUtil.dip2px(parent.getContext(), 1), 0, 0, 0);
		}
		FAQInfo faqInfo = mFAQs.get(position);
		holder.identity.setText(faqInfo.getIdentity());
		holder.title.setText(faqInfo.getTitle());
		holder.content.setText(content.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView identity;
		TextView title;
		TextView content;
	}

}
