/*
 * Drives each JlSDK request method against the local JL server set up by PluginHarness and checks
 * that every answer comes back on the main looper with the server's JSON body. It also checks that
 * each endpoint is hit the expected number of times and carries the expected fields. It further
 * checks that a wrong key gets the server's sign error and that an unreachable base URL gives
 * failure code -1. Two helpers are tested on their own: Utils.getmap, which builds the request
 * sign, and JLApi.saveUserToSd, which writes stored accounts to external storage only once some
 * exist.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Utils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JlSdkCallsTest extends PluginHarness {
    /**
     * Every callback adds one entry prefixed "main " or "other " by the thread it ran on, so the
     * assertions cover both the body and the delivery thread.
     */
    private final List<String> answers = new ArrayList<>();
    private final CallBackString callBack = new CallBackString() {
        @Override
        public void onFailure(int code, String msg) {
            answers.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + "failure " + code);
        }

        @Override
        public void onResponse(String body) {
            answers.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + body);
        }
    };

    @Test
    public void everyCallReachesItsEndpointSigned() throws Exception {
        JlSDK sdk = JlSDK.get();
        Context c = application;
        // startGame resets these statics to 0 and null, so they are set here before any JlSDK
        // call.
        AppConfig.appId = APP_ID;
        AppConfig.appKey = APP_KEY;
        sdk.startInit(c, APP_ID, APP_KEY, "v", callBack);
        sdk.startUpdateApp(c, APP_ID, APP_KEY, "v", callBack);
        sdk.startRequestSMS(c, APP_ID, APP_KEY, "v", "13800000000", "1", callBack);
        sdk.startRegister(c, APP_ID, APP_KEY, "v", "player", "secret", "1234", "0", callBack);
        sdk.startLogon(c, APP_ID, APP_KEY, "v", "player", "secret", callBack);
        sdk.startGetPay(c, APP_ID, APP_KEY, "v", "android", callBack);
        sdk.startCenterToPay(c, APP_ID, APP_KEY, "v", "u1", "6", "t", "c", "pw", "B1", "x", "gems", "s1", "0", "Hero", "10", "r1", callBack);
        sdk.startLoginout(c, APP_ID, APP_KEY, "v", callBack);
        sdk.startResetPwd(c, APP_ID, APP_KEY, "v", "13800000000", "1234", callBack);
        sdk.startsmsPay(c, APP_ID, APP_KEY, "v", "u1", "6", "t", "c", "pw", "B2", "x", "gems", "s1", "0", "Hero", "10", "r1", callBack);
        sdk.startShiming(c, APP_ID, APP_KEY, callBack);
        sdk.starOnline(c, "v", "u1", "s1", "Server 1", "r1", "Hero", "10", callBack);
        sdk.startFusionVerBack(c, APP_ID, APP_KEY, "v", "o", "rt", "at", "pt", "pk", "pf", "android", "z", "m", "B3", callBack);
        sdk.startCenterToThirdInfo(c, APP_ID, APP_KEY, "oid", "nick", "u1", "1", "v", callBack);
        // Fourteen calls are made above, so the test waits for fourteen answers; await pumps the
        // main looper so that callbacks posted from network threads can run.
        await(() -> answers.size() == 14);
        for (String answer : answers) {
            assertEquals("main {\"result\":true,\"msg\":\"ok\"}", answer);
        }
        // Twelve endpoints are each expected exactly once. Member/CenterToPay is left out because
        // both startCenterToPay and startsmsPay land there, which accounts for calls 13 and 14.
        String[] endpoints = {"Common/SdkInit", "Common/SdkUpdate", "Common/RequestSMS", "Common/Register", "Common/Login",
                "Member/GetPay", "Member/Loginout", "Common/ResetPwd", "Member/Isshiming", "Member/online",
                "PayBack/VerBack", "Member/ThirdInfo"};
        for (String endpoint : endpoints) {
            assertEquals(endpoint, 1, server.received(endpoint).size());
        }
        // Expects the requests in call order: B1 from startCenterToPay first, then B2 from
        // startsmsPay.
        assertEquals("B1", server.received("Member/CenterToPay").get(0).get("billno"));
        assertEquals("B2", server.received("Member/CenterToPay").get(1).get("billno"));
        assertEquals("13800000000", server.received("Common/RequestSMS").get(0).get("mobile"));
    }

    @Test
    public void aWrongKeyIsRefusedAndAnUnreachableServerFailsOnTheMainThread() throws Exception {
        // The refusal arrives through onResponse as a result:false body, not through onFailure.
        JlSDK.get().startLoginout(application, APP_ID, "wrong", "v", callBack);
        await(() -> answers.size() == 1);
        assertEquals("main {\"result\":false,\"msg\":\"sign error\"}", answers.get(0));

        // Points the base URL at port 1 on loopback so that the next request cannot connect. The
        // property is changed after the first call, and the second call is expected to use it.
        // stopServer clears it afterwards.
        System.setProperty("jl.api.base", "http://127.0.0.1:1");
        JlSDK.get().startLoginout(application, APP_ID, APP_KEY, "v", callBack);
        await(() -> answers.size() == 2);
        assertEquals("main failure -1", answers.get(1));
    }

    @Test
    public void signSortsKeysCountsNullAsEmptyAndAppendsTheSecret() {
        // A HashMap keeps no key order, so the fixed hash can only match if getmap sorts the keys
        // itself.
        HashMap<String, String> map = new HashMap<>();
        map.put("c", "3");
        map.put("a", "1");
        map.put("b", null);
        // md5("a=1&b=&c=3secret")
        assertEquals("e45b28e935edf87b9c4d73ba9f2b73b7", Utils.getmap(map, "secret"));
    }

    @Test
    public void savedAccountsAreWrittenToExternalStorage() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "jlsdk/userinfo.txt");
        // With nothing stored under "jl_users", the call is expected to write no file.
        JLApi.saveUserToSd(application);
        assertFalse(file.exists());

        // Accounts are stored as a JSON array under "users". The file is expected to join each one
        // as account:password:uid followed by '#', in array order.
        application.getSharedPreferences("jl_users", Context.MODE_PRIVATE).edit().putString("users",
                "[{\"account\":\"a1\",\"password\":\"p1\",\"uid\":\"u1\"},{\"account\":\"a2\",\"password\":\"p2\",\"uid\":\"u2\"}]").apply();
        JLApi.saveUserToSd(application);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("a1:p1:u1#a2:p2:u2#"));
    }
}
