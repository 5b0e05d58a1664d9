/*
 * A mutable bean for an outgoing text message, with values kept as set and no checks.
 */
package com.alrato.wechat.msg;

/**
 * 企业号文本消息，由 ENWeChatMessageUtil.sendTextMessage 发送
 */
public class Msg4EnText {
	private String touser;
	private String toparty;
	private String totag;
	/**
	 * Getter only, so every instance reports "text" and cannot be retyped.
	 */
	private String msgtype = "text";
	/**
	 * Integer so an unset agent id stays null rather than 0.
	 */
	private Integer agentid;
	private String content;
	/**
	 * Integer like agentid, so it stays null until set.
	 */
	private Integer safe;

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public String getToparty() {
		return toparty;
	}

	public void setToparty(String toparty) {
		this.toparty = toparty;
	}

	public String getTotag() {
		return totag;
	}

	public void setTotag(String totag) {
		this.totag = totag;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public Integer getAgentid() {
		return agentid;
	}

	public void setAgentid(Integer agentid) {
		this.agentid = agentid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getSafe() {
		return safe;
	}

	public void setSafe(Integer safe) {
		this.safe = safe;
	}
}
