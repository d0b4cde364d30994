/*
 * Stand-in for the union SDK host, the program that loads the plug-in. Not the real host: it
 * keeps only what KaLiSDKPlugin calls, tracks the game's activities and hands results to the
 * listeners that the game set, so that the plug-in can run.
 */
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.plugin.TokenVerifyResponse;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class AbsSDKPlugin {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;
    private String sdkParams;
    private UserInfo currentUser;
    private OnLoginListener onLoginListener;
    private OnPayListener onPayListener;
    private OnLogoutListener onSdkLogoutListener;

    public AbsSDKPlugin(Context context) {
        this.context = context.getApplicationContext();
        ((Application) this.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (currentActivity == activity) {
                    currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                }
            }
        });
    }

    // ---- what the host hands in: the plug-in's params and the game's listeners ----

    public void setSDKParams(String sdkParams) {
        this.sdkParams = sdkParams;
    }

    public void setOnLoginListener(OnLoginListener listener) {
        onLoginListener = listener;
    }

    public void setOnPayListener(OnPayListener listener) {
        onPayListener = listener;
    }

    public void setOnSdkLogoutListener(OnLogoutListener listener) {
        onSdkLogoutListener = listener;
    }

    // ---- what a plug-in implements ----

    public abstract void onApplicationCreate(Application application);

    public abstract void onUSDKInit();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onBackPressed(Activity activity);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void onReportRoleInfo(RoleInfo roleInfo);

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener);

    // ---- helpers the host gives a plug-in ----

    protected void debug(String msg) {
        Log.d("USDK", msg);
    }

    protected String getSDKParams() {
        return sdkParams;
    }

    protected Activity getCurrentActivity() {
        return currentActivity;
    }

    protected void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    protected void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    protected void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void setCurrentUser(UserInfo userInfo) {
        currentUser = userInfo;
    }

    protected boolean isLogin() {
        return currentUser != null;
    }

    protected OnLogoutListener getOnSdkLogoutListener() {
        return onSdkLogoutListener;
    }

    protected UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        return new UserInfo(response.getUid(), response.getToken());
    }

    /**
     * The union server's token check, standing in: the token passes when it and the session id
     * are non-empty.
     */
    protected TokenVerifyResponse tokenVerify(Activity activity, String uid, Hashtable<String, Object> params) {
        String token = (String) params.get("token");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty((String) params.get("sessid"))) {
            return new TokenVerifyResponse(false, "token verify failed", uid, null);
        }
        return new TokenVerifyResponse(true, "ok", uid, token);
    }

    protected void notifyLoginSuccess(final UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onLoginListener != null) {
                    onLoginListener.onLoginSuccess(userInfo);
                }
            }
        });
    }

    protected void notifyLoginFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onLoginListener != null) {
                    onLoginListener.onLoginFailed(msg);
                }
            }
        });
    }

    protected void notifyPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onPayListener != null) {
                    onPayListener.onPaySuccess();
                }
            }
        });
    }

    protected void notifyPayFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onPayListener != null) {
                    onPayListener.onPayFailed(msg);
                }
            }
        });
    }
}
