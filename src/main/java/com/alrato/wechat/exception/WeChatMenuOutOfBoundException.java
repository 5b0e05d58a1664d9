/*
 * Raised by Data4Button.addMenu when a fourth top-level menu is added.
 */
package com.alrato.wechat.exception;

public class WeChatMenuOutOfBoundException extends WeChatException {

	private static final long serialVersionUID = 1342643111229169401L;

	public WeChatMenuOutOfBoundException(){
		super("menu max count 3");
	}
}
