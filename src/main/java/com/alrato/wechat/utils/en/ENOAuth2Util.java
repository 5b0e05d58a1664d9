/*
 * Resolves an enterprise-account user from an OAuth2 code in two steps: getUserIdByCode exchanges
 * the code for a UserId, and getUserInfoByUserId fetches that user's details. Both put the token
 * from ENAccessTokenUtil into the URL, send a GET through HttpsUtil and throw WeChatException on a
 * non-zero errcode. Replies are returned as raw JSONObject.
 */
package com.alrato.wechat.utils.en;

import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.config.WeChatConfig;
import com.alrato.wechat.exception.WeChatException;
import com.alrato.wechat.utils.HttpsUtil;

/**
 * 企业号OAuth2工具类
 */
public final class ENOAuth2Util {
    /**
     * 通过code获取用户详情信息
     * @param code 授权code
     * @return 用户详情
     * @throws WeChatException
     */
    public static JSONObject getUserInfoByCode(String code) throws WeChatException {
        // The code is exchanged first, so a failed exchange throws before the user request is
        // made.
        String userId = getUserIdByCode(code);
        return getUserInfoByUserId(userId);
    }

    /**
     * 根据userId获取用户详情信息
     * @param userId
     * @return 相应用户信息
     * @throws WeChatException
     */
    public static JSONObject getUserInfoByUserId(String userId) throws WeChatException {
        String url = "https://qyapi.weixin.qq.com/cgi-bin/user/get?access_token=ACCESS_TOKEN&userid=USERID";
        url = url.replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken()).replaceAll("USERID", userId);
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        int errcode = jsonObject.getIntValue("errcode");
        if (errcode != 0) {
            throw new WeChatException(errcode);
        }
        // The whole reply is returned unmapped, errcode included.
        return jsonObject;
    }

    /**
     * 通过code获取用户userId
     * @param code 授权code
     * @return 用户的userId
     * @throws WeChatException
     */
    public static String getUserIdByCode(String code) throws WeChatException{
        String url = "https://qyapi.weixin.qq.com/cgi-bin/user/getuserinfo?access_token=ACCESS_TOKEN&code=CODE&agentid=AGENTID";
        // The token, the code and WeChatConfig.agentid fill the three placeholders in turn.
        url = url.replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken()).replaceAll("CODE", code)
                .replaceAll("AGENTID", WeChatConfig.agentid);
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        int errcode = jsonObject.getIntValue("errcode");
        if (errcode != 0) {
            throw new WeChatException(errcode);
        }

        // The key is read exactly as UserId; when it is absent this returns null, and passing that
        // null to getUserInfoByUserId makes its replaceAll throw NullPointerException.
        return jsonObject.getString("UserId");
    }
}
