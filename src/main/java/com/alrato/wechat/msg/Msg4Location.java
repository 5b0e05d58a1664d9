/*
 * Location message: read copies five tags as text, and write echoes them in the same order after
 * the header.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 地理位置消息
 */
public class Msg4Location extends Msg {
	private String location_X;
	private String location_Y;
	private String scale;
	private String label;
	private String msgId;

	public Msg4Location(){
		this.head = new Msg4Head();
		head.setMsgType("location");
	}

	/**
	 * Shares the pushed head.
	 */
	public Msg4Location(Msg4Head msg4Head){
		this.head = msg4Head;
	}

	public void read(Document document) {
		// Coordinates and scale stay strings, such as "23.13" and "15", so no numeric parsing can
		// fail.
		location_X = text(document, "Location_X");
		location_Y = text(document, "Location_Y");
		scale = text(document, "Scale");
		label = text(document, "Label");
		// A missing MsgId tag leaves this null, and write then emits an empty MsgId element.
		msgId = text(document, "MsgId");
	}

	/**
	 * 微信没有这种回复，按读到的字段写出
	 */
	public void write(Document document) {
		Element xml = root(document);
		add(xml, document, "Location_X", location_X);
		add(xml, document, "Location_Y", location_Y);
		add(xml, document, "Scale", scale);
		add(xml, document, "Label", label);
		add(xml, document, "MsgId", msgId);
	}

	public String getLocation_X() {
		return location_X;
	}

	public void setLocation_X(String location_X) {
		this.location_X = location_X;
	}

	public String getLocation_Y() {
		return location_Y;
	}

	public void setLocation_Y(String location_Y) {
		this.location_Y = location_Y;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
