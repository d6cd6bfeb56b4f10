package com.rallevio.library.strickgridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose items fall into sections, each shown under its own header in a
 * {@link StickyGridHeadersGridView}. Items are counted across all sections, in section order.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	/** number of items under the given header */
	public int getCountForHeader(int header);

	public int getNumHeaders();

	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
