/*
 * Callback for controller keys, reporting click, long click and cancel with the view and key code.
 */
package com.selmerel.listeners;

import android.view.View;

public interface OnControllerKeyClickedListener {
	
		void onKeyClicked(View v,int keyCode);

		void onKeyLongClicked(View v, int keyCode);
		
		void onKeyCanceled(View v, int keyCode);
		
}
