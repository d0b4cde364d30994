/*
 * Turns a server JSON reply into an InitMsg; text that is not JSON throws JSONException to the
 * caller.
 */
package com.jl.sdk.httpnew;

import com.jl.sdk.model.InitMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的JSON
 */
public class JSONParse {

    /**
     * 解析 Common/FusionInit 的返回；没有 data 时会话信息为空
     */
    public static InitMsg parseInitMsg(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        // optString and optBoolean fill gaps, so {"result":true} gives result true with sessid,
        // token, qq and phone all "".
        return new InitMsg(jsonObject.optBoolean("result"), data.optString("sessid"), data.optString("token"),
                data.optString("qq"), data.optString("phone"));
    }
}
