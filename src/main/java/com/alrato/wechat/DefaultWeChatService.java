/*
 * Forwards every incoming message kind to a HandleMessageAdapter and returns the Msg it builds.
 * Instances come only from newInstance, since the constructor is private. setAdapter must run
 * before any handler, or the handler dereferences a null adapter and throws NullPointerException.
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

public class DefaultWeChatService extends WeChatService {
	/**
	 * Receives every call, so replacing it later redirects all following messages.
	 */
	private HandleMessageAdapter adapter;
	
	private DefaultWeChatService(){
		
	}
	
	public static DefaultWeChatService newInstance(){
		
		return new DefaultWeChatService();
	}
	
	public void setAdapter(HandleMessageAdapter adapter){
		this.adapter = adapter;
	}

	public Msg onTextMsg(Msg4Text msg){
		
		return this.adapter.onTextMsg(msg);
	}
	
	public Msg onImageMsg(Msg4Image msg) {
		
		return this.adapter.onImageMsg(msg);
	}
	
	public Msg onEventMsg(Msg4Event msg){
		
		return this.adapter.onEventMsg(msg);
	}

	public Msg onLinkMsg(Msg4Link msg){
		
		return this.adapter.onLinkMsg(msg);
	}
	
	public Msg onLocationMsg(Msg4Location msg){
		
		return this.adapter.onLocationMsg(msg);
	}
	
	public Msg onVoiceMsg(Msg4Voice msg){
		
		return this.adapter.onVoiceMsg(msg);
	}
	
	public Msg onVideoMsg(Msg4Video msg){
		
		return this.adapter.onVideoMsg(msg);
	}
	
	/**
	 * The code is passed through unchanged.
	 */
	public Msg onErrorMsg(int errorCode){
		
		return this.adapter.onErrorMsg(errorCode);
	}
}
