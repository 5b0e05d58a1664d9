/*
 * Video message: read fills only mediaId, thumbMediaId and msgId from the push. write emits a
 * Video element with media id, title and description.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 视频消息
 */
public class Msg4Video extends Msg {
	private String mediaId;
	private String thumbMediaId;
	private String msgId;
	private String title;
	private String description;

	/**
	 * Owns a head typed "video" for a reply built from scratch.
	 */
	public Msg4Video(){
		this.head = new Msg4Head();
		head.setMsgType("video");
	}

	/**
	 * Shares the pushed head, so replying with this object readdresses that same header.
	 */
	public Msg4Video(Msg4Head msg4Head){
		this.head = msg4Head;
	}

	/**
	 * Title 与 Description 只用于回复，推送中没有
	 */
	public void read(Document document) {
		mediaId = text(document, "MediaId");
		thumbMediaId = text(document, "ThumbMediaId");
		msgId = text(document, "MsgId");
	}

	/**
	 * 回复：{@code <Video><MediaId/><Title/><Description/></Video>}
	 */
	public void write(Document document) {
		// Title and description stay null unless set, so an echoed push gives empty <Title/> and
		// <Description/>. thumbMediaId and msgId are never written.
		Element video = add(root(document), document, "Video", null);
		add(video, document, "MediaId", mediaId);
		add(video, document, "Title", title);
		add(video, document, "Description", description);
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getThumbMediaId() {
		return thumbMediaId;
	}

	public void setThumbMediaId(String thumbMediaId) {
		this.thumbMediaId = thumbMediaId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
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
}
