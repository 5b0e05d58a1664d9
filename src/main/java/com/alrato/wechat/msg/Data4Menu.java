/*
 * One menu button with public fields and a sub-button list capped at five.
 */
package com.alrato.wechat.msg;

import com.alrato.wechat.exception.WeChatSubMenuOutOfBoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单按钮：type、name、key、url 与子菜单
 *
 */
public class Data4Menu {
	public String type;
	public String name;
	public String key;
	public String url;
	/**
	 * The initial capacity matches the cap in addSubMenu.
	 */
	public List<Data4Menu> sub_button = new ArrayList<Data4Menu>(5);

	public void addSubMenu(Data4Menu menu) throws WeChatSubMenuOutOfBoundException{
		// 子菜单最多5个
		if(sub_button.size() < 5){
			// The check runs before adding, so a refused menu leaves the list unchanged.
			sub_button.add(menu);
		}else{
			throw new WeChatSubMenuOutOfBoundException();
		}
	}
}
