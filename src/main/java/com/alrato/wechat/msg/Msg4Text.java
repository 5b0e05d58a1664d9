/*
 * Text message: read takes Content and MsgId, and the reply carries only Content.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;

/**
 * 文本消息
 */
public class Msg4Text extends Msg {
	private String content;
	private String msgId;

	/**
	 * Owns a head typed "text", for a handler that builds a fresh reply.
	 */
	public Msg4Text(){
		this.head = new Msg4Head();
		head.setMsgType("text");
	}

	public Msg4Text(Msg4Head msg4Head){
		this.head = msg4Head;
	}

	public void read(Document document) {
		content = text(document, "Content");
		msgId = text(document, "MsgId");
	}

	/**
	 * 回复只写 Content
	 */
	public void write(Document document) {
		add(root(document), document, "Content", content);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
