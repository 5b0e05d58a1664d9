package com.alrato.wechat.utils;

import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.config.WeChatConfig;
import com.alrato.wechat.exception.WeChatException;

/**
 * A single token is cached in static fields and shared by every caller in the JVM.
 */
public final class AccessTokenUtil {
	private static long getTime;
	private static String access_token;
	
	/**
	 * accessToken过期时间 2小时  7200000毫秒
	 */
	private final static long accessTokenExpireTime = 7200000L;
	
	public static synchronized String getAccessToken() throws WeChatException {
		
        // A cached token is reused while it is under 7200000 ms old. For example, a token fetched
        // at t=0 is returned until t=7199999.
        if(null != access_token){
            long currentTime = System.currentTimeMillis();
            // 缓存的access_token未过期时直接返回
            if(currentTime - getTime < accessTokenExpireTime){
            	return access_token;
            }
        }
        
        final String url =
				"https://api.weixin.qq.com/cgi-bin/token?grant_type=" + WeChatConfig.grant_type + 
				"&appid=" + WeChatConfig.appid + 
				"&secret=" + WeChatConfig.secret;
        // The timestamp is taken before the request, so the token's age counts from when the
        // request was sent. The expired token is dropped first, so a failed request leaves none.
        getTime = System.currentTimeMillis();
        access_token = null;
        
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);

        // On failure access_token is left null, so the next call fetches again. The whole JSON
        // response becomes the exception message.
        access_token = jsonObject.getString("access_token");
        
        if (null == access_token) {
     		throw new WeChatException(jsonObject.toString());
        }
        
        return access_token;
	}
}
