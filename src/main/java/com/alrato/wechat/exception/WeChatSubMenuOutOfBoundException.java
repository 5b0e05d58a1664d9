/*
 * Signals too many sub-menu entries, with a fixed message naming five as the limit.
 */
package com.alrato.wechat.exception;

public class WeChatSubMenuOutOfBoundException extends WeChatException {

	private static final long serialVersionUID = -215544985899980967L;

	public WeChatSubMenuOutOfBoundException(){
		super("sub_menu max count 5");
	}
}
