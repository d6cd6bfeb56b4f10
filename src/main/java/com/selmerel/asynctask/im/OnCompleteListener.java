/*
 * Callback interface with four onCompleted overloads: no argument, a return code string, a city
 * list, or any Serializable object.
 */
package com.selmerel.asynctask.im;

import java.io.Serializable;
import java.util.List;

public interface OnCompleteListener
{

	public void onCompleted();

	public void onCompleted(String returnCode);

	public void onCompleted(List<String> cityList);

	public void onCompleted(Serializable ob);

}
