/*
 * Carries an event push. read copies six optional tags from the document into strings, and write
 * echoes them after the header. Tags missing from the push stay null and are written as empty
 * elements.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 事件推送
 */
public class Msg4Event extends Msg {
	private String event;
	private String eventKey;
	private String ticket;
	private String latitude;
	private String longitude;
	private String precision;

	/**
	 * For building a message: owns a fresh head typed "event".
	 */
	public Msg4Event(){
		this.head = new Msg4Head();
		head.setMsgType("event");
	}

	/**
	 * For reading a push: shares the pushed head, so MsgType and addresses come from the push and
	 * reply later overwrites them in place.
	 */
	public Msg4Event(Msg4Head msg4Head){
		this.head = msg4Head;
	}

	public void read(Document document) {
		event = text(document, "Event");
		eventKey = text(document, "EventKey");
		ticket = text(document, "Ticket");
		// Coordinates stay text, so a non-numeric value can't fail here.
		latitude = text(document, "Latitude");
		longitude = text(document, "Longitude");
		precision = text(document, "Precision");
	}

	/**
	 * 微信没有这种回复，按读到的字段写出
	 */
	public void write(Document document) {
		Element xml = root(document);
		add(xml, document, "Event", event);
		add(xml, document, "EventKey", eventKey);
		add(xml, document, "Ticket", ticket);
		add(xml, document, "Latitude", latitude);
		add(xml, document, "Longitude", longitude);
		add(xml, document, "Precision", precision);
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getEventKey() {
		return eventKey;
	}

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}
}
