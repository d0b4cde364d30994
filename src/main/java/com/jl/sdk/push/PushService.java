/*
 * Reports the user as online from a main-looper Handler. onStartCommand posts report at once, and
 * report reposts itself every PERIOD. The static running field points at the current instance, so
 * the static onPause, onResume and closeSchedule can stop and restart that loop. Each report reads
 * the saved role from the gameuser preferences and AppConfig.uid, sends them through
 * JlSDK.get().starOnline, and only logs the answer.
 */
package com.jl.sdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.SeferenceGame;
import com.jl.sdk.utils.Utils;

/**
 * 在线上报：启动时上报一次，之后每5分钟上报一次
 */
public class PushService extends Service {
    /**
     * 5 × 60 × 1000 = 300000 ms, well inside int range before widening to long.
     */
    private static final long PERIOD = 5 * 60 * 1000;
    /**
     * Only one instance is tracked; a newer start replaces it.
     */
    private static PushService running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            online();
            // Reposted right after the request starts, so the next report comes five minutes later
            // whatever the answer.
            handler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = this;
        schedule();
        // START_STICKY asks the system to recreate the service if it is killed; that calls
        // onStartCommand again, which tracks the new instance and restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only the tracked instance stops the loop, so destroying an older instance leaves the
        // newer one's schedule alone.
        if (running == this) {
            closeSchedule();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void onPause() {
        if (running != null) {
            // Removes the pending report but keeps the instance tracked, so onResume can restart
            // it.
            running.handler.removeCallbacks(running.report);
        }
    }

    public static void onResume() {
        if (running != null) {
            // schedule posts a report immediately, so resuming sends one at once.
            running.schedule();
        }
    }

    public static void closeSchedule() {
        // After this, onPause and onResume do nothing until the service is started again.
        onPause();
        running = null;
    }

    private void schedule() {
        // Removing before posting keeps at most one pending report, however many times schedule
        // runs.
        handler.removeCallbacks(report);
        handler.post(report);
    }

    private void online() {
        SeferenceGame game = SeferenceGame.getInstance(this);
        // Values never saved come back as "", so a report before any role is saved sends empty
        // role fields.
        JlSDK.get().starOnline(this, Utils.getAgent(this), AppConfig.uid, game.getPreferenceData("gameuser", "zoneId"),
                game.getPreferenceData("gameuser", "zoneName"), game.getPreferenceData("gameuser", "roleId"),
                game.getPreferenceData("gameuser", "roleName"), game.getPreferenceData("gameuser", "roleLevel"), new CallBackString() {
                    @Override
                    public void onFailure(int code, String msg) {
                        Log.i("kk", "在线上报失败：" + code + " " + msg);
                    }

                    @Override
                    public void onResponse(String body) {
                        Log.i("kk", "在线上报：" + body);
                    }
                });
    }
}
