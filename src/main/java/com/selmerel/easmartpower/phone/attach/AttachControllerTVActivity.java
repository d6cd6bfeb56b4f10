/*
 * Controller screen that takes all of its behaviour from BaseControllerActivity and handles no
 * messages itself.
 */
package com.selmerel.easmartpower.phone.attach;

import com.selmerel.base.BaseControllerActivity;

public class AttachControllerTVActivity extends BaseControllerActivity{

	
	@Override
	protected void initMessageHandler() {
		

	}
}
