/*
 * Receives first-time-config events, prints the passed exception's stack trace, and takes no
 * action for any event.
 */
package com.selmerel.easylink;

public class EasyLinkApiManager implements FirstTimeConfigListener {

	@Override
	public void onFirstTimeConfigEvent(FtcEvent event, Exception ex) {
		ex.printStackTrace();

		switch (event) {
		case FTC_SUCCESS:
			break;

		case FTC_ERROR:
		case FTC_TIMEOUT:

			break;
		}

	}
}
