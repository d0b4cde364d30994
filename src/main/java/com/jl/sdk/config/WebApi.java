/*
 * Sends each request as a form POST on a new thread and hands the outcome to a CallBackString on
 * the main looper, so callbacks may touch the UI. Only HTTP 200 reaches onResponse, with the body
 * read as UTF-8. Every other status, and any exception, reaches onFailure. The fixed base address
 * can be redirected per request through the jl.api.base property.
 */
package com.jl.sdk.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.utils.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 在后台线程以表单方式POST请求，结果回到主线程。
 * 系统属性 jl.api.base 设置后，替换每个地址中的 https://api.sdk.example
 */
public class WebApi {
    private static final String API_BASE = "https://api.sdk.example";

    public static void startThreadRequest(Context context, final String url, final CallBackString callBackString, final HashMap<String, String> map) {
        // Bound to the main looper whatever thread calls this, so the result is always posted
        // there.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when an exception comes before a status, so such failures reach
                // onFailure with code -1 and the exception text.
                int code = -1;
                String body;
                try {
                    String base = System.getProperty("jl.api.base");
                    // The property is read on every request, so changing it affects the next call;
                    // replace swaps the fixed base for the property's value and leaves the path,
                    // and a url without that base is sent unchanged.
                    HttpURLConnection conn = (HttpURLConnection) new URL(base == null ? url : url.replace(API_BASE, base)).openConnection();
                    // 15 s limits for connect and for read; a timeout throws and ends as code -1.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form(map).getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // For other statuses the body is not read; the status message becomes the
                    // failure text, e.g. 404 gives onFailure(404, "Not Found").
                    body = code == HttpURLConnection.HTTP_OK ? Utils.read(conn.getInputStream()) : conn.getResponseMessage();
                    conn.disconnect();
                } catch (Exception e) {
                    body = e.toString();
                }
                final int result = code;
                final String text = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == HttpURLConnection.HTTP_OK) {
                            callBackString.onResponse(text);
                        } else {
                            callBackString.onFailure(result, text);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Joins key=value pairs with &, both sides URL-encoded as UTF-8, with a null value sent as
     * empty. Order follows HashMap iteration, so it is not fixed. {"a": "x y"} gives a=x+y, and an
     * empty map gives an empty body.
     */
    private static String form(HashMap<String, String> map) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
