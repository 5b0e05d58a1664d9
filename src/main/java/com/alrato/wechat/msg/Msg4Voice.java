/*
 * Voice message: read keeps MediaId, Format and MsgId, and the reply carries only the media id
 * inside a Voice element.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;

/**
 * 语音消息
 */
public class Msg4Voice extends Msg {
	private String mediaId;
	private String format;
	private String msgId;

	public Msg4Voice(){
		this.head = new Msg4Head();
		head.setMsgType("voice");
	}

	/**
	 * Shares the given head object.
	 */
	public Msg4Voice(Msg4Head msg4Head){
		this.head = msg4Head;
	}

	public void read(Document document) {
		mediaId = text(document, "MediaId");
		format = text(document, "Format");
		msgId = text(document, "MsgId");
	}

	/**
	 * 回复：{@code <Voice><MediaId/></Voice>}
	 */
	public void write(Document document) {
		// Format and msgId are dropped. A push without MediaId gives an empty MediaId element.
		add(add(root(document), document, "Voice", null), document, "MediaId", mediaId);
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
