/*
 * Drives PlatformSdk.initSdk against the SignInServer and checks what the game hears. With no
 * server it gets onError -1 and init stays unset. A known game fills SdkContext from the reply
 * and, with no stored user, gives onLoginResult null. A stored user within validity logs in
 * silently. An unknown game passes the server's 1001 through. Maintenance text shows a dialog
 * whose positive button reports 1102, finishes the activity and kills the process.
 */
package platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.login.SdkTestSupport.await;

import android.app.AlertDialog;
import android.os.Process;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import platform.core.SdkContext;
import platform.core.SignUtil;
import platform.core.util.UserStore;

/**
 * Init and silent login through PlatformSdk.initSdk, as a game calls it (jobs J1 to J3).
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestSupport {
    @Test
    public void initErrorReachesTheGameWhenNothingListens() throws Exception {
        // The server is stopped and nulled so the request fails, and the @After stopServer then
        // skips it instead of stopping it twice.
        stopServer();
        server = null;
        assertTrue(initSdk("g1").get(0).startsWith("onError -1 "));
        assertEquals(false, SdkContext.getInstance().isInitSuccess());
    }

    @Test
    public void initStoresTheGameFromTheReply() throws Exception {
        assertEquals(List.of("onLoginResult null"), initSdk("g1"));
        SdkContext sdk = SdkContext.getInstance();
        assertEquals("ak1", sdk.getAccessKey());
        assertEquals(2, sdk.getGameType());
        assertTrue(sdk.isInitSuccess());
        assertEquals("测试游戏", sdk.getGameName());
        assertEquals("icon.png", sdk.getGameIcon());
    }

    @Test
    public void silentLoginUsesTheStoredUserWithinTheValidity() throws Exception {
        UserStore.setUserInfo("u1", "1", "t1");
        UserStore.setNick("小明");
        UserStore.setFirstLoginTime(System.currentTimeMillis() / 1000 - 60);
        // The session is the hash of game id, user id and token joined without separators: "g1" +
        // "u1" + "t1".
        String session = SignUtil.hash("g1u1t1");
        assertEquals(List.of("onLoginResult u1,小明,1,t1," + session), initSdk("g1"));
    }

    @Test
    public void unknownGameGivesTheServersCode() throws Exception {
        assertEquals("onError 1001 游戏不存在或签名错误", initSdk("nope").get(0));
    }

    @Test
    public void maintenanceShowsTheDialogWhoseButtonReportsAndExits() throws Exception {
        server.games.get("g1").maintenanceContent = "停服维护";
        PlatformSdk.initSdk(activity, "g1", 1, calls);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("停服维护", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button is the maintenance dialog's exit, which turns into init error 1102
        // with the maintenance text.
        SdkTestSupport.tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("onError 1102 停服维护"), calls.lines);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
