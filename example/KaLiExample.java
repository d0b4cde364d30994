/*
 * Runs the game side of the SDK once under Robolectric. A JlApiServer is started, and its base is
 * put in the jl.api.base property, so every WebApi request from the plugin reaches that server.
 * The plugin gets its params, listeners and lifecycle calls, then runs login, role report, pay,
 * logout and exit in that order. Each step waits for its answer before the next one starts.
 * Listener callbacks go through hear into the heard log, and waitFor polls that log or a
 * server-side condition while it pumps the main looper.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.elbeto.sdk.union.plugin.KaLiSDKPlugin;
import com.jl.sdk.R;

import jlapi.JlApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The union SDK host's part, run under Robolectric: it loads KaLiSDKPlugin with its params, drives
 * a game Activity through login, role report, pay, logout and exit against the JL API server
 * stand-in, and prints what the game's listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public class KaLiExample {
    /**
     * Every phrase the listeners reported, one per line; it only grows, so a phrase heard once
     * also satisfies any later wait for it.
     */
    private final StringBuilder heard = new StringBuilder();

    @Test
    public void run() throws Exception {
        JlApiServer server = new JlApiServer(0).app(1001, "demo_app_key");
        // Must be set before the first request, since WebApi reads this property each time it
        // sends.
        System.setProperty("jl.api.base", server.base());
        Application application = RuntimeEnvironment.getApplication();

        KaLiSDKPlugin plugin = new KaLiSDKPlugin(application);
        plugin.setSDKParams("{\"appId\":1001,\"appKey\":\"demo_app_key\"}");
        plugin.setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                hear("login success, uid " + userInfo.getUid());
            }

            @Override
            public void onLoginFailed(String msg) {
                hear("login failed: " + msg);
            }
        });
        plugin.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                hear("pay screen closed (notifyPaySuccess)");
            }

            @Override
            public void onPayFailed(String msg) {
                hear("pay failed: " + msg);
            }
        });
        plugin.setOnSdkLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogout(Object obj) {
                hear("logged out");
            }
        });
        plugin.onApplicationCreate(application);

        // setup drives the Activity through create, start and resume before the plugin is handed
        // it.
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onCreate(game);
        plugin.onResume(game);

        plugin.login(game);
        waitFor("login");

        plugin.onReportRoleInfo(new RoleInfo(2, "s1", "Server 1", "r1", "Hero", "10", "100"));
        // A role report calls no game listener, so the wait checks the server's record of
        // Rolemember/Roleinfo requests instead.
        waitFor(() -> !server.received("Rolemember/Roleinfo").isEmpty());
        System.out.println("[game] role reported: " + server.received("Rolemember/Roleinfo").get(0));

        // The bill number ends in the current time in milliseconds, so each run sends a new one.
        plugin.pay(game, new PayInfo("{\"amount\":\"6\",\"billno\":\"B" + System.currentTimeMillis() + "\"}", "p6", "60 gems", "", "", "", ""));
        waitFor("pay");
        System.out.println("[game] order on the JL server: " + server.received("Member/FusionPay").get(0));

        plugin.logout(game);
        waitFor("logged out");

        plugin.exit(game, null, () -> hear("onSdkExit"));
        // The wait ends once Robolectric's latest dialog exists and is showing, so the click below
        // reaches that dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        System.out.println("[game] exit dialog shown, pressing dialog_exit");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit).performClick();
        waitFor("onSdkExit");
        System.out.println("[game] game activity finished: " + game.isFinishing());
        server.stop();
    }

    private void hear(String what) {
        System.out.println("[game] " + what);
        heard.append(what).append('\n');
    }

    /**
     * Matches by substring, so waitFor("login") is met by "login success" and by "login failed"
     * alike.
     */
    private void waitFor(final String what) throws Exception {
        waitFor(() -> heard.indexOf(what) >= 0);
    }

    /**
     * Each round runs the main looper's queued tasks, which is where WebApi posts its results,
     * then sleeps 20 ms so background requests can progress; 500 rounds of 20 ms give the 10 s
     * named in the error.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked again because the loop also stops after its 500th round without calling done on
        // the last idle.
        if (!done.call()) {
            throw new AssertionError("no answer in 10 s");
        }
    }
}
