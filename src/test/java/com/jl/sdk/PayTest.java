/*
 * Checks the plug-in's pay path. With a logged-in player and a reported role, the pay data becomes
 * a FusionPay order built from the cached role and is handed to the channel as PayParams whose
 * extension is the JL order id. When the server is set to web pay, the pay page opens in the
 * browser and the channel is not called. Empty or non-JSON pay data is reported as a failure, and
 * an order the server refuses shows a toast.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.kyzh.gamesdk.api.SDKAPI;
import com.kyzh.gamesdk.bean.params.PayParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PayTest extends PluginHarness {

    /**
     * Only the first PayInfo field, the server pay data JSON, varies between tests.
     */
    private void pay(String serverPayData) {
        plugin.pay(activity, new PayInfo(serverPayData, "p6", "", "", "", "", ""));
    }

    @Test
    public void payOrdersWithTheCachedRoleAndHandsTheOrderToTheChannel() throws Exception {
        login();
        // Role type 2 is reported first; the order is expected to take its server and role ids.
        plugin.onReportRoleInfo(new RoleInfo(2, "s1", "Server 1", "r1", "Hero", "10", "100"));
        pay("{\"amount\":\"6\",\"billno\":\"B1\"}");
        // The first thing the game hears is success, although this channel stub always answers
        // unpaid.
        assertEquals("pay", next());

        Map<String, String> order = server.received("Member/FusionPay").get(0);
        assertEquals("B1", order.get("billno"));
        assertEquals("s1", order.get("serverid"));
        assertEquals("r1", order.get("roleid"));
        assertEquals("游戏充值", order.get("subject"));
        PayParams params = SDKAPI.getInstance().getPayParams();
        assertEquals("6", params.getMoney());
        assertEquals("r1", params.getRoleID());
        assertEquals("Server 1", params.getServerName());
        // The extension is the JL order id, starting "JL", and is also the orderid in the notify
        // URL.
        assertTrue(params.getExtension().startsWith("JL"));
        assertEquals(server.base() + "/pay?orderid=" + params.getExtension(), params.getNotifyUrl());
    }

    @Test
    public void webPayOpensThePayPageInTheBrowser() throws Exception {
        // Switches this app to web pay on the server.
        server.webPay(APP_ID);
        pay("{\"amount\":\"6\",\"billno\":\"B2\"}");
        assertEquals("pay", next());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(server.base() + "/pay?orderid=JL"));
        // Still null because startGame clears the SDKAPI instance, so the channel pay was never
        // called.
        assertEquals(null, SDKAPI.getInstance().getPayParams());
    }

    @Test
    public void badPayDataAndRefusedOrdersAreReported() throws Exception {
        pay("");
        assertEquals("pay failed server pay data is null", next());
        pay("not json");
        assertTrue(next().startsWith("pay failed "));

        // The non-numeric amount still reaches the server unchanged and the game hears "pay". The
        // refusal shows only as a toast, and the channel is not called.
        pay("{\"amount\":\"abc\",\"billno\":\"B3\"}");
        assertEquals("pay", next());
        assertEquals("amount must be a positive number", ShadowToast.getTextOfLatestToast());
        assertEquals("abc", server.received("Member/FusionPay").get(0).get("amount"));
        assertEquals(null, SDKAPI.getInstance().getPayParams());
    }
}
