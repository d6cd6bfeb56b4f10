package com.selmerel.easmartpower.phone.chat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, as the system's contacts provider answers the queries of the contact
 * picker's caller: a contact by its uri, and the phone numbers of a contact ("contact_id = N").
 * A test puts its contacts in with add.
 */
public class PhoneBook extends ContentProvider {

	/**
	 * Each row holds id, name, has-phone flag (always 1) and mobile number.
	 */
	private final List<Object[]> contacts = new ArrayList<Object[]>();

	/** A contact with one mobile number; returns its uri, as the picker hands it back. */
	public Uri add(long id, String name, String mobile) {
		contacts.add(new Object[] {id, name, 1, mobile});
		return Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(id));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// A prefix match, so the phone table's uri and any path under it are both answered.
		if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
			MatrixCursor phones = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE});
			for (Object[] contact : contacts) {
				// Spaces are dropped, so "contact_id = 7" and "contact_id=7" both match. The id
				// must sit inline in the selection, since args are ignored. A null selection
				// throws.
				if (selection.replace(" ", "").equals(Phone.CONTACT_ID + "=" + contact[0])) {
					phones.addRow(new Object[] {contact[0], contact[3], Phone.TYPE_MOBILE});
				}
			}
			return phones;
		}
		MatrixCursor found = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
		for (Object[] contact : contacts) {
			// Any other uri is read as a contact uri whose last segment is the id, as add builds
			// it.
			if (uri.getLastPathSegment().equals(String.valueOf(contact[0]))) {
				found.addRow(new Object[] {contact[0], contact[1], contact[2]});
			}
		}
		return found;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Read only: writes change nothing and report nothing done.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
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
