/*
 * Collects device and app facts as strings: a per-install uuid kept in preferences, telephony ids,
 * serial, Wi-Fi MAC, screen size, OS and app version. Each lookup that can throw is wrapped, so
 * any exception, such as a missing permission, ends as "". text() turns null into "". Only the
 * application context is held, so a passed Activity is not kept alive.
 */
package com.jl.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备信息；需要应用没有的权限时返回空串
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 首次生成后保存在 jl_device 中
     */
    public String getUuid() {
        Seference seference = new Seference(context);
        String uuid = seference.getPreferenceData("jl_device", "uuid");
        // Seference returns "" for an absent key, so the first call creates and saves a random
        // UUID and later calls return the same one until the app's data is cleared.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            seference.savePreferenceData("jl_device", "uuid", uuid);
        }
        return uuid;
    }

    public String getImei() {
        try {
            return text(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            return text(telephony().getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public String getNativePhoneNumber() {
        try {
            return text(telephony().getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    public String getSerialId() {
        try {
            // Build.getSerial exists from API 26; older releases read the static field.
            return text(Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL);
        } catch (Exception e) {
            return "";
        }
    }

    public String getMac() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return text(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return 屏幕分辨率，如 1080x1920
     */
    public String getDeviceScreen() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first and follows the current orientation, so the same screen reads
        // 1920x1080 in landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getSystemInfo() {
        // Prefixes the release name with "Android ".
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getSystemVer() {
        // API level as text, e.g. 26 gives "26".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getAppVersion() {
        try {
            return text(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Used by getters whose source may be null, so those getters return "" in that case.
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
