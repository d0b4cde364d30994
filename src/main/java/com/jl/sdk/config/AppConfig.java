/*
 * Keeps the SDK's state in public static fields that any class reads and writes directly, without
 * locking, so values last only as long as the process.
 */
package com.jl.sdk.config;

import android.content.Context;

import java.util.HashMap;

/**
 * SDK的全局状态：应用参数、会话信息和登录用户信息
 */
public class AppConfig {
    public static int appId;
    public static String appKey;
    public static String uid;
    public static String Sessid;
    public static String Token;
    public static String gametoken;
    public static String time;
    public static String USERURL;
    public static String ORDERURL;
    public static String userName;
    public static boolean show;
    public static HashMap<String, String> initMap = new HashMap<>();

    /**
     * Finds a resource by name in the host app's package at runtime; getIdentifier returns 0 when
     * nothing matches.
     */
    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
