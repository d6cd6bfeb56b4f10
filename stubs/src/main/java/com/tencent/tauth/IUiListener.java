// Stand-in for IUiListener of the QQ Connect SDK: the answer to a sign-in or user-info request.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
