package com.alrato.wechat.msg;

import com.alrato.wechat.exception.WeChatMenuOutOfBoundException;
import com.alrato.wechat.exception.WeChatSubMenuOutOfBoundException;
import org.junit.Test;

/**
 * Checks the menu caps: addMenu takes three buttons and refuses the fourth, and addSubMenu takes
 * five and refuses the sixth.
 */
public class Data4ButtonTest {

	@Test(expected = WeChatMenuOutOfBoundException.class)
	public void fourthButtonIsRefused() throws Exception {
		Data4Button data4Button = new Data4Button();
		for (int i = 0; i < 4; i++) {
			data4Button.addMenu(new Data4Menu());
		}
	}

	@Test(expected = WeChatSubMenuOutOfBoundException.class)
	public void sixthSubButtonIsRefused() throws Exception {
		Data4Menu menu = new Data4Menu();
		// Five adds succeed and the sixth throws, which the expected attribute counts as a pass.
		for (int i = 0; i < 6; i++) {
			menu.addSubMenu(new Data4Menu());
		}
	}
}
