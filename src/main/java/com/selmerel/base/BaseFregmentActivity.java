package com.selmerel.base;

import android.os.Bundle;

/**
 * The base class of Fregment_level activity.
 */
public abstract class BaseFregmentActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
