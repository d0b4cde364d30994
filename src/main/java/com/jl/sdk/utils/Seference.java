/*
 * Wraps SharedPreferences: string values addressed by file name and key, plus a JSON account list
 * stored under jl_users. Every file is opened in private mode on the application context. Writes
 * use apply, so they return at once and are visible to reads in the same process straight away.
 */
package com.jl.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SharedPreferences 的读写
 */
public class Seference {
    protected final Context context;

    public Seference(Context context) {
        // The application context outlives any Activity passed in.
        this.context = context.getApplicationContext();
    }

    public void savePreferenceData(String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * @return 保存的值，没有时为空串
     */
    public String getPreferenceData(String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 保存的账号：jl_users 中 users 的JSON数组，每项含 account、password、uid
     *
     * @return 账号列表，没有时返回null
     */
    public List<HashMap<String, String>> getContentList() {
        SharedPreferences preferences = context.getSharedPreferences("jl_users", Context.MODE_PRIVATE);
        try {
            // A missing key defaults to "[]", which returns null just as broken JSON does, so
            // callers get null rather than an empty list. A field missing in an entry becomes "",
            // e.g. [{"account":"a"}] gives one map with account "a", password "" and uid "". A
            // non-object entry throws, and the whole list becomes null.
            JSONArray users = new JSONArray(preferences.getString("users", "[]"));
            if (users.length() == 0) {
                return null;
            }
            List<HashMap<String, String>> list = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("account", user.optString("account"));
                map.put("password", user.optString("password"));
                map.put("uid", user.optString("uid"));
                list.add(map);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
