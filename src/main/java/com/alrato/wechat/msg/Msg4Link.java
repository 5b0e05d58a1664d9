/*
 * Link message: read copies title, description, url and msg id, and write echoes all four after
 * the header, with absent ones as empty elements.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 链接消息
 */
public class Msg4Link extends Msg {
	private String title;
	private String description;
	private String url;
	private String msgId;

	/**
	 * Owns a new head typed "link", for building a message rather than reading one.
	 */
	public Msg4Link(){
		this.head = new Msg4Head();
		head.setMsgType("link");
	}

	/**
	 * Shares the given head object, so a change through either message shows in both.
	 */
	public Msg4Link(Msg4Head msg4Head){
		this.head = msg4Head;
	}

	public void read(Document document) {
		title = text(document, "Title");
		description = text(document, "Description");
		url = text(document, "Url");
		msgId = text(document, "MsgId");
	}

	/**
	 * 微信没有这种回复，按读到的字段写出
	 */
	public void write(Document document) {
		Element xml = root(document);
		add(xml, document, "Title", title);
		add(xml, document, "Description", description);
		add(xml, document, "Url", url);
		add(xml, document, "MsgId", msgId);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
