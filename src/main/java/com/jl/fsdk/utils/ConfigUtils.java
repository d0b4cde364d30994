package com.jl.fsdk.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 assets/jl_config.json 中的游戏参数
 */
public class ConfigUtils {

    /**
     * @return 配置的JSON；文件不存在或不是JSON时返回null
     */
    public static JSONObject getConfigData(Context context) {
        try {
            InputStream in = context.getAssets().open("jl_config.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
