/*
 * Callback contract reporting a first-time-config outcome as one of three events, together with an
 * exception.
 */
package com.selmerel.easylink;

public interface FirstTimeConfigListener
{
	enum FtcEvent {FTC_SUCCESS, FTC_ERROR, FTC_TIMEOUT};
	void onFirstTimeConfigEvent(FtcEvent evt, Exception e);
}
