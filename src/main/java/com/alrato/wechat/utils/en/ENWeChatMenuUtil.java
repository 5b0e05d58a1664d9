/*
 * Creates and reads the enterprise account's custom menu for the agent set in
 * WeChatConfig.agentid. Each method puts the ENAccessTokenUtil token and the agent id into the URL
 * and sends the request through HttpsUtil. Both throw WeChatException on a non-zero errcode, and
 * get returns the raw reply.
 */
package com.alrato.wechat.utils.en;

import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.config.WeChatConfig;
import com.alrato.wechat.exception.WeChatException;
import com.alrato.wechat.utils.HttpsUtil;

/**
 * 企业号自定义菜单工具类
 *
 */
public final class ENWeChatMenuUtil {

    /**
     * 创建自定义菜单
     * @param json 菜单json配置
     * @throws WeChatException
     */
    public static void create(String json) throws WeChatException {
        String url = "https://qyapi.weixin.qq.com/cgi-bin/menu/create?access_token=ACCESS_TOKEN&agentid=AGENTID";
        // The token is substituted before AGENTID, and json is sent as the body unchanged.
        url = url.replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken())
                .replaceAll("AGENTID", WeChatConfig.agentid);
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "POST", json);
        // A missing errcode reads as 0 and counts as success.
        int errCode = jsonObject.getIntValue("errcode");
        if (errCode != 0) {
            throw new WeChatException(errCode);
        }
    }

    /**
     * 获取自定义菜单
     * @throws WeChatException
     */
    public static JSONObject get() throws WeChatException {
        String url = "https://qyapi.weixin.qq.com/cgi-bin/menu/get?access_token=ACCESS_TOKEN&agentid=AGENTID";
        url = url.replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken())
                .replaceAll("AGENTID", WeChatConfig.agentid);
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        int errCode = jsonObject.getIntValue("errcode");
        if (errCode != 0) {
            throw new WeChatException(errCode);
        }
        // Callers read the menu fields from this raw reply themselves.
        return jsonObject;
    }

}
