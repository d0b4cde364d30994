/*
 * Bridges a unified game SDK plugin interface to a channel SDK reached through JLApi. It forwards
 * activity lifecycle calls, login, account switching, payment, role reporting and exit. Login runs
 * as a chain: login asks initChannelSDK to make sure the channel SDK is initialised, and
 * mInitListener records the result and resumes the stored chain listener. JLApi.login then reports
 * to mLoginListener, and tokenCheck verifies the returned token on a worker thread before
 * notifying the game. The app id and key read in onApplicationCreate are shared by init, login and
 * payment, and role data cached by onReportRoleInfo fills gaps in later payment requests.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.jl.sdk.common.ApiListenerInfo;
import com.jl.sdk.common.ExitListener;
import com.jl.sdk.common.InitListener;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.common.UserApiListenerInfo;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every channel call uses the same mAppId and mAppKey, so onApplicationCreate must have run in the
 * main process first, or they stay at 0 and null.
 */
public class KaLiSDKPlugin extends AbsSDKPlugin {


    /**
     * Read from the "appId" and "appKey" entries of the SDK params; a missing "appId" gives 0 via
     * optInt, and a missing "appKey" gives an empty string via optString.
     */
    private int mAppId;
    private String mAppKey;
    /**
     * Last reported role values, replaced on every onReportRoleInfo and cleared on logout; pay
     * falls back to them field by field when the caller leaves one empty.
     */
    private String mCacheRoleId;
    private String mCacheRoleName;
    private String mCacheRoleLevel;
    private String mCacheServerId;

    /**
     * SDK的初始化状态
     */
    private SDKInitState mSDKInitState = SDKInitState.UN_INIT;


    /**
     * Chain listener of the most recent initChannelSDK call; mInitListener resumes it when init
     * finishes, so a second login during init replaces the first caller's continuation rather than
     * queueing it.
     */
    private OnEventChainListener mOnLoginEventChainListener;

    public KaLiSDKPlugin(Context context) {
        super(context);
    }


    @Override
    public void onApplicationCreate(Application application) {
        debug("onApplicationCreate");
        // Only the main process parses the params, so in other processes mAppId and mAppKey keep
        // their defaults; malformed JSON is logged and also leaves them unchanged.
        if (MainProcessUtil.isMainProcess(application)) {
            String param = getSDKParams();
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject jo = new JSONObject(param);
                    mAppId = jo.optInt("appId");
                    mAppKey = jo.optString("appKey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
        // 不在这里初始化渠道的SDK，等登录时再初始化
    }

    @Override
    public void onCreate(final Activity activity) {
        debug("onCreate");
        // Each lifecycle callback below is forwarded to the matching JLApi method; onNewIntent
        // passes only the intent.
        JLApi.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        debug("onStart");
        JLApi.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        debug("onRestart");
        JLApi.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
        JLApi.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
        JLApi.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        debug("onStop");
        JLApi.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
        JLApi.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        debug("onDestroy");
        JLApi.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
        JLApi.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results and back presses are only logged, never forwarded to the channel SDK.
        debug("onRequestPermissionsResult");
    }

    @Override
    public void onBackPressed(Activity activity) {
        debug("onBackPressed");
    }


    @Override
    public void login(final Activity activity) {
        debug("login");

        // The channel SDK is initialised lazily here. The listener runs at once when init already
        // succeeded, or later on the UI thread from mInitListener. Only a successful init leads to
        // JLApi.login, whose result arrives at mLoginListener.
        initChannelSDK(activity, new OnEventChainListener() {
            @Override
            public void onExecute(boolean isSuccess, String message) {
                if (isSuccess) {
                    JLApi.login(activity, mAppId, mAppKey, mLoginListener);
                } else {
                    notifyLoginFailed(message);
                }
            }
        });

    }

    @Override
    public void logout(final Activity activity) {
        debug("logout");
        // The outcome of the account switch is delivered to mLogoutListener, which is registered
        // only after a successful init.
        JLApi.switchAccount(activity);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        debug("pay");
        // serverPayData must be a JSON object carrying "amount" and "billno". An empty value fails
        // immediately, missing keys become empty strings, and invalid JSON lands in the catch
        // below.
        String serverPayData = payInfo.getServerPayData();
        if (TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null");
            return;
        }
        try {
            JSONObject jo = new JSONObject(serverPayData);
            String amount = jo.optString("amount");
            String billNo = jo.optString("billno");

            String productName;

            // Without a product name from the caller, a fixed default subject is sent.
            if (!TextUtils.isEmpty(payInfo.getProductName())) {
                productName = payInfo.getProductName();
            } else {
                productName = "游戏充值";
            }

            String serverId;
            // Each role field follows the same rule: a non-empty caller value wins, an empty
            // caller value is replaced by a non-empty cached one, and otherwise the caller value
            // is kept with null turned into "". For example, a null server id with cache "s3"
            // sends "s3", while a null server id with no cache sends "".
            if (TextUtils.isEmpty(payInfo.getServerId()) && !TextUtils.isEmpty(mCacheServerId)) {
                debug("CP支付传的区服id为空，用缓存的区服id代替");
                serverId = mCacheServerId;
            } else {
                serverId = payInfo.getServerId() != null ? payInfo.getServerId() : "";
            }

            String roleId;
            if (TextUtils.isEmpty(payInfo.getRoleId()) && !TextUtils.isEmpty(mCacheRoleId)) {
                debug("CP支付传的角色id为空，用缓存的角色id代替");
                roleId = mCacheRoleId;
            } else {
                roleId = payInfo.getRoleId() != null ? payInfo.getRoleId() : "";
            }

            String roleName;
            if (TextUtils.isEmpty(payInfo.getRoleName()) && !TextUtils.isEmpty(mCacheRoleName)) {
                debug("CP支付传的角色名为空，用缓存的角色名代替");
                roleName = mCacheRoleName;
            } else {
                roleName = payInfo.getRoleName() != null ? payInfo.getRoleName() : "";
            }

            String roleLevel;
            if (TextUtils.isEmpty(payInfo.getRoleLevel()) && !TextUtils.isEmpty(mCacheRoleLevel)) {
                debug("CP支付传的角色等级为空，用缓存的角色等级代替");
                roleLevel = mCacheRoleLevel;
            } else {
                roleLevel = payInfo.getRoleLevel() != null ? payInfo.getRoleLevel() : "";
            }

            // Agent, extra info, test flag and uid are always sent as empty strings; the outcome
            // is reported to mPayListener.
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setAppid(mAppId);
            paymentInfo.setAppKey(mAppKey);
            paymentInfo.setAgent("");
            paymentInfo.setAmount(amount);
            paymentInfo.setBillno(billNo);
            paymentInfo.setExtrainfo("");
            paymentInfo.setSubject(productName);
            paymentInfo.setIstest("");
            paymentInfo.setRoleid(roleId);
            paymentInfo.setRolename(roleName);
            paymentInfo.setRolelevel(roleLevel);
            paymentInfo.setServerid(serverId);
            paymentInfo.setUid("");
            JLApi.payment(activity, paymentInfo, mPayListener);
        } catch (Exception ex) {
            ex.printStackTrace();
            debug("pay->catch->" + ex.getMessage());
            // Any exception, such as a JSONException from bad pay data, becomes a pay failure
            // carrying its message, or a generic text when the message is empty.
            notifyPayFailed(!TextUtils.isEmpty(ex.getMessage()) ? ex.getMessage() : "支付失败。");
        }
    }

    @Override
    public void onReportRoleInfo(RoleInfo roleInfo) {
        if (roleInfo != null) {
            debug("KaLiSDKPlugin.onReportRoleInfo->" + roleInfo.getType());
            // 仅缓存，真正上传在 reportRoleInfo
            mCacheServerId = roleInfo.getServerId();
            // Values are copied as given, so a null field in the report nulls that cached field
            // too; a null roleInfo leaves the cache untouched, and reportRoleInfo then returns
            // early.
            mCacheRoleId = roleInfo.getRoleId();
            mCacheRoleName = roleInfo.getRoleName();
            mCacheRoleLevel = roleInfo.getRoleLevel();
            debug("缓存角色信息->cacheServerId=" + mCacheServerId + ",cacheRoleId=" + mCacheRoleId + ",cacheRoleName=" + mCacheRoleName + ",cacheRoleLevel=" + mCacheRoleLevel);
        }
        reportRoleInfo(roleInfo);
    }

    /**
     * 退出
     * 调用渠道SDK的退出接口，退出成功之后在UI线程通知游戏并结束进程
     *
     * @param activity         Activity
     * @param roleInfo         角色信息，可能为null
     * @param onExitListener   OnExitListener
     */
    @Override
    public void exit(final Activity activity, RoleInfo roleInfo, OnExitListener onExitListener) {
        debug("退出");

        // Only ExitSuccess ends the app; fail just logs, so the game keeps running and
        // onExitListener is not called.
        JLApi.exit(activity, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                debug("渠道SDK退出接口回调->ExitSuccess->msg:" + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onExitListener != null) {
                            // Runs on the UI thread and notifies the game before finishAllActivity
                            // and killProcess are called.
                            onExitListener.onSdkExit();
                        }

                        // 结束所有Activity并杀掉进程
                        finishAllActivity();
                        killProcess();
                    }
                });

            }

            @Override
            public void fail(String msg) {
                debug("渠道SDK退出接口回调->fail->msg:" + msg);

            }
        });

    }

    /**
     * 联运SDK的Token校验方法
     *
     * @param uid      渠道SDK返回的用户唯一标识符
     * @param gameToken 登录token
     */
    private void tokenCheck(final String uid, final String gameToken, final String sessid, final String time) {

        // tokenVerify is called synchronously and its result is used straight away, so the whole
        // check runs on a new thread; the notify calls therefore fire from that worker thread, not
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Hashtable rejects null values, so a null uid, token, sessid or time throws
                    // NullPointerException here, which the catch below turns into a generic login
                    // failure.
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("uid", uid);
                    params.put("token",gameToken);
                    params.put("sessid",sessid);
                    params.put("time", time);

                    TokenVerifyResponse tokenVerifyResponse = tokenVerify(getCurrentActivity(), uid, params);

                    // A null response and an unsuccessful one both fail the login; only a
                    // successful one becomes the current user before the game is told.
                    if (tokenVerifyResponse != null) {
                        if (tokenVerifyResponse.isSuccess()) {
                            UserInfo userInfo = createUsdkUserInfo(tokenVerifyResponse);
                            setCurrentUser(userInfo);
                            notifyLoginSuccess(userInfo);
                        } else {
                            notifyLoginFailed(tokenVerifyResponse.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败。");
                }

            }
        }).start();
    }

    /**
     * 初始化渠道SDK（可能需要回调拿到初始化结果之后才能继续操作。特别是已经初始化成功了，也要回调。登录等操作的时候，根据mSDKInitState && listener 可以知道是否要再次执行初始化操作）
     *
     * @param activity Activity
     * @param listener OnEventChainListener
     */
    private void initChannelSDK(final Activity activity, final OnEventChainListener listener) {
        // The listener is stored before the switch so that the init already in flight, or the one
        // started here, resumes it through mInitListener.
        this.mOnLoginEventChainListener = listener;

        // INIT_FAIL is handled like UN_INIT, so each later login retries init, while INIT_ING
        // starts nothing new. Example: two quick login calls start one init, and only the second
        // call's listener is resumed when it completes.
        switch (mSDKInitState) {
            case UN_INIT:
            case INIT_FAIL:
                initChannelSDK(activity);
                break;
            case INIT_ING:
                debug("渠道SDK正在初始化，请稍候");
                break;
            case INIT_SUCCESS:
                // With init already done, the chain continues at once on the caller's thread.
                if (listener != null) {
                    listener.onExecute(true, "渠道SDK已初始化成功");
                }
                break;

        }

    }

	/**
	 * 初始化渠道SDK
	 *
	 * @param activity Activity
	 */
	private void initChannelSDK(final Activity activity) {
        // INIT_ING is set before calling JLApi, so a login arriving before the callback does not
        // start a second init.
        this.mSDKInitState = SDKInitState.INIT_ING;

        // Completion goes to mInitListener, which moves the state to INIT_SUCCESS or INIT_FAIL.
        JLApi.initInterface(activity, mAppId, mAppKey, mInitListener);
    }
    
	/**
	 * Clearing the cache stops pay from filling a new account's order with the previous account's
	 * role and server.
	 */
	private void resetCache() {
		mCacheRoleId = null;
		mCacheRoleName = null;
		mCacheRoleLevel = null;
		mCacheServerId = null;
	}
	
	private void restartApp(Activity activity) {
		// Starts the app's own launch intent in a cleared task and then kills this process; if the
		// package has no launch intent, nothing happens at all.
		Intent mStartActivity = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (mStartActivity != null) {
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(mStartActivity);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

    /**
     * 上报角色信息
     * 调用渠道SDK的角色信息上报接口
     *
     * @param roleInfo 游戏数据
     */
    public void reportRoleInfo(RoleInfo roleInfo) {
        if (roleInfo == null) {
            return;
        }

        // Without a current activity the report is dropped, though onReportRoleInfo has already
        // cached the values.
        if (getCurrentActivity() == null) {
            return;
        }

        // Every field is normalised to an empty string, so the channel call never receives null.
        String serverId = !TextUtils.isEmpty(roleInfo.getServerId()) ? roleInfo.getServerId() : "";
        String serverName = !TextUtils.isEmpty(roleInfo.getServerName()) ? roleInfo.getServerName() : "";
        String roleId = !TextUtils.isEmpty(roleInfo.getRoleId()) ? roleInfo.getRoleId() : "";
        String roleName = !TextUtils.isEmpty(roleInfo.getRoleName()) ? roleInfo.getRoleName() : "";
        String roleLevel = !TextUtils.isEmpty(roleInfo.getRoleLevel()) ? roleInfo.getRoleLevel() : "";
        String rolePower = !TextUtils.isEmpty(roleInfo.getRolePower()) ? roleInfo.getRolePower() : "";

        // 类型1上报为createRole，类型2为enterServer，其余为levelUp
        String dataType = "";
        if (roleInfo.getType() == 1) {
            dataType = "createRole";
        } else if (roleInfo.getType() == 2) {
            dataType = "enterServer";
        } else {
            dataType = "levelUp";
        }
        // Balance, VIP level, guild and creation time are not taken from roleInfo and are always
        // sent empty.
        String roleBalance = "";
        String vipLevel = "";
        String guildName = "";
        String roleCreateTime = "";
        JLApi.setExtData(getCurrentActivity(), dataType, roleId, roleName, roleLevel, serverId, serverName, roleBalance,
				vipLevel, guildName,roleCreateTime, rolePower);
    }


    ///////////////////////////////////// 渠道SDK 回调 ////////////////////////////////////

    /**
     * 切换账号操作结果监听（注销、切换账号）
     * 这个类指的是：全局注销监听。
     * 主要是注销成功后的处理：通知游戏登出，游戏未设置登出监听时重启应用。
     */
    private final UserApiListenerInfo mLogoutListener = new UserApiListenerInfo() {
        @Override
        public void onLogout(Object obj) {
            // The role cache and current user are cleared first so nothing from the old account
            // survives. Then the game is told, or, with no logout listener set, the app restarts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetCache();
                    if (isLogin()) {
                        setCurrentUser(null);
                    }

                    if (getOnSdkLogoutListener() != null) {
                        debug("渠道SDK切换账号/登出成功->通知游戏登出");
                        getOnSdkLogoutListener().onLogout(null);
                    } else {
						if (getCurrentActivity() != null) {
							debug("渠道SDK切换账号/登出成功，即将重启应用->getOnSdkLogoutListener() is null");
							// The restart needs a current activity; without one the plugin can
							// only show a message.
							restartApp(getCurrentActivity());
						} else {
							debug("渠道SDK切换账号/登出成功->getOnSdkLogoutListener() is null");
							showMsg("渠道SDK切换账号/登出成功->游戏未设置登出监听");
						}
                        
                    }
                }
            });
        }
    };

    private final ApiListenerInfo mPayListener = new ApiListenerInfo() {  // 回调中obj为null时不做任何处理
        @Override
        public void onSuccess(Object obj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (obj != null) {
                        //充值成功
                        debug("渠道SDK充值界面关闭回调->obj is not null");
                        // This listener overrides only onSuccess, and notifyPaySuccess is the only
                        // result it sends to the game.
                        notifyPaySuccess();

                    } else {
                        debug("渠道SDK支付回调->obj is null");
                    }
                }
            });
        }
    };

    /**
     * 渠道SDK 初始化接口回调处理
     */
	private final InitListener mInitListener = new InitListener() {
        @Override
        public void Success(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    debug("渠道SDK初始化成功->msg:" + msg);
                    // The logout listener is registered only here, once init has succeeded, before
                    // the state changes and the login chain resumes.
                    JLApi.setUserListener(mLogoutListener);	//登出回调
                    mSDKInitState = SDKInitState.INIT_SUCCESS;
                    if (mOnLoginEventChainListener != null) {
                        mOnLoginEventChainListener.onExecute(true, "渠道SDK初始化成功。");
                    }
                }
            });

        }

        @Override
        public void fail(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    debug("渠道SDK初始化失败->msg:" + msg);
                    // A failed init lets the next login retry. The channel message goes to the
                    // chain, which login turns into notifyLoginFailed.
                    mSDKInitState = SDKInitState.INIT_FAIL;
                    if (mOnLoginEventChainListener != null) {
                        mOnLoginEventChainListener.onExecute(false, "渠道SDK初始化失败（"+msg+"）。");
                    }
                }
            });

        }
    };

    private final ApiListenerInfo mLoginListener = new ApiListenerInfo() {
        @Override
		public void onSuccess(final Object obj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (obj != null) {
                        LoginMessageinfo data = (LoginMessageinfo) obj;
                        String resultData = data.getResult();
						// Login counts as successful only when the result is exactly "success";
						// any other value, including empty, reports the channel's msg as the
						// failure.
						if (!TextUtils.isEmpty(resultData) && resultData.equals("success")) { // 登录成功，验证token
                            String gameToken = data.getGametoken();
                            String time = data.getTime();
                            String uid = data.getUid();
							String sessid = data.getSessid();
							debug("渠道SDK登录成功->time:" + time + ",uid:" + uid);
							// tokenCheck alone decides whether the game hears of a successful
							// login.
							tokenCheck(uid, gameToken,sessid,time);
                        } else {
							String msg = data.getMsg(); // 登录失败
							debug("渠道SDK登录失败->msg:" + msg);
							notifyLoginFailed("[渠道]登录失败（" + msg + "）。");
                        }
                    } else {
						debug("渠道SDK登录失败->obj is null");
						notifyLoginFailed("[渠道]登录失败（obj is null）。");
                    }
                    
                }
            });
        }
    };

    /**
     * UN_INIT and INIT_FAIL both make initChannelSDK start an init, INIT_ING makes it wait for the
     * pending callback, and INIT_SUCCESS lets it continue at once.
     */
    public enum SDKInitState {
        UN_INIT,
        INIT_ING,
        INIT_SUCCESS,
        INIT_FAIL
    }


}
