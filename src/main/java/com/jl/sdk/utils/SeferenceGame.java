/*
 * Adds clearing a whole file to Seference's reads and writes; getInstance builds a new object on
 * each call, sharing nothing but the preference files themselves.
 */
package com.jl.sdk.utils;

import android.content.Context;

/**
 * 游戏数据（gameuser 等）的 SharedPreferences 读写，与 Seference 使用同样的文件
 */
public class SeferenceGame extends Seference {

    private SeferenceGame(Context context) {
        super(context);
    }

    public static SeferenceGame getInstance(Context context) {
        return new SeferenceGame(context);
    }

    public void clearPreferenceData(String file) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
