/*
 * Stand-in for the channel SDK (com.kyzh.gamesdk), a sign-in and billing SDK that cannot be had
 * here. Not the real SDK: it keeps only the members FApi calls. init checks the game's id and key,
 * login signs in one player whose id it makes once and keeps in the app's preferences, pay always
 * answers unpaid, exit has no dialog of its own. Answers come on the main looper.
 */
package com.kyzh.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kyzh.gamesdk.GameInfoSetting;
import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;
import com.kyzh.gamesdk.bean.params.GameRoleParams;
import com.kyzh.gamesdk.bean.params.PayParams;
import com.kyzh.gamesdk.listener.AccountCallBackLister;
import com.kyzh.gamesdk.listener.ExitCallBackLister;
import com.kyzh.gamesdk.listener.InitCallBackLister;
import com.kyzh.gamesdk.listener.PurchaseCallBackListener;

import java.util.UUID;

public class SDKAPI {
    private static final String TAG = "kyzh";
    private static SDKAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AccountCallBackLister accountListener;
    private boolean initialized;
    private GameRoleParams roleInfo;
    private PayParams payParams;

    public static SDKAPI getInstance() {
        if (instance == null) {
            instance = new SDKAPI();
        }
        return instance;
    }

    public void init(Activity activity, GameInfoSetting setting, AccountCallBackLister lister, final InitCallBackLister initLister) {
        accountListener = lister;
        initialized = !TextUtils.isEmpty(setting.getGameid()) && !TextUtils.isEmpty(setting.getGamekey());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    initLister.onSuccess();
                } else {
                    initLister.onFailure(-1, "gameid or gamekey is empty");
                }
            }
        });
    }

    /**
     * Answers event 1000 with the player's id, or 1001 when init has not succeeded.
     */
    public void login(Activity activity) {
        answer(initialized ? new AccountEventResultInfo(1000, playerId(activity)) : new AccountEventResultInfo(1001, null));
    }

    public void switchAccount(Activity activity) {
        answer(new AccountEventResultInfo(1003, playerId(activity)));
    }

    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        roleInfo = params;
    }

    /**
     * @return the role last submitted
     */
    public GameRoleParams getRoleInfo() {
        return roleInfo;
    }

    public void pay(Activity activity, PayParams params, final PurchaseCallBackListener listener) {
        payParams = params;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(-1, "unpaid");
            }
        });
    }

    /**
     * @return the pay last asked for
     */
    public PayParams getPayParams() {
        return payParams;
    }

    public void exit(Activity activity, final ExitCallBackLister listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onNotExitDialog();
            }
        });
    }

    public void onCreate(Activity activity, Bundle bundle) {
        Log.d(TAG, "onCreate " + activity);
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    private void answer(final AccountEventResultInfo info) {
        main.post(new Runnable() {
            @Override
            public void run() {
                accountListener.onAccountEventCallBack(info);
            }
        });
    }

    private static String playerId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("kyzh_player", Context.MODE_PRIVATE);
        String id = preferences.getString("player_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            preferences.edit().putString("player_id", id).apply();
        }
        return id;
    }
}
