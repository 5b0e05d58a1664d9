/*
 * Image message: read keeps PicUrl, MediaId and MsgId, while the reply carries only the media id.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;

/**
 * 图片消息
 */
public class Msg4Image extends Msg {
	private String picUrl;
	private String mediaId;
	private String msgId;

	public Msg4Image(){
		this.head = new Msg4Head();
		head.setMsgType("image");
	}

	/**
	 * Shares the pushed head object.
	 */
	public Msg4Image(Msg4Head msg4Head){
		this.head = msg4Head;
	}

	public void read(Document document) {
		picUrl = text(document, "PicUrl");
		mediaId = text(document, "MediaId");
		msgId = text(document, "MsgId");
	}

	/**
	 * 回复：{@code <Image><MediaId/></Image>}
	 */
	public void write(Document document) {
		// The outer add returns the Image element, which becomes the parent of MediaId. picUrl and
		// msgId are never written.
		add(add(root(document), document, "Image", null), document, "MediaId", mediaId);
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
