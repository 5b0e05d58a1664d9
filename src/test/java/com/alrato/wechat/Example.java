/*
 * Shows the library in use. It builds a service whose adapter answers text pushes and prints the
 * reply to a sample push. It then creates a one-button menu and reads it back, lists follower
 * openids, and sends a text message to one member. The steps after the first call utilities with
 * the values built here.
 */
package com.alrato.wechat;

import com.alibaba.fastjson.JSON;
import com.alrato.wechat.config.WeChatConfig;
import com.alrato.wechat.msg.Data4Button;
import com.alrato.wechat.msg.Data4Menu;
import com.alrato.wechat.msg.Msg;
import com.alrato.wechat.msg.Msg4EnText;
import com.alrato.wechat.msg.Msg4Event;
import com.alrato.wechat.msg.Msg4Image;
import com.alrato.wechat.msg.Msg4Link;
import com.alrato.wechat.msg.Msg4Location;
import com.alrato.wechat.msg.Msg4Text;
import com.alrato.wechat.msg.Msg4Video;
import com.alrato.wechat.msg.Msg4Voice;
import com.alrato.wechat.utils.UserManager;
import com.alrato.wechat.utils.WeChatMenuUtil;
import com.alrato.wechat.utils.en.ENWeChatMessageUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * 例子：后端如何使用本库。README 的命令先启动微信服务器的替身，再运行它
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// 回复关注者推送的文本消息
		DefaultWeChatService service = DefaultWeChatService.newInstance();
		// Only onTextMsg builds a reply. Every other handler returns null, so those pushes and any
		// error give an empty string.
		service.setAdapter(new HandleMessageAdapter() {
			public Msg onTextMsg(Msg4Text msg) {
				Msg4Text reply = new Msg4Text();
				reply.setContent("收到：" + msg.getContent());
				return reply;
			}
			public Msg onImageMsg(Msg4Image msg) { return null; }
			public Msg onEventMsg(Msg4Event msg) { return null; }
			public Msg onLinkMsg(Msg4Link msg) { return null; }
			public Msg onLocationMsg(Msg4Location msg) { return null; }
			public Msg onVoiceMsg(Msg4Voice msg) { return null; }
			public Msg onVideoMsg(Msg4Video msg) { return null; }
			public Msg onErrorMsg(int errorCode) { return null; }
		});
		String pushed = "<xml><ToUserName>gh_account</ToUserName><FromUserName>oQx1a2b3c4d5e6f7g8h9i0j1k2l3</FromUserName>"
				+ "<CreateTime>1700000000</CreateTime><MsgType>text</MsgType><Content>你好</Content><MsgId>1</MsgId></xml>";
		// Prints a reply addressed back to the pushing FromUserName, sent from gh_account, with
		// Content "收到：你好" and the current time.
		System.out.println(service.handleMessage(new ByteArrayInputStream(pushed.getBytes(StandardCharsets.UTF_8))));

		// 创建自定义菜单并读回
		Data4Menu click = new Data4Menu();
		click.type = "click";
		click.name = "今日歌曲";
		click.key = "V1001_TODAY_MUSIC";
		Data4Button data4Button = new Data4Button();
		data4Button.addMenu(click);
		// fastjson builds the JSON body, so each Data4Menu contributes its public fields such as
		// type, name, key and the empty sub_button list.
		WeChatMenuUtil.create(JSON.toJSONString(data4Button));
		System.out.println(WeChatMenuUtil.get());

		// 关注者的 openid
		System.out.println(UserManager.getAllUserOpenId());

		// 企业号发送文本消息
		Msg4EnText msg4EnText = new Msg4EnText();
		msg4EnText.setAgentid(Integer.valueOf(WeChatConfig.agentid));
		msg4EnText.setTouser("lisi");
		msg4EnText.setContent("周五下午开会");
		ENWeChatMessageUtil.sendTextMessage(msg4EnText);
	}
}
