/*
 * Drives handleMessage end to end through an adapter that records what it receives. Text gets a
 * text reply or a transfer reply, other kinds are echoed back, and errors only record their code.
 * The tests check routing, the fields each handler saw, the swapped addressing and fresh time,
 * each reply's XML shape, the error codes and checkSignature.
 */
package com.alrato.wechat;

import com.alrato.wechat.msg.Msg;
import com.alrato.wechat.msg.Msg4Event;
import com.alrato.wechat.msg.Msg4Image;
import com.alrato.wechat.msg.Msg4Link;
import com.alrato.wechat.msg.Msg4Location;
import com.alrato.wechat.msg.Msg4Text;
import com.alrato.wechat.msg.Msg4TransferCustomerService;
import com.alrato.wechat.msg.Msg4Video;
import com.alrato.wechat.msg.Msg4Voice;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WeChatServiceTest {
	/**
	 * The reply must reverse the push: ToUserName is the pusher o_sender and FromUserName is the
	 * account.
	 */
	private static final String REPLY_HEAD =
			"<xml><ToUserName>o_sender</ToUserName><FromUserName>gh_account</FromUserName><CreateTime>";

	private final DefaultWeChatService service = DefaultWeChatService.newInstance();
	/**
	 * Holds the last message an adapter handler saw. errorCode changes only in onErrorMsg and
	 * keeps its last value.
	 */
	private Msg received;
	private int errorCode;

	@Before
	public void setUp() {
		// 文本消息回复文本（“人工”转客服），其他消息原样回复，错误不回复
		service.setAdapter(new HandleMessageAdapter() {
			public Msg onTextMsg(Msg4Text msg) {
				received = msg;
				if ("人工".equals(msg.getContent())) {
					return new Msg4TransferCustomerService();
				}
				Msg4Text reply = new Msg4Text();
				reply.setContent("收到：" + msg.getContent());
				return reply;
			}
			// Returning the received message makes reply readdress the pushed head itself.
			public Msg onImageMsg(Msg4Image msg) { return received = msg; }
			public Msg onEventMsg(Msg4Event msg) { return received = msg; }
			public Msg onLinkMsg(Msg4Link msg) { return received = msg; }
			public Msg onLocationMsg(Msg4Location msg) { return received = msg; }
			public Msg onVoiceMsg(Msg4Voice msg) { return received = msg; }
			public Msg onVideoMsg(Msg4Video msg) { return received = msg; }
			public Msg onErrorMsg(int code) {
				errorCode = code;
				return null;
			}
		});
	}

	private String push(String xml) {
		return service.handleMessage(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private String push(String type, String fields) {
		// Every push goes from o_sender to gh_account with the same CreateTime, so only type and
		// body fields vary.
		return push("<xml><ToUserName>gh_account</ToUserName><FromUserName>o_sender</FromUserName>"
				+ "<CreateTime>1700000000</CreateTime><MsgType>" + type + "</MsgType>" + fields + "</xml>");
	}

	@Test
	public void textMessageIsAnsweredToItsSender() {
		String reply = push("text", "<Content>你好</Content><MsgId>1</MsgId>");
		assertEquals("1", ((Msg4Text) received).getMsgId());
		assertTrue(reply, reply.startsWith(REPLY_HEAD));
		assertTrue(reply, reply.endsWith("</CreateTime><MsgType>text</MsgType><Content>收到：你好</Content></xml>"));
		// The reply time comes from the clock, so the pushed CreateTime must not reappear.
		assertFalse(reply, reply.contains("1700000000"));
	}

	@Test
	public void transferToCustomerServiceReply() {
		String reply = push("text", "<Content>人工</Content>");
		assertTrue(reply, reply.startsWith(REPLY_HEAD));
		// The transfer reply ends right after MsgType, with no body fields.
		assertTrue(reply, reply.endsWith("<MsgType>transfer_customer_service</MsgType></xml>"));
	}

	@Test
	public void eachKindReachesItsHandlerWithItsFields() {
		String reply = push("image", "<PicUrl>pic</PicUrl><MediaId>m1</MediaId><MsgId>2</MsgId>");
		assertEquals("pic", ((Msg4Image) received).getPicUrl());
		assertTrue(reply, reply.endsWith("<MsgType>image</MsgType><Image><MediaId>m1</MediaId></Image></xml>"));
		reply = push("voice", "<MediaId>m2</MediaId><Format>amr</Format><MsgId>3</MsgId>");
		assertEquals("amr", ((Msg4Voice) received).getFormat());
		assertTrue(reply, reply.endsWith("<Voice><MediaId>m2</MediaId></Voice></xml>"));
		reply = push("video", "<MediaId>m3</MediaId><ThumbMediaId>t3</ThumbMediaId><MsgId>4</MsgId>");
		assertEquals("t3", ((Msg4Video) received).getThumbMediaId());
		// Title and Description are never read from a push, so the echoed video shows them empty.
		assertTrue(reply, reply.endsWith("<Video><MediaId>m3</MediaId><Title/><Description/></Video></xml>"));
		// Only parsed fields are checked for location and link; neither push has a MsgId.
		push("location", "<Location_X>23.13</Location_X><Location_Y>113.26</Location_Y><Scale>15</Scale><Label>广州</Label>");
		assertEquals("113.26", ((Msg4Location) received).getLocation_Y());
		assertEquals("广州", ((Msg4Location) received).getLabel());
		push("link", "<Title>标题</Title><Description>描述</Description><Url>http://localhost/a</Url>");
		assertEquals("http://localhost/a", ((Msg4Link) received).getUrl());
		reply = push("event", "<Event>subscribe</Event><EventKey>qrscene_1</EventKey>");
		assertEquals("qrscene_1", ((Msg4Event) received).getEventKey());
		assertTrue(reply, reply.contains("<Event>subscribe</Event><EventKey>qrscene_1</EventKey>"));
	}

	@Test
	public void unknownTypeAndUnreadableXmlReachOnErrorMsg() {
		// shortvideo matches no case, so onErrorMsg gets 40008 and its null reply becomes an empty
		// string.
		assertEquals("", push("shortvideo", ""));
		assertEquals(40008, errorCode);
		// Text that is not XML fails parsing, which maps to 47001.
		assertEquals("", push("not xml"));
		assertEquals(47001, errorCode);
	}

	@Test
	public void checkSignature() {
		// Matches only with the token configured for tests, this timestamp and nonce42. Changing
		// one nonce character must fail.
		String signature = "354bb86073939f073eb17035087ccddc3d778734";
		assertTrue(service.checkSignature(signature, "1700000000", "nonce42"));
		assertFalse(service.checkSignature(signature, "1700000000", "nonce43"));
	}
}
