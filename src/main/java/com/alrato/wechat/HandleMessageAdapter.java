/*
 * Callbacks that each turn one inbound message kind, or an error code, into a reply Msg;
 * DefaultWeChatService forwards each of its handlers to the method of the same name here.
 */
package com.alrato.wechat;

import com.alrato.wechat.msg.Msg;
import com.alrato.wechat.msg.Msg4Event;
import com.alrato.wechat.msg.Msg4Image;
import com.alrato.wechat.msg.Msg4Link;
import com.alrato.wechat.msg.Msg4Location;
import com.alrato.wechat.msg.Msg4Text;
import com.alrato.wechat.msg.Msg4Video;
import com.alrato.wechat.msg.Msg4Voice;

public interface HandleMessageAdapter {
	public Msg onTextMsg(Msg4Text msg);
	
	public Msg onImageMsg(Msg4Image msg);
	
	public Msg onEventMsg(Msg4Event msg);

	public Msg onLinkMsg(Msg4Link msg);
	
	public Msg onLocationMsg(Msg4Location msg);
	
	public Msg onVoiceMsg(Msg4Voice msg);
	
	public Msg onErrorMsg(int errorCode);

	public Msg onVideoMsg(Msg4Video msg);

}
