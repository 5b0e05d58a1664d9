package com.alrato.wechat.utils.en;

import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.config.WeChatConfig;
import com.alrato.wechat.exception.WeChatException;
import com.alrato.wechat.utils.HttpsUtil;

/**
 * 企业号AccessToken工具类
 */
public final class ENAccessTokenUtil {

    private static long getTime;

    private static String access_token;

    /**
     * Two hours in milliseconds: 1000 × 60 × 60 × 2 = 7,200,000.
     */
    private static final long accessTokenExpireTime = 1000L * 60 * 60 * 2;

    public static synchronized String getAccessToken() throws WeChatException {
        if (null != access_token) {
            long currentTime = System.currentTimeMillis();
            // The cached token is reused while less than two hours have passed since the last
            // fetch started.
            if (currentTime - getTime < accessTokenExpireTime) {
                return access_token;
            }
        }
        String url = "https://qyapi.weixin.qq.com/cgi-bin/gettoken?corpid=CORPID&corpsecret=CORPSECRET";
        url = url.replaceAll("CORPID", WeChatConfig.corpid).replaceAll("CORPSECRET", WeChatConfig.corpsecret);
        // The timestamp is taken before the request, so the token's age counts from when the
        // request was sent. The expired token is dropped first, so a failed request leaves none.
        getTime = System.currentTimeMillis();
        access_token = null;
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        access_token = jsonObject.getString("access_token");
        if (null == access_token) {
            // The full response text goes into the exception when it has no access_token.
            throw new WeChatException(jsonObject.toString());
        }
        return access_token;
    }

}
