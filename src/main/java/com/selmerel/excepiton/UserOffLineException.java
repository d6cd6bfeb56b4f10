/*
 * Plain checked exception for an offline user; each of its four constructors forwards to the
 * matching Exception constructor.
 */
package com.selmerel.excepiton;

public class UserOffLineException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public UserOffLineException(){
		super();
	}
	
	public UserOffLineException(String detailMessage){
		super(detailMessage);
	}
	
	public UserOffLineException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
	}
	
	public UserOffLineException(Throwable throwable){
		super(throwable);
	}

}
