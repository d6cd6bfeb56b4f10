// Stand-in for EMCallBack of the easemob chat SDK: the outcome of a chat-server call.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
