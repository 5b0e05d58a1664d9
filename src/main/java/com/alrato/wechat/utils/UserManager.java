/*
 * Wraps five official-account user and group calls to the WeChat API. Each one builds an https URL
 * with the token from AccessTokenUtil.getAccessToken, sends it through HttpsUtil.sendRequest and
 * turns the JSON reply into a list, an id or a User. The four read methods share one pattern: they
 * try to read the expected field, and any exception while reading sends them to the reply's
 * errcode, which throws WeChatException when non-zero. Because fastjson's getIntValue yields 0 for
 * a missing errcode, a reply lacking both the data and errcode comes back as an empty list, -1 or
 * an empty User rather than an error. moveUserGroup reads only errcode, and no method holds state
 * of its own.
 */
package com.alrato.wechat.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.entity.User;
import com.alrato.wechat.entity.UserGroup;
import com.alrato.wechat.exception.WeChatException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 用户管理工具类
 *
 */
@SuppressWarnings("unused")
public final class UserManager {

    /**
     * 获取所有关注公众号的用户openid
     * @return
     * @throws WeChatException
     */
    public static List<String> getAllUserOpenId() throws WeChatException {
        // The placeholder is swapped for the token with replaceAll, so each call fetches the token
        // once.
        String url = "https://api.weixin.qq.com/cgi-bin/user/get?access_token=ACCESS_TOKEN";
        url = url.replaceAll("ACCESS_TOKEN", AccessTokenUtil.getAccessToken());
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        List<String> openIdList = new ArrayList<>();
        try {
            // The openids sit under data.openid; if data is missing, getJSONObject returns null
            // and the chained call throws, which routes control to the errcode check below.
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("openid");
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each pass parses the whole openid array into String values, so the list ends up
                // as that array; an empty array leaves the loop unrun and the empty list above is
                // returned.
                openIdList = JSONArray.parseArray(jsonArray.toJSONString(), String.class);
            }
        } catch (Exception e) {
            // Example: a reply {errcode:1} throws WeChatException(1), while a reply with neither
            // data nor errcode reads 0 and falls through to return the empty list.
            Integer errCode = jsonObject.getIntValue("errcode");
            if (errCode != 0) {
                throw new WeChatException(errCode);
            }
        }
        return openIdList;
    }

    /**
     * 获取公众号已创建的分组
     * @return
     * @throws WeChatException
     */
    public static List<UserGroup> getAllGroups() throws WeChatException {
        String url = "https://api.weixin.qq.com/cgi-bin/groups/get?access_token=ACCESS_TOKEN";
        url = url.replaceAll("ACCESS_TOKEN", AccessTokenUtil.getAccessToken());
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        List<UserGroup> userGroupList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("groups");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                // Each group object is re-serialized and mapped onto UserGroup by fastjson,
                // matching JSON keys to its properties.
                UserGroup userGroup = JSONObject.parseObject(jo.toJSONString(), UserGroup.class);
                userGroupList.add(userGroup);
            }
        } catch (Exception e) {
            Integer errCode = jsonObject.getIntValue("errcode");
            if (errCode != 0) {
                throw new WeChatException(errCode);
            }
        }
        return userGroupList;
    }

    /**
     * 查询用户所在分组
     * @param userOpenId
     * @return
     * @throws WeChatException
     */
    public static Integer queryUserGroupId(String userOpenId) throws WeChatException {
        String url = "https://api.weixin.qq.com/cgi-bin/groups/getid?access_token=ACCESS_TOKEN";
        url = url.replaceAll("ACCESS_TOKEN", AccessTokenUtil.getAccessToken());
        // The openid is put into the body by text substitution, so for openid abc the body sent is
        // {"openid":"abc"}.
        String jsonString = "{\"openid\":\"userOpenId\"}";
        jsonString = jsonString.replaceAll("userOpenId", userOpenId);
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "POST", jsonString);
        // -1 is returned only when reading groupid throws and errcode reads as 0. A response
        // without groupid (an error reply) throws here, so its errcode is checked below.
        Integer userGroupId = -1;
        try {
            userGroupId = Objects.requireNonNull(jsonObject.getInteger("groupid"));
        } catch (Exception e) {
            Integer errCode = jsonObject.getIntValue("errcode");
            if (errCode != 0) {
                throw new WeChatException(errCode);
            }
        }
        return userGroupId;
    }

    /**
     * 移动用户分组
     * @param openId
     * @param toGroupId
     * @throws WeChatException
     */
    public static void moveUserGroup(String openId, Integer toGroupId) throws WeChatException {
        String url = "https://api.weixin.qq.com/cgi-bin/groups/members/update?access_token=ACCESS_TOKEN";
        url = url.replaceAll("ACCESS_TOKEN", AccessTokenUtil.getAccessToken());
        // The template is parsed and then both keys are overwritten with put, so for (abc, 2) the
        // body carries openid abc and to_groupid 2 as a JSON number.
        String jsonString = "{\"openid\":\"userOpenId\",\"to_groupid\":\"usertogroupid\"}";
        JSONObject jsonObject = JSONObject.parseObject(jsonString);
        jsonObject.put("openid", openId);
        jsonObject.put("to_groupid", toGroupId);
        jsonObject = HttpsUtil.sendRequest(url, "POST", jsonObject.toString());
        try {
            // Success here rests only on errcode; a reply without errcode reads as 0 and the move
            // is treated as done.
            Integer errCode = jsonObject.getIntValue("errcode");
            if (errCode != 0) {
                throw new WeChatException(errCode);
            }
        } catch (WeChatException e) {
            if (e instanceof WeChatException) {
                throw e;
            }
        }
    }

    /**
     * 获取用户详情
     * @param openId
     * @throws WeChatException
     */
    public static User getUserDetail(String openId) throws WeChatException {
        String url = "https://api.weixin.qq.com/cgi-bin/user/info?access_token=ACCESS_TOKEN&openid=OPENID&lang=zh_CN";
        // Both the token and the openid go into the query string, and lang=zh_CN is fixed.
        url = url.replaceAll("ACCESS_TOKEN", AccessTokenUtil.getAccessToken());
        url = url.replaceAll("OPENID", openId);
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "GET", null);
        // This empty User is what gets returned when the reply has no openid and no non-zero
        // errcode.
        User user = new User();
        try {
            // The user is mapped from the whole response, errcode fields included. A response
            // without openid (an error reply) throws here, so its error code is checked below.
            Objects.requireNonNull(jsonObject.getString("openid"));
            user = JSONObject.parseObject(jsonObject.toJSONString(), User.class);
        } catch (Exception e) {
            Integer errCode = jsonObject.getIntValue("errcode");
            if (errCode != 0) {
                throw new WeChatException(errCode);
            }
        }
        return user;
    }

}
