/*
 * Checks logout and exit through the plugin on top of PluginHarness's plugin, activity, server and
 * heard list. Logout must clear the saved role, so a later pay sends an empty roleid. Confirming
 * exit must log out on the server, finish the activity and clear the saved game url. Cancelling
 * must change nothing, and exit must still finish when the server has stopped.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.utils.SeferenceGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExitTest extends PluginHarness {
    /**
     * Records "exit" in the shared heard list when the SDK reports exit.
     */
    private final OnExitListener onExit = new OnExitListener() {
        @Override
        public void onSdkExit() {
            heard.add("exit");
        }
    };

    /**
     * Each call makes a new exit request, so the second call in the cancel test gets a new dialog.
     */
    private Dialog exitDialog() throws Exception {
        plugin.exit(activity, null, onExit);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void logoutTellsTheGameAndForgetsTheCachedRole() throws Exception {
        login();
        plugin.onReportRoleInfo(new RoleInfo(2, "s1", "Server 1", "r1", "Hero", "10", "100"));
        plugin.logout(activity);
        assertEquals("logout", next());
        // The role reported just before logout reads as "" afterwards.
        assertEquals("", SeferenceGame.getInstance(application).getPreferenceData("gameuser", "roleId"));

        plugin.pay(activity, new PayInfo("{\"amount\":\"6\",\"billno\":\"B1\"}", "", "", "", "", "", ""));
        assertEquals("pay", next());
        // The server's copy of the pay request shows the cleared role is not reused.
        assertEquals("", server.received("Member/FusionPay").get(0).get("roleid"));
    }

    @Test
    public void confirmedExitLogsOutOnTheServerAndEndsTheGame() throws Exception {
        login();
        // Proves login saved a game url, so the "" after exit shows exit cleared it.
        assertTrue(JLApi.getGameurl(activity).startsWith(server.base() + "/game?appid=" + APP_ID));
        exitDialog().findViewById(R.id.dialog_exit).performClick();
        assertEquals("exit", next());
        // Exactly one Member/Loginout request per confirmed exit.
        assertEquals(1, server.received("Member/Loginout").size());
        assertTrue(activity.isFinishing());
        assertEquals("", JLApi.getGameurl(activity));
    }

    @Test
    public void cancelledExitStaysAndAnUnreachableServerStillExits() throws Exception {
        Dialog dialog = exitDialog();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancelling must not report exit to the game.
        assertTrue(heard.isEmpty());
        assertFalse(activity.isFinishing());

        dialog = exitDialog();
        // With the server stopped, the logout request fails, yet exit is still reported and the
        // activity still finishes.
        server.stop();
        dialog.findViewById(R.id.dialog_exit).performClick();
        assertEquals("exit", next());
        assertTrue(activity.isFinishing());
    }
}
