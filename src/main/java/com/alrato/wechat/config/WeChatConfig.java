/*
 * Loads WeChat credentials once, when the class is first initialized, from SystemInstance
 * properties into public static fields: one group keyed wechat_ and one keyed en_. AccessTokenUtil
 * builds its token URL from grant_type, appid and secret. A property that is not a String fails
 * the cast, so class initialization fails.
 */
package com.alrato.wechat.config;

import com.alrato.core.common.sytem.SystemInstance;

public class WeChatConfig {
	public static String token;
	public static String grant_type;
	public static String appid;
	public static String secret;

	public static String corpid;
	public static String corpsecret;
	public static String agentid;
	public static String en_token;
	public static String en_encoding_aes_key;

	static {
        SystemInstance systemInstance = SystemInstance.getIntance();

		token = (String) systemInstance.getProperty("wechat_token");
		grant_type = (String) systemInstance.getProperty("wechat_grant_type");
		appid = (String) systemInstance.getProperty("wechat_appid");
		secret = (String) systemInstance.getProperty("wechat_secret");

		corpid = (String) systemInstance.getProperty("en_corpid");
		corpsecret = (String) systemInstance.getProperty("en_corpsecret");
		agentid = (String) systemInstance.getProperty("en_agentid");
		en_token = (String) systemInstance.getProperty("en_token");
		en_encoding_aes_key = (String) systemInstance.getProperty("en_encoding_aes_key");
    }
}
