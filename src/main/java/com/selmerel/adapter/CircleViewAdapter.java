/*
 * Supplies a circular view with item strings by position, their count and a maximum length.
 */
package com.selmerel.adapter;

public interface CircleViewAdapter {
	public String getItem(int pos);

	public int getItemsCount();

	public int getMaximumLength();
}
