/*
 * Public entry point the game calls. Each method stores the app id, key or listener in AppConfig
 * or in static fields, then delegates to FApi. On top of that it adds the push-service lifecycle,
 * server role reports, cached role data and a built-in exit dialog. Listeners live in static
 * fields so that the handler, FApi callbacks and the exit dialog can reach them later, which is
 * why setUserListener and login must come before the events that use them.
 */
package com.jl.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jl.sdk.activity.JlPermissionActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.push.PushService;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.sdk.Loginout;
import com.jl.sdk.utils.Seference;
import com.jl.sdk.utils.SeferenceGame;
import com.jl.sdk.utils.UserInfo;
import com.jl.sdk.utils.Utils;
import com.jl.sdk.view.Exitdialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JLApi {
    /**
     * Context from the latest initInterface call.
     */
    public static Context mContext;
    private static Exitdialog exitdialog;
    public static UserApiListenerInfo userlistenerinfo;
    public static ApiListenerInfo apiListenerInfo;
    private static ExitListener mExitListener;
    /**
     * Routes messages by what: 11 and 20 call the stored exit listener with "exit", 1 and 2
     * forward obj to apiListenerInfo, and 3 forwards obj to the logout listener. Other values are
     * ignored, and any exception, such as one from a listener that was never set, is swallowed.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    //退出游戏
                    case 11:
                    case 20:
                        mExitListener.ExitSuccess("exit");
                        break;
                    case 1:
                    case 2:
                        apiListenerInfo.onSuccess(msg.obj);
                        break;
                    case 3:
                        userlistenerinfo.onLogout(msg.obj);
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 初始化
     */
    public static void initInterface(final Context context, int appid, String key, final InitListener listener) {
        try {
            mContext = context;
            AppConfig.appId = appid;
            AppConfig.appKey = key;
            // Below Android Q a permission request is made first with an empty permission list;
            // FApi initialization follows whatever the result, so a denial does not stop it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                JlPermissionActivity.requestPermission(context, new ArrayList<String>(), new JlPermissionActivity.PermissionResultListener() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        Log.i("kk" ,"onPermissionResult "+ granted);
                            FApi.initInterface(context, AppConfig.appId, AppConfig.appKey, listener);
                    }
                });
            } else {
                FApi.initInterface(context, AppConfig.appId, AppConfig.appKey, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录接口
     */
    public static void login(Activity activity, int appid, String appkey, ApiListenerInfo listenerinfo) {
        // App id and key are stored before delegating because later server calls read them from
        // AppConfig.
        try {
            Log.i("kk", "登录"+activity.getClass());
            AppConfig.appId = appid;
            AppConfig.appKey = appkey;
            apiListenerInfo = listenerinfo;
            FApi.login(activity, appid, appkey, listenerinfo);
        } catch (Exception e) {

        }
    }

    public static void payment(Activity activity, PaymentInfo info, ApiListenerInfo listenerinfo) {
        try {
            Log.i("kk", "pay"+activity.getClass());
            // The payment's own app id and key replace the stored ones, and the agent is set on
            // the PaymentInfo before it is sent.
            AppConfig.appId = info.getAppid();
            AppConfig.appKey = info.getAppKey();
            info.setAgent(Utils.getAgent(activity));
            apiListenerInfo = listenerinfo;
            FApi.payment(activity, info, listenerinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(Activity activity) {
        Log.i("kk", "onCreate");
        FApi.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        Log.i("kk", "onStart");
        FApi.onStart(activity);
    }

    public static void onStop(Activity activity) {
        Log.i("kk", "onstop");
        FApi.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        Log.i("kk", "onDestroy");
        // Push scheduling is stopped before FApi destroys SDKAPI.
        PushService.closeSchedule();
        FApi.onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        Log.i("kk", "onResume");
        // PushService is told of resume and pause alongside FApi.
        PushService.onResume();
        FApi.onResume(activity);
    }

    public static void onPause(Activity activity) {
        Log.i("kk", "onPause");
        PushService.onPause();
        FApi.onPause(activity);
    }

    public static void onRestart(Activity activity) {
        Log.i("kk", "onRestart");
        FApi.onRestart(activity);
    }

    public static void onNewIntent(Intent intent) {
        Log.i("kk", "onNewIntent");
        FApi.onNewIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("kk", "onActivityResult");
        FApi.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * This listener receives logout events, both from handler message 3 and from FApi's
     * account-switch event, so it must be set before login.
     */
    public static void setUserListener(UserApiListenerInfo userListener) {
        userlistenerinfo = userListener;
    }

    public static void switchAccount(Context context) {
        Log.i("kk", "触发切换账号");
        FApi.switchAccount(context);
    }

    /**
     * Builds one string from the saved accounts, writing each entry as account:password:uid
     * followed by '#', e.g. two entries give "a:p1:1#b:p2:2#". A null context or null list saves
     * nothing; an empty list saves an empty string.
     */
    public static void saveUserToSd(Context context) {
        if (context == null) {
            return;
        }
        Seference seference = new Seference(context);
        UserInfo mUserInfo = new UserInfo();
        List<HashMap<String, String>> list = seference.getContentList();
        if (list == null) {
            return;
        }
        String data = "";
        for (int i = 0; i < list.size(); i++) {
            data = data + list.get(i).get("account") + ":" + list.get(i).get("password") + ":" + list.get(i).get("uid") + "#";
        }
        mUserInfo.saveUserInfo("", "", "", data);
    }

    /**
     * The role goes to SDKAPI through FApi, then to the fusion server, then into the "gameuser"
     * preferences; only the "enterServer" scene starts PushService. A null scene throws inside
     * FApi before any later step runs.
     */
    public static void setExtData(Context context, final String scene, final String roleId, final String roleName, String roleLevel, final String serverId, final String serverName, String gold, String balance, String guild, final String ctime, final String mtime) {
        Log.i("kk", "额外信息场景" + scene + "角色id" + roleId + "角色名" + roleName + "角色等级" + roleLevel + "服务器id" + serverId + "服务器名" + serverName + "游戏币余额" + gold + "帮派" + guild + "创建时间" + ctime + "升级时间" + mtime);
        FApi.setExtData(context, scene, roleId, roleName, roleLevel, serverId, serverName, gold, balance, guild, ctime, mtime);
        getRoleinfo(context, scene, roleId, roleName, roleLevel, serverId, serverName, gold, balance, guild, ctime, mtime);
        SeferenceGame.getInstance(context).savePreferenceData("gameuser", "zoneId", serverId);
        SeferenceGame.getInstance(context).savePreferenceData("gameuser", "zoneName", serverName);
        SeferenceGame.getInstance(context).savePreferenceData("gameuser", "roleId", roleId);
        SeferenceGame.getInstance(context).savePreferenceData("gameuser", "roleName", roleName);
        SeferenceGame.getInstance(context).savePreferenceData("gameuser", "roleLevel", roleLevel);
        if (scene.equals("enterServer")) {
            context.startService(new Intent(context, PushService.class));
        }
    }

    /**
     * 初始化application
     */
    public static void applicationInit(Context context) {
        Log.i("kk", "applicationInit");
    }

    /**
     * The listener is stored so that handler messages 11 and 20 can reach it.
     */
    public static void exit(final Activity activity, final ExitListener exitlistener) {
        Log.i("kk", "---exit--");
        mExitListener = exitlistener;
        FApi.exit(activity, exitlistener);
    }

    /**
     * Fallback exit dialog, shown when SDKAPI shows none.
     */
    public static void Myexit(final Activity activity, final ExitListener exitlistener) {
        Log.i("kk", "---exit--");
        mExitListener = exitlistener;
        exitdialog = new Exitdialog(activity, AppConfig.resourceId(activity, "jl_MyDialog", "style"), new Exitdialog.Exitdialoglistener() {
            @Override
            public void onClick(View v) {
                // The exit button clears cached role data, logs out through Loginout with the
                // shared handler, and stops push scheduling and the service; exitlistener is not
                // called directly here, while handler cases 11 and 20 call mExitListener.
                if (v.getId() == AppConfig.resourceId(activity, "dialog_exit", "id")) {
                    SeferenceGame.getInstance(activity).clearPreferenceData("gameuser");
                    Loginout.ExitLoginout(activity, handler);//退出登录
                    exitdialog.dismiss();
                    PushService.closeSchedule();
                    Intent intent = new Intent(activity, PushService.class);
                    activity.stopService(intent);
                } else if (v.getId() == AppConfig.resourceId(activity, "dialog_cancel", "id")) {
                    exitlistener.fail("fail");
                    exitdialog.dismiss();
                }
            }
        });
        exitdialog.show();
    }

    /**
     * Sends the role to the fusion server with the uid saved at login; the response and any
     * exception are ignored, so a failed report does not reach the game.
     */
    private static void getRoleinfo(Context context, String scene, String roleId, String roleName, String roleLevel, String serverId, String serverName, String gold, String balance, String guild, String ctime, String mtime) {
        try {
            String app = Utils.getAgent(context);
            Utils.getSeferencegame(context);
            JlSDK.get().startRoleinfo(context, AppConfig.appId, AppConfig.appKey, app, AppConfig.uid, serverId, serverName, roleId, roleName, roleLevel, scene, gold, balance, guild, ctime, mtime, new CallBackString() {
                @Override
                public void onFailure(int i, String s) {

                }

                @Override
                public void onResponse(String s) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The URL is read through Utils; loginSuccess is where the game URL is saved under "gameuser".
     */
    public static String getGameurl(Activity activity) {
        return Utils.getGameurlSeference(activity);
    }
}
