/*
 * Holds up to three top-level menus; addMenu appends while fewer than three exist and throws on
 * the fourth, leaving the list unchanged.
 */
package com.alrato.wechat.msg;

import com.alrato.wechat.exception.WeChatMenuOutOfBoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单数据
 *
 */
public class Data4Button {
	public List<Data4Menu> button = new ArrayList<Data4Menu>(3);

	public void addMenu(Data4Menu menu) throws WeChatMenuOutOfBoundException{
		if(button.size() < 3){
			button.add(menu);
		}else{
			throw new WeChatMenuOutOfBoundException();
		}
	}
}
