/*
 * Checked exception whose message is either given text or the text ErrorCodeUtil maps a numeric
 * code to.
 */
package com.alrato.wechat.exception;

import com.alrato.wechat.utils.ErrorCodeUtil;

public class WeChatException extends Exception {

	private static final long serialVersionUID = -2567961302732066241L;

	public WeChatException(String msg){
		super(msg);
	}
	
	public WeChatException(int errCode){
		super(ErrorCodeUtil.getErrMsgByCode(errCode));
	}
}
