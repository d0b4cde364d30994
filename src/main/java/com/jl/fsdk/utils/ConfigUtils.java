/*
 * Reads the game's JSON config from the app assets; any failure, from a missing file to broken
 * JSON, ends as null, which callers must check.
 */
package com.jl.fsdk.utils;

import android.content.Context;

import com.jl.sdk.utils.Utils;

import org.json.JSONObject;

/**
 * 读取 assets/jl_config.json 中的游戏参数
 */
public class ConfigUtils {

    /**
     * @return 配置的JSON；文件不存在或不是JSON时返回null
     */
    public static JSONObject getConfigData(Context context) {
        try {
            return new JSONObject(Utils.read(context.getAssets().open("jl_config.json")));
        } catch (Exception e) {
            return null;
        }
    }
}
