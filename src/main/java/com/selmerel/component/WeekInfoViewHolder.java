/*
 * Runs a row of seven day toggles plus an "all" toggle inside an activity's week container, and
 * reads the choice back as a string. Each view's tag holds its WeekEnum value as text. One shared
 * click listener passes that tag to changeViewStateByTag, which selects or clears views through
 * the inner ContentViewController. The controller keeps a list of selected tags: selecting the
 * seventh day collapses the days into the all toggle, and changing any single day turns all off.
 * The constructor must find the views, attach the listener, build the controller (which copies the
 * view fields) and then apply the initial string, in that order.
 */
package com.selmerel.component;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.WeekEnum;

import java.util.ArrayList;
import java.util.List;

public class WeekInfoViewHolder {

	/**
	 * Returned as-is by getSelectedItem whenever the All toggle is selected, in place of the
	 * per-view string.
	 */
	private static final String DEFAULT_ALLWEEKINFO = "1,2,3,4,5,6,7";

	private static final String SELECTED_TAG = "ON";
	private static final String UNSELECTED_TAG = "OFF";

	private View mondayV;
	private View tuesdayV;
	private View wednesdayV;
	private View thursdayV;
	private View fridayV;
	private View sundayV;
	private View saturdayV;
	private View allV;

	/**
	 * Backgrounds for selected (red) and unselected (white) toggles; loaded in initViewState, so
	 * they are zero until then.
	 */
	private int red_color;
	private int white_color;
	private View contentView;

	/**
	 * Must be created after the view fields are assigned, because its constructor copies them into
	 * its list.
	 */
	private ContentViewController contentController;

	public WeekInfoViewHolder(Activity activity, String selectedWeekInfo) {
		contentView = activity.findViewById(R.id.alarm_info_week);
		// When the layout has no week container, the constructor stops here and no views,
		// listeners or controller are set.
		if (contentView == null) {
			return;
		}

		sundayV = contentView.findViewById(R.id.alarm_info_week_Sunday);
		mondayV = contentView.findViewById(R.id.alarm_info_week_Monday);
		tuesdayV = contentView.findViewById(R.id.alarm_info_week_Tuesday);
		wednesdayV = contentView.findViewById(R.id.alarm_info_week_Wednesday);
		thursdayV = contentView.findViewById(R.id.alarm_info_week_Thursday);
		fridayV = contentView.findViewById(R.id.alarm_info_week_Friday);
		saturdayV = contentView.findViewById(R.id.alarm_info_week_Saturday);
		allV = contentView.findViewById(R.id.alarm_info_week_All);

		initClickListener();
		contentController = new ContentViewController();

		initViewState(selectedWeekInfo);
	}

	public void setVisable(int visable) {
		contentView.setVisibility(visable);
	}

	public String getSelectedWeekInfo() {
		return contentController.getSelectedItem();
	}

	/**
	 * Every toggle shares this listener; the tag set in initViewState identifies which toggle was
	 * tapped.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			changeViewStateByTag(v.getTag().toString());
		}
	};

	private void initClickListener() {
		sundayV.setOnClickListener(clickListener);
		mondayV.setOnClickListener(clickListener);
		tuesdayV.setOnClickListener(clickListener);
		wednesdayV.setOnClickListener(clickListener);
		thursdayV.setOnClickListener(clickListener);
		fridayV.setOnClickListener(clickListener);
		saturdayV.setOnClickListener(clickListener);
		sundayV.setOnClickListener(clickListener);
		allV.setOnClickListener(clickListener);
	}

	private void initViewState(String selectedWeekInfo) {
		white_color = ResourcesUtil.getColor(sundayV.getContext(),
				com.rallevio.library.R.color.white);
		red_color = ResourcesUtil.getColor(sundayV.getContext(), com.rallevio.library.R.color.red);

		// Tags are the WeekEnum values as text; changeViewStateByTag and getSelectedStatusByTag
		// parse them back with Integer.parseInt, so they must stay numeric.
		setViewTag(sundayV, WeekEnum.Sunday.getValue() + "");
		setViewTag(mondayV, WeekEnum.Monday.getValue() + "");
		setViewTag(tuesdayV, WeekEnum.Tuesday.getValue() + "");
		setViewTag(wednesdayV, WeekEnum.Wednesday.getValue() + "");
		setViewTag(thursdayV, WeekEnum.Thursday.getValue() + "");
		setViewTag(fridayV, WeekEnum.Friday.getValue() + "");
		setViewTag(saturdayV, WeekEnum.Saturday.getValue() + "");
		setViewTag(sundayV, WeekEnum.Sunday.getValue() + "");
		setViewTag(allV, WeekEnum.All.getValue() + "");

		// A null split result leaves every toggle off.
		List<String> infos = StringSplitterUtil.getSubStrings(selectedWeekInfo);
		if (infos == null) {
			return;
		}

		// if ALL selected
		if (!infos.contains(WeekEnum.UnSelected.toString())) {
			// An input with no unselected marker means every day is on, so only the All toggle is
			// lit rather than the seven days.
			contentController.clearAll();
			contentController.selected(allV);
		} else {
			// Otherwise each entry is applied as if tapped: unselected markers fall into the no-op
			// case, and selecting the seventh day switches to All.
			for (String info : infos) {
				changeViewStateByTag(info);
			}
		}
	}

	public void clearViewState() {
		// Runs the same branching as initViewState on a fixed string of separators only; which
		// branch runs depends on how StringSplitterUtil splits it.
		List<String> infos = StringSplitterUtil.getSubStrings(",,,,,,,");
		if (infos == null) {
			return;
		}

		// if ALL selected
		if (!infos.contains(WeekEnum.UnSelected.toString())) {
			contentController.clearAll();
			contentController.selected(allV);
		} else {
			for (String info : infos) {
				changeViewStateByTag(info);
			}
		}
	}

	private void setViewTag(View view, String tagStr) {
		view.setTag(tagStr);
	}

	private void changeViewStateByTag(String viewTag) {
		if (viewTag != null) {
			// The parsed number picks the branch through fromValue; a non-numeric tag throws
			// NumberFormatException here.
			WeekEnum weekInfo = WeekEnum.fromValue(Integer.parseInt(viewTag));
			switch (weekInfo) {
			case UnSelected:
				break;
			case Monday:
				// selected toggles the day. A false result means no full week was formed, so All
				// is turned off, since it may be lit from an earlier full selection. A true result
				// means the controller already replaced the seven days with All.
				if (!contentController.selected(mondayV)) {
					contentController.unselected(allV);
				}
				break;
			case Tuesday:
				if (!contentController.selected(tuesdayV)) {
					contentController.unselected(allV);
				}
				break;
			case Wednesday:
				if (!contentController.selected(wednesdayV)) {
					contentController.unselected(allV);
				}
				break;
			case Thursday:
				if (!contentController.selected(thursdayV)) {
					contentController.unselected(allV);
				}
				break;
			case Friday:
				if (!contentController.selected(fridayV)) {
					contentController.unselected(allV);
				}
				break;
			case Saturday:
				if (!contentController.selected(saturdayV)) {
					contentController.unselected(allV);
				}
				break;
			case Sunday:
				if (!contentController.selected(sundayV)) {
					contentController.unselected(allV);
				}
				break;
			default:
				// The All case reads All's state before clearAll wipes it. If All was off,
				// selected turns it on from the cleared state; if it was on, it stays off, leaving
				// nothing selected.
				boolean isSelected = contentController
						.getSelectedStatusByTag(WeekEnum.All);

				contentController.clearAll();

				if (!isSelected) {
					contentController.selected(allV);
				} else {
					contentController.unselected(allV);
				}

				break;
			}
		}
	}

	/**
	 * Each view's isSelected flag drives getSelectedItem, while selectedList of tags counts
	 * selections toward the full-week switch.
	 */
	class ContentViewController {
		private List<View> viewList = new ArrayList<View>();

		private List<String> selectedList = new ArrayList<String>();

		/**
		 * This order fixes the entry order in getSelectedItem: Sunday through Saturday, then All
		 * last.
		 */
		public ContentViewController() {
			viewList.add(sundayV);
			viewList.add(mondayV);
			viewList.add(tuesdayV);
			viewList.add(wednesdayV);
			viewList.add(thursdayV);
			viewList.add(fridayV);
			viewList.add(saturdayV);
			viewList.add(allV);
		}

		/**
		 * Toggles a view and returns true only when this selection completed seven tags. Example:
		 * with Sunday through Friday selected, tapping Saturday makes the list size 7, so every
		 * view is cleared, All is selected and true is returned.
		 */
		public boolean selected(View view) {
			boolean isRepeat = false;
			boolean isSelected = view.isSelected();

			view.setSelected(!isSelected);

			if (!isSelected) {
				view.setBackgroundColor(red_color);
			} else {
				view.setBackgroundColor(white_color);
			}

			String tag = view.getTag().toString();
			// Only tags not yet in the list are added, so duplicates cannot push the count to 7.
			if (!isSelected && !selectedList.contains(tag)) {
				selectedList.add(tag);
				if (selectedList.size() == 7) {
					clearAll();
					selected(allV);
					isRepeat = true;

				}
			} else {
				selectedList.remove(tag);
			}

			return isRepeat;
		}

		public void unselected(View view) {
			view.setSelected(false);
			view.setBackgroundColor(white_color);

			selectedList.remove(view.getTag().toString());
		}

		/**
		 * Builds one entry per view, each followed by a separator: the view's tag if it is
		 * selected, the unselected marker otherwise.
		 */
		public String getSelectedItem() {
			StringBuffer sb = new StringBuffer();

			String result = null;

			if (viewList != null && viewList.size() > 0) {
				for (View tempView : viewList) {
					String tag = tempView.getTag().toString();
					if (!tempView.isSelected()) {
						tag = WeekEnum.UnSelected.toString();
					}

					sb.append(tag);

					StringSplitterUtil.appendSpliter(sb);
				}

				result = sb.toString();
			}

			// The indexing assumes one-character entries and separators, so the character two from
			// the end is All's entry. When it is the unselected marker, the last three characters
			// (separator, All's entry, separator) are cut, leaving the seven day entries;
			// otherwise the fixed all-week string is returned.
			int length = result.length();
			String lastTag = result.substring(length - 2, length - 1);
			if (lastTag.equals(WeekEnum.UnSelected.toString())) {
				result = result.substring(0, length - 3);
			} else {
				result = DEFAULT_ALLWEEKINFO;
			}

			return result;
		}

		public boolean isSelectedAll() {
			return allV.isSelected();
		}

		/**
		 * Resets every view to unselected white and empties the tag list, so the next selected
		 * call counts from zero.
		 */
		public void clearAll() {
			if (viewList != null && viewList.size() > 0) {
				for (View tempView : viewList) {
					tempView.setSelected(false);
					tempView.setBackgroundColor(white_color);
				}
			}

			selectedList.clear();
		}

		/**
		 * Parses each view's tag back to WeekEnum and returns the first match's selection flag, or
		 * false when no view matches.
		 */
		public boolean getSelectedStatusByTag(WeekEnum weekInfo) {
			boolean isSelected = false;
			for (View temp : viewList) {
				WeekEnum tempInfo = WeekEnum.fromValue(Integer.parseInt(temp
						.getTag().toString()));
				if (tempInfo.equals(weekInfo)) {
					isSelected = temp.isSelected();
					break;
				}
			}
			return isSelected;
		}
	}
}
