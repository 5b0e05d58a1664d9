/*
 * Sends one HTTPS request and parses the whole response body as a JSON object, turning I/O and
 * parse errors into WeChatException.
 */
package com.alrato.wechat.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alrato.wechat.exception.WeChatException;

import javax.net.ssl.HttpsURLConnection;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTPS 请求工具类
 *
 */
public final class HttpsUtil {

    /**
     * 发送 HTTPS 请求，返回解析后的 JSON
     * @param url 请求地址
     * @param method GET 或 POST
     * @param body 请求体，为 null 时不发送
     * @throws WeChatException 连接失败或返回内容无法解析
     */
    public static JSONObject sendRequest(String url, String method, String body) throws WeChatException {
        try {
            // The cast requires an https url; another scheme yields a connection that fails the
            // cast.
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                // Must precede getOutputStream, which otherwise refuses to give an output stream.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // On an error status the connection throws IOException here, which becomes a
            // WeChatException carrying the exception's text.
            try (InputStream in = connection.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new WeChatException(e.toString());
        }
    }
}
