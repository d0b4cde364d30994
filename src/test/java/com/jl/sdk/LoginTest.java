/*
 * Covers the plug-in's login path. A good login gives the game the uid issued by the JL server,
 * stores it in AppConfig.uid and opens JlUserinfoActivity on the server's valid page only the
 * first time. An unparseable init reply, a wrong key and an empty channel game id each make the
 * game hear "login failed", and a corrected config then inits once more. Below API 29, login first
 * opens JlPermissionActivity, and init waits for the permission result. The userinfo page loads
 * its url extra and clears AppConfig.show when destroyed.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jl.sdk.activity.JlPermissionActivity;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.FApi;
import com.jl.sdk.config.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LoginTest extends PluginHarness {

    @Test
    public void loginReachesTheGameWithTheServersUidAndOpensTheValidPageOnce() throws Exception {
        // login() returns the text after "login " in the first thing the game heard.
        String uid = login();
        Map<String, String> request = server.received("Common/FusionLogin").get(0);
        assertTrue(request.get("verinfo").contains(uid));
        assertEquals(uid, AppConfig.uid);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(JlUserinfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + "/valid?uid=" + uid, page.getStringExtra("url"));

        // A second login gives the same uid but starts no further activity.
        assertEquals(uid, login());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreadableOrRefusedInitFailsTheLoginAndTheNextLoginInitsAgain() throws Exception {
        // A second server on a free port that answers every path with an HTML page instead of
        // JSON, so the init reply cannot be read.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] html = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        System.setProperty("jl.api.base", "http://127.0.0.1:" + page.getAddress().getPort());
        plugin.login(activity);
        assertTrue(next().startsWith("login failed"));
        page.stop(0);
        // Restores the JL server as the base before the next attempts.
        System.setProperty("jl.api.base", server.base());

        // After each setSDKParams, onApplicationCreate is called again, as in startGame, before
        // the next login.
        plugin.setSDKParams("{\"appId\":" + APP_ID + ",\"appKey\":\"wrong\"}");
        plugin.onApplicationCreate(application);
        plugin.login(activity);
        assertTrue(next().startsWith("login failed"));

        plugin.setSDKParams("{\"appId\":" + APP_ID + ",\"appKey\":\"" + APP_KEY + "\"}");
        plugin.onApplicationCreate(application);
        login();
        // Expects exactly one FusionInit recorded by the JL server over the whole test; the first
        // attempt went to the HTML server.
        assertEquals(1, server.received("Common/FusionInit").size());
    }

    @Test
    public void channelInitFailureFailsTheLogin() throws Exception {
        // Empties the channel game id before onCreate; the login is then expected to fail before
        // any FusionLogin is sent.
        FApi.gameid = "";
        plugin.onCreate(activity);
        // Runs the channel init answer, which is posted to the main looper, before login is
        // called.
        idle();
        plugin.login(activity);
        assertTrue(next().startsWith("login failed"));
        assertTrue(server.received("Common/FusionLogin").isEmpty());
    }

    @Test
    public void belowAndroid29InitAsksForPermissionsFirst() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT to 28 by reflection. The finally block restores it so that later tests in
        // the same JVM see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            plugin.login(activity);
            Intent ask = shadowOf(activity).getNextStartedActivity();
            assertEquals(JlPermissionActivity.class.getName(), ask.getComponent().getClassName());
            assertTrue(server.received("Common/FusionInit").isEmpty());
            JlPermissionActivity permissions = Robolectric.buildActivity(JlPermissionActivity.class, ask).setup().get();
            // One grant and one denial: the page is still expected to finish, and init and login
            // to go ahead.
            permissions.onRequestPermissionsResult(1, new String[]{"a", "b"}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            assertTrue(permissions.isFinishing());
            assertTrue(next().startsWith("login "));
            assertEquals(1, server.received("Common/FusionInit").size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void userinfoPageLoadsTheUrlAndClearsShowWhenClosed() {
        // Set to true first so that its clearing on destroy can be seen.
        AppConfig.show = true;
        Intent intent = new Intent(application, JlUserinfoActivity.class).putExtra("url", "http://127.0.0.1/valid?uid=1");
        ActivityController<JlUserinfoActivity> page = Robolectric.buildActivity(JlUserinfoActivity.class, intent).setup();
        // The WebView is expected to be the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/valid?uid=1", shadowOf(webView).getLastLoadedUrl());
        page.pause().stop().destroy();
        assertFalse(AppConfig.show);
    }
}
