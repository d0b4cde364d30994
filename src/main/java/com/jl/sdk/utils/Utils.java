/*
 * Static helpers for signing request parameters, reading the agent from the game config, reading a
 * stream to text, and fetching the saved game url from the gameuser preferences.
 */
package com.jl.sdk.utils;

import android.content.Context;

import com.jl.fsdk.utils.ConfigUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    /**
     * 生成签名：参数按键名升序以 key=value 用 & 连接，末尾接上密钥，取MD5的小写十六进制；值为null按空串计
     */
    public static String getmap(Map<String, String> map, String secret) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by case-sensitive String order whatever the caller's map order:
        // {b:"2", a:"1"} with secret "k" hashes "a=1&b=2k". A null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are not URL-encoded here, unlike WebApi's form body, so the signature covers
            // the raw text.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                // %02x turns each byte, even a negative one, into two lowercase hex digits, so the
                // 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Java platforms must provide MD5 and UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 渠道号：配置中的 agent，没有配置时为空串
     */
    public static String getAgent(Context context) {
        JSONObject config = ConfigUtils.getConfigData(context);
        // optString gives "" for an absent key, the same result as a missing config.
        return config == null ? "" : config.optString("agent");
    }

    /**
     * 读完并关闭流，按UTF-8返回文本
     */
    public static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in 4 KB chunks until -1, keeping the whole content in memory.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static SeferenceGame getSeferencegame(Context context) {
        return SeferenceGame.getInstance(context);
    }

    /**
     * 最近一次登录保存的游戏地址，没有时为空串
     */
    public static String getGameurlSeference(Context context) {
        // Gives "" until a game url has been saved.
        return getSeferencegame(context).getPreferenceData("gameuser", "gameurl");
    }
}
