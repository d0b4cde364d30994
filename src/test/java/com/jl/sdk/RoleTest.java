/*
 * Checks role reporting and the online reports. Role type 2 maps to report id 1 and the
 * enterServer scene, reports the role, saves zone and level to the "gameuser" preferences and
 * starts PushService. Type 1 maps to 4 and createRole, type 0 to 5 and levelUp, and these start no
 * service; a null role sends nothing. PushService sends Member/online at once and again every five
 * minutes of main-looper time. Pause stops the reports, resume restarts them, and after destroy
 * even a resume does not.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elbeto.sdk.union.api.RoleInfo;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.push.PushService;
import com.jl.sdk.utils.SeferenceGame;
import com.kyzh.gamesdk.api.SDKAPI;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

public class RoleTest extends PluginHarness {

    @Test
    public void enterServerReportsTheRoleAndStartsTheOnlineReports() throws Exception {
        String uid = login();
        plugin.onReportRoleInfo(new RoleInfo(2, "s1", "Server 1", "r1", "Hero", "10", "100"));
        // Role type 2 becomes channel report id 1.
        assertEquals(1, SDKAPI.getInstance().getRoleInfo().getReportId());
        assertEquals("r1", SDKAPI.getInstance().getRoleInfo().getRoleId());
        await(() -> !server.received("Rolemember/Roleinfo").isEmpty());
        Map<String, String> report = server.received("Rolemember/Roleinfo").get(0);
        assertEquals("enterServer", report.get("scene_Id"));
        assertEquals("Hero", report.get("rolename"));
        assertEquals(uid, report.get("uid"));
        assertEquals("Server 1", SeferenceGame.getInstance(application).getPreferenceData("gameuser", "zoneName"));
        assertEquals("10", SeferenceGame.getInstance(application).getPreferenceData("gameuser", "roleLevel"));
        assertEquals(PushService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void roleTypesMapToScenesAndANullRoleDoesNothing() throws Exception {
        login();
        plugin.onReportRoleInfo(new RoleInfo(1, "s1", "Server 1", "r1", "Hero", "1", ""));
        // Type 1 gives 4 and type 0 gives 5, matching the scenes createRole and levelUp below.
        assertEquals(4, SDKAPI.getInstance().getRoleInfo().getReportId());
        plugin.onReportRoleInfo(new RoleInfo(0, "s1", "Server 1", "r1", "Hero", "2", ""));
        assertEquals(5, SDKAPI.getInstance().getRoleInfo().getReportId());
        plugin.onReportRoleInfo(null);
        // Still two reports after the null role, so null sent nothing.
        await(() -> server.received("Rolemember/Roleinfo").size() == 2);
        assertEquals("createRole", server.received("Rolemember/Roleinfo").get(0).get("scene_Id"));
        assertEquals("levelUp", server.received("Rolemember/Roleinfo").get(1).get("scene_Id"));
        assertEquals(null, shadowOf(application).getNextStartedService());
    }

    @Test
    public void onlineReportsRunEveryFiveMinutesUntilPausedOrDestroyed() throws Exception {
        // Login is skipped here, so the uid, the keys and the saved roleId that the online report
        // reads are set by hand.
        AppConfig.appId = APP_ID;
        AppConfig.appKey = APP_KEY;
        AppConfig.uid = "u1";
        SeferenceGame.getInstance(application).savePreferenceData("gameuser", "roleId", "r1");
        // Starts the service directly; the first report is expected without any clock advance.
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        await(() -> online() == 1);
        assertEquals("u1", server.received("Member/online").get(0).get("uid"));
        assertEquals("r1", server.received("Member/online").get(0).get("roleid"));
        // Advances the main looper clock by five minutes, running the delayed post; the request
        // itself runs off the main thread, hence the await.
        fiveMinutes();
        await(() -> online() == 2);

        JLApi.onPause(activity);
        fiveMinutes();
        // Gives any request time to arrive before asserting that the count is unchanged while
        // paused.
        Thread.sleep(300);
        assertEquals(2, online());
        // After resume a report follows without another five minutes passing.
        JLApi.onResume(activity);
        await(() -> online() == 3);

        JLApi.onDestroy(activity);
        fiveMinutes();
        // Unlike after pause, resume after destroy is expected to start nothing: the count stays
        // at 3.
        JLApi.onResume(activity);
        Thread.sleep(300);
        idle();
        assertEquals(3, online());
    }

    private int online() {
        return server.received("Member/online").size();
    }

    private static void fiveMinutes() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
    }
}
