// Stand-in for InitListener of the iFlytek MSC speech SDK: told when an engine is ready.
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
