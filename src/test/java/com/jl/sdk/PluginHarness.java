/*
 * Base for the Robolectric tests, doing what a union host does for a game. Before each test it
 * first clears SDK statics left by earlier tests, then starts a JL server on a free port, points
 * the jl.api.base property at it, and loads KaLiSDKPlugin with the app id and key. It also
 * registers listeners that add every login, pay and logout event to heard, and creates and resumes
 * a game Activity. Tests read heard in order through next(), and await pumps the main looper while
 * waiting, because network answers come from other threads.
 */
package com.jl.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.elbeto.sdk.union.plugin.KaLiSDKPlugin;
import com.jl.sdk.common.FApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.push.PushService;
import com.jl.sdk.sdk.JlSDK;
import com.kyzh.gamesdk.api.SDKAPI;

import jlapi.JlApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the union host does for a game: a JL server stand-in on a free port, the plug-in loaded with
 * its params, a game Activity created and resumed. What the game hears is kept in order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginHarness {
    protected static final int APP_ID = 1001;
    protected static final String APP_KEY = "test_app_key";
    protected final List<String> heard = new ArrayList<>();
    /**
     * Index of the next unread entry in heard; next() advances it so each entry is returned once.
     */
    private int read;
    protected JlApiServer server;
    protected Application application;
    protected KaLiSDKPlugin plugin;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        // the SDK's statics outlive one test's application
        ReflectionHelpers.setStaticField(FApi.class, "mlistener", null);
        ReflectionHelpers.setStaticField(FApi.class, "init", false);
        ReflectionHelpers.setStaticField(FApi.class, "initFailed", false);
        // With these cleared, the next getInstance builds a fresh object, so in the SDKAPI stub
        // getPayParams and getRoleInfo start null in each test.
        ReflectionHelpers.setStaticField(SDKAPI.class, "instance", null);
        ReflectionHelpers.setStaticField(JlSDK.class, "instance", null);
        PushService.closeSchedule();
        AppConfig.appId = 0;
        AppConfig.appKey = null;
        AppConfig.uid = null;
        // Port 0 takes a free port. The id and key registered here are the ones the server
        // accepts; other keys get a sign error.
        server = new JlApiServer(0).app(APP_ID, APP_KEY);
        // Some tests point this property elsewhere; stopServer clears it after each test.
        System.setProperty("jl.api.base", server.base());
        application = RuntimeEnvironment.getApplication();
        plugin = new KaLiSDKPlugin(application);
        plugin.setSDKParams("{\"appId\":" + APP_ID + ",\"appKey\":\"" + APP_KEY + "\"}");
        plugin.setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                heard.add("login " + userInfo.getUid());
            }

            @Override
            public void onLoginFailed(String msg) {
                heard.add("login failed " + msg);
            }
        });
        plugin.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                heard.add("pay");
            }

            @Override
            public void onPayFailed(String msg) {
                heard.add("pay failed " + msg);
            }
        });
        plugin.setOnSdkLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogout(Object obj) {
                heard.add("logout");
            }
        });
        // Order used: application created first, then the Activity is built, created and resumed,
        // then the looper is idled so that answers posted during startup have run.
        plugin.onApplicationCreate(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onCreate(activity);
        plugin.onResume(activity);
        idle();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("jl.api.base");
    }

    /**
     * @return the next thing the game heard, waiting for it
     */
    protected String next() throws Exception {
        // Fails with an AssertionError after about 10 s if nothing new arrives.
        await(() -> heard.size() > read);
        return heard.get(read++);
    }

    /**
     * Logs in and returns the uid the game heard.
     */
    protected String login() throws Exception {
        plugin.login(activity);
        String login = next();
        // "login failed ..." also starts with "login ", so both checks are needed to accept only a
        // success.
        if (!login.startsWith("login ") || login.startsWith("login failed")) {
            throw new AssertionError(login);
        }
        return login.substring("login ".length());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until done, as network answers come from other threads.
     */
    protected static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of idling plus 20 ms of sleep, about 10 s. The condition is checked
        // once more after the loop, so an answer that came during the last round still counts.
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        if (!done.call()) {
            throw new AssertionError("no answer in 10 s");
        }
    }
}
