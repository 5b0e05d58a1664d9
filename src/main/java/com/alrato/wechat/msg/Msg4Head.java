/*
 * Holds the four header fields every message shares. read fills them from a pushed document, and
 * write appends them to a reply's root in fixed order.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 消息头
 */
public class Msg4Head {
	private String toUserName;
	private String fromUserName;
	/**
	 * Primitive, so a never-set time is 0 and is written as "0".
	 */
	private long createTime;
	private String msgType;

	/**
	 * @throws NumberFormatException CreateTime 不是数字
	 */
	public void read(Document document) {
		toUserName = Msg.text(document, "ToUserName");
		fromUserName = Msg.text(document, "FromUserName");
		// Long.parseLong throws NumberFormatException on null too, so a missing CreateTime fails
		// the same way as a non-numeric one.
		createTime = Long.parseLong(Msg.text(document, "CreateTime"));
		msgType = Msg.text(document, "MsgType");
	}

	public void write(Element xml, Document document) {
		Msg.add(xml, document, "ToUserName", toUserName);
		Msg.add(xml, document, "FromUserName", fromUserName);
		Msg.add(xml, document, "CreateTime", String.valueOf(createTime));
		Msg.add(xml, document, "MsgType", msgType);
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
}
