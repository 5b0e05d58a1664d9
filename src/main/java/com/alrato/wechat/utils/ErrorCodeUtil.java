/*
 * Translates numeric WeChat API error codes into messages through a map filled once when the class
 * loads; WeChatException uses getErrMsgByCode to build its message from a code.
 */
package com.alrato.wechat.utils;

import java.util.HashMap;
import java.util.Map;

public final class ErrorCodeUtil {
	/**
	 * Written only by init during class initialization and only read afterwards, so concurrent
	 * lookups see the full map.
	 */
	private static Map<Integer, String> errCodeMap;
	static {
		// Runs before any call to getErrMsgByCode, so lookups never see a null map.
		init();
	}
	
	/**
	 * Codes not in the map, such as 40034 or 99999, get the generic fallback text instead of null,
	 * so the result is never null.
	 */
	public static String getErrMsgByCode(int errCode){
		// The int is boxed to an Integer key; 42001 finds its entry directly.
		String errMsg = errCodeMap.get(errCode);
		if(errMsg == null)
			errMsg = "未知错误，请联系管理员！";
		return errMsg;
	}
	
	/**
	 * Rebuilds the map from scratch and runs only from the static block; a repeated key in put
	 * would silently replace the earlier message.
	 */
	private static void init(){
		errCodeMap = new HashMap<Integer, String>();
		
		errCodeMap.put(-1, "微信服务器系统繁忙");
		// Code 0 is mapped as well, so WeChatException(0) carries a success text rather than the
		// fallback.
		errCodeMap.put(0, "请求成功");
		errCodeMap.put(40001, "获取access_token时AppSecret错误，或者access_token无效");
		errCodeMap.put(40002, "不合法的凭证类型，请检查是否有其他人正在操作微信！");
		errCodeMap.put(40003, "不合法的OpenID");
		errCodeMap.put(40004, "不合法的媒体文件类型");
		errCodeMap.put(40005, "不合法的文件类型");
		errCodeMap.put(40006, "不合法的文件大小");
		errCodeMap.put(40007, "不合法的媒体文件id");
		errCodeMap.put(40008, "不合法的消息类型");
		errCodeMap.put(40009, "不合法的图片文件大小");
		errCodeMap.put(40010, "不合法的语音文件大小");
		errCodeMap.put(40011, "不合法的视频文件大小");
		errCodeMap.put(40012, "不合法的缩略图文件大小");
		errCodeMap.put(40013, "不合法的APPID");
		errCodeMap.put(40014, "不合法的access_token");
		errCodeMap.put(40015, "不合法的菜单类型");
		// 40016 and 40017 share the same message.
		errCodeMap.put(40016, "不合法的按钮个数");
		errCodeMap.put(40017, "不合法的按钮个数");
		errCodeMap.put(40018, "不合法的按钮名字长度");
		errCodeMap.put(40019, "不合法的按钮KEY长度");
		errCodeMap.put(40020, "不合法的按钮URL长度");
		errCodeMap.put(40021, "不合法的菜单版本号");
		errCodeMap.put(40022, "不合法的子菜单级数");
		errCodeMap.put(40023, "不合法的子菜单按钮个数");
		errCodeMap.put(40024, "不合法的子菜单按钮类型");
		errCodeMap.put(40025, "不合法的子菜单按钮名字长度");
		errCodeMap.put(40026, "不合法的子菜单按钮KEY长度");
		errCodeMap.put(40027, "不合法的子菜单按钮URL长度");
		errCodeMap.put(40028, "不合法的自定义菜单使用用户");
		errCodeMap.put(40029, "不合法的oauth_code");
		errCodeMap.put(40030, "不合法的refresh_token");
		errCodeMap.put(40031, "不合法的openid列表");
		errCodeMap.put(40032, "不合法的openid列表长度");
		// The doubled backslash stops the compiler from treating the following u sequence as a
		// Unicode escape, so the text keeps one literal backslash before it.
		errCodeMap.put(40033, "不合法的请求字符，不能包含\\uxxxx格式   的字符");
		errCodeMap.put(40035, "不合法的参数");
		errCodeMap.put(40038, "不合法的请求格式");
		errCodeMap.put(40039, "不合法的URL长度");
		errCodeMap.put(40050, "不合法的分组id");
		errCodeMap.put(40051, "分组名字不合法");
		errCodeMap.put(41001, "缺少access_token参数");
		errCodeMap.put(41002, "缺少appid参数");
		errCodeMap.put(41003, "缺少refresh_token参数");
		errCodeMap.put(41004, "缺少secret参数");
		errCodeMap.put(41005, "缺少多媒体文件数据");
		errCodeMap.put(41006, "缺少media_id参数");
		errCodeMap.put(41007, "缺少子菜单数据");
		errCodeMap.put(41008, "缺少oauth code");
		errCodeMap.put(41009, "缺少openid");
		errCodeMap.put(42001, "access_token超时");
		errCodeMap.put(42002, "refresh_token超时");
		errCodeMap.put(42003, "oauth_code超时");
		errCodeMap.put(43001, "需要GET请求");
		errCodeMap.put(43002, "需要POST请求");
		errCodeMap.put(43003, "需要HTTPS请求");
		errCodeMap.put(43004, "需要接收者关注");
		errCodeMap.put(43005, "需要好友关系");
		errCodeMap.put(44001, "多媒体文件为空");
		errCodeMap.put(44002, "POST的数据包为空");
		errCodeMap.put(44003, "图文消息内容为空");
		errCodeMap.put(44004, "文本消息内容为空");
		errCodeMap.put(45001, "多媒体文件大小超过限制");
		errCodeMap.put(45002, "消息内容超过限制");
		errCodeMap.put(45003, "标题字段超过限制");
		errCodeMap.put(45004, "描述字段超过限制");
		errCodeMap.put(45005, "链接字段超过限制");
		errCodeMap.put(45006, "图片链接字段超过限制");
		errCodeMap.put(45007, "语音播放时间超过限制");
		errCodeMap.put(45008, "图文消息超过限制");
		errCodeMap.put(45009, "接口调用超过限制");
		errCodeMap.put(45010, "创建菜单个数超过限制");
		errCodeMap.put(45015, "回复时间超过限制");
		errCodeMap.put(45016, "系统分组，不允许修改");
		errCodeMap.put(45017, "分组名字过长");
		errCodeMap.put(45018, "分组数量超过上限");
		errCodeMap.put(46001, "不存在媒体数据");
		errCodeMap.put(46002, "不存在的菜单版本");
		errCodeMap.put(46003, "不存在的菜单数据");
		errCodeMap.put(46004, "不存在的用户");
		errCodeMap.put(47001, "解析JSON/XML内容错误");
		errCodeMap.put(48001, "api功能未授权");
		errCodeMap.put(50001, "用户未授权该api");
	}
}
