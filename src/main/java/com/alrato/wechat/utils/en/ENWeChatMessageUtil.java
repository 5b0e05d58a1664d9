/*
 * Sends an enterprise-account text message. sendTextMessage copies the fields of Msg4EnText into a
 * JSON body, posts it to message/send with the ENAccessTokenUtil token and turns a failed reply
 * into WeChatException.
 */
package com.alrato.wechat.utils.en;

import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.exception.WeChatException;
import com.alrato.wechat.msg.Msg4EnText;
import com.alrato.wechat.utils.HttpsUtil;

/**
 * 企业号消息工具类
 *
 */
public final class ENWeChatMessageUtil {

    /**
     * 发送自定义文本格式消息
     * 接口参数较多，封装成一个类传递相应参数
     * @param msg4EnText
     */
    public static void sendTextMessage(Msg4EnText msg4EnText) throws WeChatException {
        // Recipients, message type, agent and safe flag become top-level keys, each taken from
        // msg4EnText as is.
        JSONObject textMsg = new JSONObject();
        textMsg.put("touser", msg4EnText.getTouser());
        textMsg.put("toparty", msg4EnText.getToparty());
        textMsg.put("totag", msg4EnText.getTotag());
        textMsg.put("msgtype", msg4EnText.getMsgtype());
        textMsg.put("agentid", msg4EnText.getAgentid());
        // The text sits in a nested object, giving a body shaped like
        // {"msgtype":...,"text":{"content":"hi"}}.
        JSONObject content = new JSONObject();
        content.put("content", msg4EnText.getContent());
        textMsg.put("text", content);
        textMsg.put("safe", msg4EnText.getSafe());
        String url = "https://qyapi.weixin.qq.com/cgi-bin/message/send?access_token=ACCESS_TOKEN";
        url = url.replaceAll("ACCESS_TOKEN", ENAccessTokenUtil.getAccessToken());
        // Success is judged by the errcode of the reply and then by invaliduser.
        JSONObject jsonObject = HttpsUtil.sendRequest(url, "POST", textMsg.toString());
        try{
            int errcode = jsonObject.getIntValue("errcode");
            if(errcode != 0){
                throw new WeChatException(errcode);
            }
            // Even with errcode 0, a non-empty invaliduser throws, and its text is appended to the
            // message so callers see which recipients did not receive it.
            String invaliduser = jsonObject.getString("invaliduser");
            if (invaliduser != null && !invaliduser.isEmpty()) {
                throw new WeChatException("以下用户未收到消息: " + invaliduser);
            }
        }catch (Exception e){
            if(e instanceof WeChatException){
                throw (WeChatException) e;
            }
        }
    }

}
