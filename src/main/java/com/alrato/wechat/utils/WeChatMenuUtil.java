/*
 * Creates, reads and deletes the official account's custom menu through the WeChat menu endpoints.
 * Each call appends the token from AccessTokenUtil.getAccessToken to the URL and sends it with
 * HttpsUtil.sendRequest. Every method checks the reply's errcode and throws WeChatException when
 * it is non-zero, and get otherwise hands back the whole reply.
 */
package com.alrato.wechat.utils;

import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.exception.WeChatException;

/**
 * 自定义菜单工具类
 *
 */
@SuppressWarnings("unused")
public class WeChatMenuUtil {

    /**
     * 创建自定义菜单
     * @param json 菜单json配置
     * @throws WeChatException
     */
    public static void create(String json) throws WeChatException {
        //拼装创建菜单的url
        String url = "https://api.weixin.qq.com/cgi-bin/menu/create?access_token=" + AccessTokenUtil.getAccessToken();
        //调用接口创建菜单
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "POST", json);
        // getIntValue gives 0 when errcode is absent, so a reply with no errcode counts as
        // success.
        int errcode = jsonObject.getIntValue("errcode");
        if (0 != errcode) {
            throw new WeChatException(errcode);
        }
    }

    /**
     * 获取自定义菜单
     * @throws WeChatException
     */
    public static JSONObject get() throws WeChatException {
        //拼装查询菜单的url
        String url = "https://api.weixin.qq.com/cgi-bin/menu/get?access_token=" + AccessTokenUtil.getAccessToken();
        //调用接口查询菜单
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        int errcode = jsonObject.getIntValue("errcode");
        if (0 != errcode) {
            throw new WeChatException(errcode);
        }
        // The returned object is the raw reply, so callers read the menu fields from it
        // themselves.
        return jsonObject;
    }

    /**
     * 删除自定义菜单
     * @throws WeChatException
     */
    public static void delete() throws WeChatException {
        //拼装删除菜单的url
        String url = "https://api.weixin.qq.com/cgi-bin/menu/delete?access_token="
                + AccessTokenUtil.getAccessToken();
        //调用接口删除菜单
        JSONObject obj = HttpsUtil.sendRequest(url, "GET", null);
        // As in create, only a non-zero errcode is treated as a failed delete.
        int errcode = obj.getIntValue("errcode");
        if (0 != errcode) {
            throw new WeChatException(errcode);
        }
    }
}
