/*
 * Turns one pushed XML message into a reply string. handleMessage parses the body and reads the
 * shared header. It then picks a message class by MsgType, and that class's read fills its body
 * fields from the same document. The matching abstract handler returns a reply or null. reply
 * addresses that reply back to the pusher, stamps the current time and serializes it. Parse
 * failures and unknown types reach onErrorMsg with a code instead. checkSignature stands apart and
 * uses only the configured token.
 */
package com.alrato.wechat;

import com.alrato.wechat.config.WeChatConfig;
import com.alrato.wechat.msg.Msg;
import com.alrato.wechat.msg.Msg4Event;
import com.alrato.wechat.msg.Msg4Head;
import com.alrato.wechat.msg.Msg4Image;
import com.alrato.wechat.msg.Msg4Link;
import com.alrato.wechat.msg.Msg4Location;
import com.alrato.wechat.msg.Msg4Text;
import com.alrato.wechat.msg.Msg4Video;
import com.alrato.wechat.msg.Msg4Voice;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;

/**
 * 处理微信推送的消息：读取 XML，按 MsgType 交给对应的 on*Msg，把回复写成 XML
 */
public abstract class WeChatService {

	public abstract Msg onTextMsg(Msg4Text msg);

	public abstract Msg onImageMsg(Msg4Image msg);

	public abstract Msg onEventMsg(Msg4Event msg);

	public abstract Msg onLinkMsg(Msg4Link msg);

	public abstract Msg onLocationMsg(Msg4Location msg);

	public abstract Msg onVoiceMsg(Msg4Voice msg);

	public abstract Msg onVideoMsg(Msg4Video msg);

	public abstract Msg onErrorMsg(int errorCode);

	/**
	 * 处理一条推送
	 * @param input 请求体中的 XML
	 * @return 回复的 XML，没有回复时为空字符串
	 */
	public String handleMessage(InputStream input) {
		// Created before the try so the error path can still hand it to reply. After a failure it
		// holds only the fields read before the exception.
		Msg4Head head = new Msg4Head();
		Document document;
		try {
			document = builder().parse(input);
			// Throws NumberFormatException when CreateTime is absent or not numeric, and the catch
			// maps that to 47001 like malformed XML.
			head.read(document);
		} catch (SAXException | IOException | NumberFormatException e) {
			// 解析XML内容错误
			return reply(onErrorMsg(47001), head);
		}
		// String.valueOf turns a missing MsgType into "null", which falls to default instead of
		// throwing from a switch on a null string.
		switch (String.valueOf(head.getMsgType())) {
		// The new message shares head, so a handler that returns the pushed message replies with
		// that same header object.
		case "text": return reply(onTextMsg(read(new Msg4Text(head), document)), head);
		case "image": return reply(onImageMsg(read(new Msg4Image(head), document)), head);
		case "voice": return reply(onVoiceMsg(read(new Msg4Voice(head), document)), head);
		case "video": return reply(onVideoMsg(read(new Msg4Video(head), document)), head);
		case "location": return reply(onLocationMsg(read(new Msg4Location(head), document)), head);
		case "link": return reply(onLinkMsg(read(new Msg4Link(head), document)), head);
		case "event": return reply(onEventMsg(read(new Msg4Event(head), document)), head);
		// 不合法的消息类型
		default: return reply(onErrorMsg(40008), head);
		}
	}

	/**
	 * 校验请求来自微信：token、timestamp、nonce 排序拼接后的 SHA-1 等于 signature
	 */
	public boolean checkSignature(String signature, String timestamp, String nonce) {
		String[] parts = {WeChatConfig.token, timestamp, nonce};
		// Sorting removes any dependence on argument order: with token "tok", timestamp "123" and
		// nonce "abc" the hashed text is "123abctok".
		Arrays.sort(parts);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1")
					.digest(String.join("", parts).getBytes(StandardCharsets.UTF_8));
			// HexFormat.of() gives lowercase hex and equals is case-sensitive, so an uppercase
			// signature never matches. A null signature returns false.
			return HexFormat.of().formatHex(digest).equals(signature);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns its argument so the read can be nested inside the handler call.
	 */
	private static <T extends Msg> T read(T msg, Document document) {
		msg.read(document);
		return msg;
	}

	/**
	 * 回复发给推送者，来自推送的公众号，时间为现在
	 */
	private static String reply(Msg reply, Msg4Head pushed) {
		if (reply == null) {
			return "";
		}
		// 回复可能就是推送的消息本身（同一个消息头），先取出发送者与公众号再改写
		String sender = pushed.getFromUserName();
		String account = pushed.getToUserName();
		reply.getHead().setToUserName(sender);
		reply.getHead().setFromUserName(account);
		// Seconds, not milliseconds: 5999 ms becomes 5.
		reply.getHead().setCreateTime(System.currentTimeMillis() / 1000);
		try {
			Document document = builder().newDocument();
			reply.write(document);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Output then begins directly with the xml root element.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter xml = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(xml));
			return xml.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}

	private static DocumentBuilder builder() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
