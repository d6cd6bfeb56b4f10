package com.selmerel.view;

/**
 * Listener for SwipeListView
 *
 */
public interface SwipeListViewListener {

	/**
	 * Called when open animation finishes
	 * @param position
	 *            position is open
	 * @param toRight
	 *            true if open to right or false if open to left
	 */
	void onOpened(int position, boolean toRight);
	
	/**
	 * Called when close animation finishes
	 * @param position
	 *            position is close
	 * @param fromRight
	 *            true if close from right to left or false if otherwise
	 */
	void onClosed(int position, boolean fromRight);
	
	/**
	 * Called when open animation changes previous list item visible part
	 * @param position
	 * @param action
	 * @param right
	 */
	void onStartOpen(int position, int action, boolean right);
	
	/**
	 * Called when close animation changes previous list item visible part
	 * 正在启动关闭
	 * @param position
	 * @param right
	 */
	void onStartClose(int position, boolean right);

	/**
	 * Called when click on the back view
	 * @param position
	 */
	void onClickBackView(int position);

	/**
	 * Called when click on the front view
	 * @param position
	 */
	void onClickFrontView(int position);

	/**
	 * Called when a list item changes
	 */
	void onListChanged();

	/**
	 * Called while user is scrolling.
	 * 
	 * @param position
	 *            current open item
	 * @param x
	 *            equivalent to translationX in an View
	 */
	void onMove(int position, float x);

	/**
	 * Get count of choices allowed to this list
	 * 
	 * @param count
	 *            number of choice available
	 * @return a normal number indicate that will limited, a minus number
	 *         indicate that will change swipe mode and use default number
	 */
	int onChangeSwipeMode(int count);
	
	/**
	 * Called when choice mode is started
	 */
	void onChoiceStarted();
	
	/**
	 * Called when all items are deselect from choice mode has ended
	 */
	void onChoiceEnded();
	
	/**
	 * Called when an item is selected for choice mode
	 * 
	 * @param position
	 *            position selected
	 * @param selected
	 *            true if selected or false if otherwise
	 */
	void onChoiceChanged(int position, boolean selected);
	
	/**
	 * Called when position is first item
	 */
	void onFirstListItem();
	
	/**
	 * Called when position is last item
	 */
	void onLastListItem();
	
	/**
	 * Called when user dismiss in parameterized position
	 * 
	 * @param reverseSortedPositions
	 *            positions to dismiss
	 */
	void onDismiss(final int[] reverseSortedPositions);
}
