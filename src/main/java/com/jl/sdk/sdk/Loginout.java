/*
 * Ends the session on the server through JlSDK.startLoginout with the app id and key from
 * AppConfig and the configured agent, then turns the outcome into a handler message code.
 */
package com.jl.sdk.sdk;

import android.app.Activity;
import android.os.Handler;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.utils.Utils;

/**
 * 退出登录：服务器应答后向 handler 发送 11，请求失败时发送 20
 */
public class Loginout {

    public static void ExitLoginout(Activity activity, final Handler handler) {
        JlSDK.get().startLoginout(activity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(activity), new CallBackString() {
            @Override
            public void onFailure(int code, String msg) {
                handler.sendEmptyMessage(20);
            }

            @Override
            public void onResponse(String body) {
                // The reply body is not read, so any response counts as a logout.
                handler.sendEmptyMessage(11);
            }
        });
    }
}
