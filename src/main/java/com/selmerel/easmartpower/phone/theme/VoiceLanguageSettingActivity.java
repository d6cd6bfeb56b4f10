/*
 * Lists language names with one radio button per row and stores the chosen language's value under
 * the "default_voiceLanguage" preference. Names and values come from two resource arrays matched
 * by position. On open, the stored value selects its row by linear search. If nothing is stored,
 * the first value is saved at once and selected. Tapping a row only moves the selection; the right
 * top-bar text saves and closes, and both left buttons close without saving.
 */
package com.selmerel.easmartpower.phone.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

/**
 * 更改语音语言
 *
 */
public class VoiceLanguageSettingActivity extends BaseActivity
{
    private ListView mListView;
    private LanguageAdapter mAdapter;
    /**
     * Row index shared by the startup search, the adapter's radio state and doSave. Row i shows
     * mNames[i] and saves mValues[i].
     */
    private int mSelectedItem = 0;
    private String[] mNames;
    private String[] mValues;

    private PreferenceUtil util;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_setting_language);
        initView();
    }

    private void initView()
    {
        topBarHodler = new TopBarViewHolder(this);
        topBarHodler.setTitleContent(R.string.theme_setting_language);
        topBarHodler.setRightBtnVisibility(View.GONE);
        topBarHodler.setRightTextVisibility(View.VISIBLE);
        topBarHodler.setRightTextContent(R.string.personal_title_righttext);
        topBarHodler.setOnTopButtonClickedListener(onTopButtonClickedListener);
    	mNames = ResourcesUtil.getStringArray(this, R.array.language_entries);
    	mValues = ResourcesUtil.getStringArray(this, R.array.language_values);
        util = new PreferenceUtil(this);
    	String lag = util.getStringValue("default_voiceLanguage");

    	if (!StringSplitterUtil.isNullOrEmpty(lag)){
    		// Counts entries until a match. For values {x, y, z} with y stored, it breaks at 1. If
    		// the stored value is absent it ends at mValues.length, and no row is checked.
    		for (String str : mValues) {
				if (str.equals(lag))
					break;
				mSelectedItem++;
			}
    	} else{
    		lag = mValues[0];
    		util.saveStringValue("default_voiceLanguage", lag);
    		mSelectedItem = 0;
    	}
        mListView = (ListView) findViewById(R.id.setting_language_listView);
        mAdapter = new LanguageAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                // Kept only in memory until the save button is pressed.
                mSelectedItem = position;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initMessageHandler()
    {

    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener()
    {

        @Override
        public void onRightTextBtnClicked()
        {
        	doSave();
        }

        @Override
        public void onRightImgBtnClicked()
        {

        }

        @Override
        public void onLeftTextBtnClicked()
        {
        	doFinish();
        	setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
        }

        @Override
        public void onLeftImgBtnClicked()
        {
        	doFinish();
        	setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
        }
    };
    
	private void doSave() {
		// Keeps the saved value when it was not found in mValues and the user taps save without
		// choosing a row.
		if (mSelectedItem < mValues.length) {
			// Choosing the third row saves mValues[2].
			String lag = mValues[mSelectedItem];
			util.saveStringValue("default_voiceLanguage", lag);
		}
		doFinish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

    class LanguageAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mNames.length;
        }

        @Override
        public Object getItem(int position)
        {
            return mNames[position];
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0; the click listener relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row brings its holder in its tag, so findViewById runs only when a row is
            // first inflated.
            ViewHolder viewHolder = null;
            if (convertView == null)
            {
                // Passing the parent with false gives the row the parent's layout params without
                // attaching it; the ListView attaches it itself.
                convertView = LayoutInflater.from(
                        VoiceLanguageSettingActivity.this).inflate(R.layout.personal_setting_language_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameTv = (TextView) convertView
                        .findViewById(R.id.setting_language_item_name);
                viewHolder.radioBtn = (RadioButton) convertView
                        .findViewById(R.id.setting_language_item_radio);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.nameTv.setText(mNames[position]);
            // Both branches are needed because a recycled row keeps the checked state of the row
            // it last showed.
            if (position == mSelectedItem)
            {
                viewHolder.radioBtn.setChecked(true);
            } else
            {
                viewHolder.radioBtn.setChecked(false);
            }
            return convertView;
        }

        class ViewHolder
        {
            TextView nameTv;
            RadioButton radioBtn;
        }
    }
}
