/*
 * Connects the game's calls to the SDKAPI channel SDK and to the JlSDK fusion server.
 * Initialization has two independent halves: initInterface asks the server for session data, and
 * onCreate starts SDKAPI. The static flags init and initFailed, together with mlistener, let the
 * combined result reach the game whichever half finishes first. For login, SDKAPI's account
 * callback sends the channel uid to the server, and the reply fills AppConfig. For payment, a
 * server order is created first, then a web page is opened or the order is handed to SDKAPI, using
 * ServerName saved by setExtData.
 */
package com.jl.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jl.fsdk.model.Fgpy;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.InitMsg;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Seference;
import com.jl.sdk.utils.SeferenceGame;
import com.jl.sdk.utils.Utils;
import com.kyzh.gamesdk.GameInfoSetting;
import com.kyzh.gamesdk.api.SDKAPI;
import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;
import com.kyzh.gamesdk.bean.params.GameRoleParams;
import com.kyzh.gamesdk.bean.params.PayParams;
import com.kyzh.gamesdk.listener.AccountCallBackLister;
import com.kyzh.gamesdk.listener.ExitCallBackLister;
import com.kyzh.gamesdk.listener.InitCallBackLister;
import com.kyzh.gamesdk.listener.PurchaseCallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FApi {

        /**
         * Created by initInterface and used by loginSuccess to save the game URL; if login
         * completes before initialization, the exception is caught there and reported as a
         * failure.
         */
        public static Seference seference;
        /**
         * Set by login and read by the account callback registered in onCreate, so account events
         * reach whichever listener the last login call supplied.
         */
        private static ApiListenerInfo loginlistener;
        /**
         * Last server name given to setExtData; payWithThirdPlatform sends it with each payment,
         * so it stays null until a role has been reported.
         */
        private static String ServerName;
        /**
         * Together with gameid and paykey, read once when onCreate builds the GameInfoSetting, so
         * all three must be assigned before onCreate runs.
         */
        public static String gamekey;
        public static String gameid;
        public static String paykey;

    public static void initInterface(final Context context, int appId, String app, final InitListener listener) {
        seference = new Seference(context);
        JlSDK.get().startFusionInit(context, appId, app, Utils.getAgent(context), new CallBackString() {
            @Override
            public void onFailure(int i, String s) {
                listener.fail("fail");
            }

            @Override
            public void onResponse(String s) {
                if (s != null) {
                    try {
                        InitMsg msg = JSONParse.parseInitMsg(s);
                        // Session id and token are stored before the result check, so they are
                        // kept even when the server reports failure.
                        AppConfig.Sessid = msg.getSessid();
                        AppConfig.Token = msg.getToken();
                        AppConfig.initMap.put("qq", String.valueOf(msg.getQq()));
                        AppConfig.initMap.put("phone", String.valueOf(msg.getPhone()));
                        // Only a positive server result hands over to initSdk, which either
                        // reports at once or leaves the listener waiting for the SDKAPI callback
                        // from onCreate.
                        if (msg.isResult()) {
                            initSdk(context, listener);

                        } else {
                            listener.fail("fail");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.fail("fail");
                    }
                } else {
                    listener.fail("fail");
                }
            }
        });
    }

    /**
     * Set when SDKAPI initialization finished before any listener was registered, so initSdk can
     * report that stored outcome later; cleared once a listener has been told directly.
     */
    private static boolean init;
    /**
     * Outcome of SDKAPI initialization; initSdk tests it before init, so a stored failure wins
     * over the init flag.
     */
    private static boolean initFailed;
    /**
     * Listener saved by initSdk; while it is null, the SDKAPI init callbacks only record their
     * outcome in the flags.
     */
    private static InitListener mlistener;

    /**
     * The appId and agent arguments are not used here; the result arrives later through the
     * account callback registered in onCreate, which reads loginlistener.
     */
    public static void login(Activity activity, int appId, String agent, ApiListenerInfo logininfo) {
        loginlistener = logininfo;
            SDKAPI.getInstance().login(activity);
    }

    public static void payment(Activity activity, PaymentInfo info, ApiListenerInfo payinfo) {
        createOrder(activity, info, payinfo);
    }

    /**
     * The context must be an Activity, because it is cast before being handed to SDKAPI.
     */
    public static void switchAccount(Context context) {
        SDKAPI.getInstance().switchAccount((Activity) context);
    }

    public static void onCreate(final Activity activity) {
        final GameInfoSetting gameInfo = new GameInfoSetting(gameid, gamekey, paykey);
        AccountCallBackLister lister = new AccountCallBackLister() {
            @Override
            public void onAccountEventCallBack(AccountEventResultInfo info) {
                // Read before the switch, so the player id is taken for every event type, not only
                // for a successful login.
                String uid = info.getPlayerInfo().getPlayerId();
                System.out.println("回调："+info.toString());
                switch (info.getEventType()) {
                    case 1000://登录成功
                        // The uid is wrapped in a one-field JSON object for logindatasucces, e.g.
                        // uid "123" becomes {"uid":"123"}.
                        JSONObject js = new JSONObject();
                        try {
                            js.put("uid" ,uid );
                            logindatasucces(activity ,js ,loginlistener);
                        }catch (Exception e){

                        }

                        break;
                    case 1001://登录失败
                        loginFail(loginlistener);
                        break;
                    case 1002://登录失败
                        loginFail(loginlistener);
                        break;
                    case 1003://切换账号
                        // Clears the cached "gameuser" role data and notifies
                        // JLApi.userlistenerinfo, which must have been set with setUserListener
                        // beforehand.
                        SeferenceGame.getInstance(activity).clearPreferenceData("gameuser");
                        JLApi.userlistenerinfo.onLogout("logout");
                        break;

                        //-----------------以下为显示错误信息------------
                    case 1006:
                        loginFail(loginlistener);
                        break;
                    case 1007:
                        loginFail(loginlistener);
                        break;
                    case 1008:
                        loginFail(loginlistener);
                        break;


                }
            }

        };
        // SDKAPI may finish before or after the server half; e.g. success here while mlistener is
        // still null sets init to true and initFailed to false, so a later initSdk call reports
        // success at once.
        SDKAPI.getInstance().init(activity, gameInfo, lister, new InitCallBackLister() {
            @Override
            public void onSuccess() {
                // Success clears any earlier failure so initSdk will not report a stale one.
                initFailed = false;
                if (mlistener != null) {
                    mlistener.Success("success");
                    init = false;
                } else {
                    init = true;
                }
                Log.i("kk", "初始化状态：初始化成功");
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("kk", "初始化状态\n错误码:\n" + i + "\n错误信息:\n" + s);
                // With no listener yet, init is also set to true, but initSdk tests initFailed
                // first and therefore reports the failure.
                initFailed = true;
                if (mlistener != null) {
                    mlistener.fail("fail");
                    init = false;
                } else {
                    init = true;
                }
            }
        });
        // Extras of the launching intent are passed on to SDKAPI; getExtras returns null when the
        // intent carries none.
        Bundle bundle = activity.getIntent().getExtras();
        SDKAPI.getInstance().onCreate(activity, bundle);
    }

    public static void onStart(Activity activity) {
        Log.i("kk", "onStart");
        SDKAPI.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        Log.i("kk", "onstop");
        SDKAPI.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        SDKAPI.getInstance().onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        SDKAPI.getInstance().onResume(activity);
    }

    /**
     * Nothing is forwarded to SDKAPI on pause.
     */
    public static void onPause(Activity activity) {

    }

    public static void onRestart(Activity activity) {
        Log.i("kk", "onRestart");
    }

    public static void onNewIntent(Intent intent) {
        Log.i("kk", "onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("kk", "onActivityResult");
        SDKAPI.getInstance().onActivityResult(activity ,requestCode ,resultCode ,data);
    }

    /**
     * Reports the role to SDKAPI with a report id chosen by scene: "enterServer" gives 1,
     * "createRole" gives 4, any other scene gives 5. Power is always sent as "0", while gold,
     * balance, guild and times are only logged.
     */
    public static void setExtData(Context context, String scene, String roleId, String roleName, String roleLevel, String serverId, String serverName, String gold, String balance, String guild, String ctime, String mtime) {
        Log.i("kk", "额外信息场景" + scene + "角色id" + roleId + "角色名" + roleName + "角色等级" + roleLevel + "服务器id" + serverId + "服务器名" + serverName + "游戏币余额" + gold + "帮派" + guild + "创建时间" + ctime + "升级时间" + mtime);
        // Stored before the scene check, so every scene updates the server name used by later
        // payments.
        ServerName = serverName;
        if (scene.equals("enterServer")) {
            GameRoleParams params = new GameRoleParams();
            params.setReportId(1);
            params.setRoleId(roleId);
            params.setRoleName(roleName);
            params.setRoleLevel(roleLevel);
            params.setPower("0");
            params.setServerId(serverId);
            params.setServerName(serverName);
            SDKAPI.getInstance().submitRoleInfo((Activity) context, params);
        } else if (scene.equals("createRole")) {
            GameRoleParams params = new GameRoleParams();
            params.setReportId(4);
            params.setRoleId(roleId);
            params.setRoleName(roleName);
            params.setRoleLevel(roleLevel);
            params.setPower("0");
            params.setServerId(serverId);
            params.setServerName(serverName);
            SDKAPI.getInstance().submitRoleInfo((Activity) context, params);
        } else {
            GameRoleParams params = new GameRoleParams();
            params.setReportId(5);
            params.setRoleId(roleId);
            params.setRoleName(roleName);
            params.setRoleLevel(roleLevel);
            params.setPower("0");
            params.setServerId(serverId);
            params.setServerName(serverName);
            SDKAPI.getInstance().submitRoleInfo((Activity) context, params);
        }
    }

    /**
     * SDKAPI decides whether to show its own exit dialog; if it does not, the JLApi dialog is
     * shown instead and its outcome is forwarded to the caller's listener.
     */
    public static void exit(final Activity activity, final ExitListener exitlistener) {
        SDKAPI.getInstance().exit(activity, new ExitCallBackLister() {
            @Override
            public void onExitDialogSuccess() {
                // SDKAPI is destroyed before the game is told to exit.
                SDKAPI.getInstance().onDestroy(activity);
                exitlistener.ExitSuccess("exit");
            }

            @Override
            public void onNotExitDialog() {
                JLApi.Myexit(activity, new ExitListener() {
                    @Override
                    public void ExitSuccess(String code) {
                        exitlistener.ExitSuccess(code);
                    }

                    @Override
                    public void fail(String code) {
                        exitlistener.fail(code);
                    }
                });
            }

            // Cancelling the SDKAPI dialog reports nothing to the game.
            @Override
            public void onExitDialogCancel() {

            }
        });
    }

    /**
     * Called from initInterface once the server accepts the app. Example: if SDKAPI has not
     * answered yet, both flags are false and nothing is reported here; the SDKAPI callback later
     * reports through the saved listener.
     */
    public static void initSdk(Context context, InitListener listener) {
        mlistener = listener;
        if (initFailed) {
            listener.fail("fail");
        } else if (init) {
            listener.Success("success");
        }
    }

    /**
     * Creates the order on the fusion server with the app id, key and agent. Every outcome that
     * reaches the game is reported as onSuccess("close"), including a network failure and a
     * rejected order.
     */
    public static void createOrder(final Activity activity, final PaymentInfo payinfo, final ApiListenerInfo listener) {
        JlSDK.get().startFusionPay(activity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(activity), "", payinfo.getBillno(), payinfo.getAmount(), payinfo.getExtrainfo(), payinfo.getServerid(), payinfo.getIstest(), payinfo.getRolename(), payinfo.getRolelevel(), payinfo.getRoleid(), "", payinfo.getSubject(), new CallBackString() {
            @Override
            public void onFailure(int i, String s) {
                listener.onSuccess("close");
            }

            @Override
            public void onResponse(String s) {
                if (s != null) {
                    Fgpy fgpy = new Fgpy();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean result = jsonObject.optBoolean("result");
                        fgpy.setResult(result);
                        fgpy.setMsg(jsonObject.optString("msg"));
                        // On success the order data is copied into an Fgpy and payment continues
                        // in payWithThirdPlatform; on rejection the server message is shown as a
                        // toast.
                        if (result) {
                            JSONObject dataobject = jsonObject.optJSONObject("data");
                            fgpy.setUid(dataobject.optString("uid"));
                            fgpy.setOrderid(dataobject.optString("orderid"));
                            fgpy.setPayself(dataobject.optString("payself"));
                            fgpy.setPurl(dataobject.optString("purl"));
                            payWithThirdPlatform(activity, payinfo, fgpy, listener);
                        } else {
                            Toast.makeText(activity, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            listener.onSuccess("close");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onSuccess("close");
                    }

                }
            }
        });
    }

    /**
     * The uid object is sent inside a JSON array, e.g. [{"uid":"123"}]; a network failure or a
     * null response becomes loginFail.
     */
    public static void logindatasucces(final Activity activity, JSONObject js, final ApiListenerInfo listener) {
        JlSDK.get().startFusionLogin(activity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(activity), "[" + js.toString() + "]", "", new CallBackString() {
            @Override
            public void onFailure(int i, String s) {
                loginFail(listener);
            }

            @Override
            public void onResponse(String s) {
                if (s != null) {
                    loginSuccess(activity, s, listener);
                } else {
                    loginFail(listener);
                }
            }
        });
    }

    /**
     * Parses the server login reply; any exception, including one from a missing data object, is
     * reported through loginFail.
     */
    public static void loginSuccess(final Activity activity, String s, final ApiListenerInfo listener) {
        LoginMessageinfo loginMessageinfo = new LoginMessageinfo();
        try {
            JSONObject jsonObject = new JSONObject(s);
            boolean result = jsonObject.optBoolean("result");
            loginMessageinfo.setMsg(jsonObject.optString("msg"));
            if (result) {
                loginMessageinfo.setResult("success");
                JSONObject dataObject = jsonObject.optJSONObject("data");
                loginMessageinfo.setTime(dataObject.optString("time"));
                loginMessageinfo.setGametoken(dataObject.optString("gametoken"));
                loginMessageinfo.setUid(dataObject.optString("uid"));
                // The session id comes from the init response stored in AppConfig, not from this
                // reply.
                loginMessageinfo.setSessid(AppConfig.Sessid);
                // These AppConfig values are shared globals read by later calls, such as the uid
                // that JLApi sends with role reports.
                AppConfig.gametoken = dataObject.optString("gametoken");
                AppConfig.time = dataObject.optString("time");
                AppConfig.uid = dataObject.optString("uid");
                AppConfig.USERURL = dataObject.optString("userurl");
                AppConfig.ORDERURL = dataObject.optString("orderurl");
                AppConfig.userName = dataObject.optString("uname");
                seference.savePreferenceData("gameuser", "gameurl", dataObject.optString("gameurl"));
                // Opens the user info page when the reply has a non-empty "valid" URL, before the
                // game receives the login result.
                turnToIntent(activity, dataObject.optString("valid"));
                listener.onSuccess(loginMessageinfo);
            } else {
                // The failure is reported to the listener before the toast with the server message
                // appears.
                loginFail(listener);
                Toast.makeText(activity, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            loginFail(listener);
        }
    }

    /**
     * Failure is delivered through onSuccess with result "fail" and empty fields, so the game must
     * check the result field rather than which callback fired.
     */
    public static void loginFail(ApiListenerInfo listener) {
        LoginMessageinfo info = new LoginMessageinfo();
        info.setMsg("登录失败");
        info.setResult("fail");
        info.setTime("");
        info.setGametoken("");
        info.setUid("");
        info.setSessid("");
        listener.onSuccess(info);
    }

    /**
     * When payself equals "1", purl is opened with ACTION_VIEW and the game is told "close" at
     * once, without calling SDKAPI.
     */
    public static void payWithThirdPlatform(Activity activity, final PaymentInfo info, Fgpy fgpy, final ApiListenerInfo listener) {
        if (fgpy.getPayself().equals("1")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fgpy.getPurl())));
            listener.onSuccess("close");
            return;
        }
        PayParams params = new PayParams();
        params.setProductName(info.getSubject());
        params.setProductDesc(info.getSubject());
        // The amount fills both product id and money; the server order id is passed as both
        // extension and gorder, and purl becomes the notify URL.
        params.setProductId(info.getAmount());
        params.setMoney(info.getAmount());
        params.setRoleID(info.getRoleid());
        params.setRoleName(info.getRolename());
        params.setRoleLevel(info.getRolelevel());
        params.setServerID(info.getServerid());
        // Null if setExtData has not been called yet.
        params.setServerName(ServerName);
        params.setNotifyUrl(fgpy.getPurl());
        params.setExtension(fgpy.getOrderid());
        params.setGorder(fgpy.getOrderid());
        Log.i("kk", "支付" + fgpy.getPurl());
        SDKAPI.getInstance().pay(activity, params, new PurchaseCallBackListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess("close");
            }

            // The channel order id is ignored; every other SDKAPI outcome reports "close".
            @Override
            public void onOrderId(String s) {

            }

            @Override
            public void onFailure(int i, String s) {
                listener.onSuccess("close");
            }

            @Override
            public void onCancel() {
                listener.onSuccess("close");
            }

            @Override
            public void onComplete() {
                listener.onSuccess("close");
            }
        });
    }

    /**
     * Does nothing for an empty URL; otherwise sets AppConfig.show and opens JlUserinfoActivity
     * with the URL in the "url" extra, where SINGLE_TOP reuses the page if it is already on top.
     */
    private static void turnToIntent(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppConfig.show = true;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", url);
        intent.setClass(activity, JlUserinfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Empty; savedInstanceState is not used.
     */
    public static void onCreateB(Activity activity, Bundle savedInstanceState) {

    }
}
