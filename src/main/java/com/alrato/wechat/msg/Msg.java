/*
 * Base for all messages: subclasses read body fields from a parsed document and write a reply
 * under an xml root that starts with the head.
 */
package com.alrato.wechat.msg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 消息：消息头加各类型的字段，read 读取微信推送的 XML，write 写出回复的 XML
 */
public abstract class Msg {
	protected Msg4Head head;

	public Msg4Head getHead() {
		return head;
	}

	public abstract void write(Document document);

	public abstract void read(Document document);

	/**
	 * 标签的文本，没有该标签时为 null
	 */
	protected static String text(Document document, String tag) {
		NodeList list = document.getElementsByTagName(tag);
		// getElementsByTagName searches the whole document, so the first match at any depth wins.
		return list.getLength() == 0 ? null : list.item(0).getTextContent();
	}

	/**
	 * 在 parent 下添加一个标签
	 */
	protected static Element add(Element parent, Document document, String tag, String value) {
		Element element = document.createElement(tag);
		// A null value leaves the element empty, which serializes as a self-closing tag such as
		// <Title/>.
		element.setTextContent(value);
		parent.appendChild(element);
		return element;
	}

	/**
	 * 创建根标签 xml 并写入消息头
	 */
	protected Element root(Document document) {
		Element xml = document.createElement("xml");
		head.write(xml, document);
		// This makes xml the document element, so write can succeed only once per document.
		document.appendChild(xml);
		return xml;
	}
}
