/*
 * Reply that hands the conversation to customer service: only a head whose type is
 * transfer_customer_service, written as a lone xml root element; read does nothing.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 转到客服系统消息
 */
public class Msg4TransferCustomerService extends Msg {

	public Msg4TransferCustomerService(){
		this.head = new Msg4Head();
		head.setMsgType("transfer_customer_service");
	}

	public Msg4TransferCustomerService(Msg4Head msg4Head){
		this.head = msg4Head;
	}

	public void write(Document document) {
		Element xml = document.createElement("xml");
		this.head.write(xml, document);
		document.appendChild(xml);
	}

	public void read(Document document){

	}

}
