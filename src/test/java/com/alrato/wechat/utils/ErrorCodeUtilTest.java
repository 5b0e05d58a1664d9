/*
 * Checks that ErrorCodeUtil maps 40003 to its own text and 40034 to the generic unknown-error
 * message.
 */
package com.alrato.wechat.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ErrorCodeUtilTest {

	@Test
	public void knownAndUnknownCodes() {
		assertEquals("不合法的OpenID", ErrorCodeUtil.getErrMsgByCode(40003));
		assertEquals("未知错误，请联系管理员！", ErrorCodeUtil.getErrMsgByCode(40034));
	}
}
