/*
 * Keeps received SMS bodies in memory. Insert appends a body and notifies observers of the given
 * URI, and query builds a one-column "body" cursor from every stored body, ignoring its filter
 * arguments.
 */
package com.selmerel.easmartpower.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The phone's SMS inbox (content://sms/inbox), newest first, that the app's SmsContent reads. */
public class SmsInbox extends ContentProvider {

	/**
	 * Bodies are kept in arrival order, oldest at index 0.
	 */
	private final List<String> bodies = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
		// Walks backwards: after inserting "a" then "b", the rows are "b", "a".
		for (int i = bodies.size() - 1; i >= 0; i--) {
			cursor.addRow(new Object[] { bodies.get(i) });
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		bodies.add(values.getAsString("body"));
		// Lets a content observer registered on this URI react to the new message.
		getContext().getContentResolver().notifyChange(uri, null);
		return uri;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
