/*
 * Robolectric tests that drive PlatformSdk, LoginManager and AuthApi against the inherited sign-in
 * server and call recorders, covering the anti-addiction dialog, the close notice, logout, the
 * store-app game auth and error reports. Most tests log in silently with a saved user, then read
 * the recorded callback lines by index. Dialog buttons are pressed through SdkTestSupport.tap, and
 * replies that arrive later are waited for with await.
 */
package platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.login.SdkTestSupport.await;

import android.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import platform.core.SdkContext;
import platform.core.util.UserStore;
import signin.SignInServer;

/**
 * Anti-addiction, the notice, logout, the bridge and error reports (J7 to J11).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends SdkTestSupport {
    /**
     * The tests compare whole recorded lines, so these must match the callback text exactly, code
     * and message included.
     */
    private static final String LIMIT = "onError 5003 防沉迷限制，暂时无法进入游戏";
    private static final String LOGOUT = "onError 5004 已退出登录";

    /**
     * A second recorder, set as the exit or SDK callback, proves that the same error line reaches
     * that callback too.
     */
    private final SdkTestSupport.Calls otherCalls = new SdkTestSupport.Calls();

    /**
     * Seeds a saved user with a first-login time 60 seconds back (currentTimeMillis / 1000 gives
     * seconds), so initSdk logs in without a dialog; the await returns only once a line starting
     * with onLoginResult is recorded.
     */
    private void silentLogin() throws Exception {
        UserStore.setUserInfo("u1", "1", "t1");
        UserStore.setFirstLoginTime(System.currentTimeMillis() / 1000 - 60);
        PlatformSdk.initSdk(activity, "g1", 1, calls);
        await(() -> calls.lines.stream().anyMatch(line -> line.startsWith("onLoginResult")));
    }

    @Test
    public void antiAddictionLimitsThenExitsOrLogsInAgain() throws Exception {
        // fcm 1 in the user/grant reply is what makes the login show the anti-addiction limit.
        server.users.get("u1").fcm = 1;
        PlatformSdk.setExitCallback(otherCalls);
        silentLogin();
        // The limit line comes first, at index 0; the logout line after the tap lands at index 2,
        // past the login-result line that silentLogin waited for.
        assertEquals(LIMIT, calls.lines.get(0));
        assertEquals(List.of(LIMIT), otherCalls.lines);
        SdkTestSupport.tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(LOGOUT, calls.lines.get(2));
        assertEquals(List.of(LIMIT, LOGOUT), otherCalls.lines);
        assertNull(PlatformSdk.getLastAuthInfo());
        // Starting anti-addiction again shows the dialog again, and its positive button opens the
        // login web dialog.
        PlatformSdk.startAntiAddiction(activity);
        SdkTestSupport.tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(LoginManager.getInstance().webDialog.dialog.isShowing());
    }

    @Test
    public void noAntiAddictionDialogWithoutTheFcmFlag() throws Exception {
        silentLogin();
        // fcm keeps its default 0 here, so no alert dialog of any kind is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noticeShowsTheCloseContentWhoseButtonsExitOrLogOut() throws Exception {
        SignInServer.Game game = server.games.get("g1");
        // noticeSwitch 1 in the game/init reply turns the notice on, and closeContent becomes the
        // dialog message.
        game.noticeSwitch = 1;
        game.closeContent = "今日22点停服";
        game.closeTips = "停服公告";
        PlatformSdk.setSdkCallback(otherCalls);
        initSdk("g1");
        PlatformSdk.showNoticeDialog(activity);
        assertEquals("今日22点停服", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button both logs out (index 1, after the init result) and finishes the
        // activity.
        SdkTestSupport.tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LOGOUT, calls.lines.get(1));
        assertEquals(List.of(LOGOUT), otherCalls.lines);
        assertTrue(activity.isFinishing());
        // A user is saved again so that clearing it shows the negative button also logs out.
        UserStore.setUserInfo("u1", "1", "t1");
        PlatformSdk.showNoticeDialog(activity);
        SdkTestSupport.tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", UserStore.getUserInfo());
    }

    @Test
    public void noNoticeWhenTheSwitchIsOff() throws Exception {
        // The content is set but noticeSwitch stays 0, so no dialog may appear.
        server.games.get("g1").closeContent = "今日22点停服";
        initSdk("g1");
        PlatformSdk.showNoticeDialog(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutResumesTheBridgeAndForgetsTheUser() throws Exception {
        silentLogin();
        // Pausing first shows that logout resumes the bridge, not only that it was never paused.
        LoginManager.getInstance().bridge.pause();
        PlatformSdk.logout(activity);
        assertFalse(LoginManager.getInstance().bridge.paused);
        assertEquals("", UserStore.getUserInfo());
        assertNull(PlatformSdk.getLastAuthInfo());
    }

    @Test
    public void gameAuthResetsTheSessionAndOpensTheStoreApp() {
        // launchGameAuth takes the game id from SdkContext as the app_id extra and starts the
        // store app with request code 1020.
        SdkContext.getInstance().setGameId("g1");
        UserStore.setUserInfo("u1", "1", "t1");
        LoginManager.getInstance().launchGameAuth(activity, null);
        assertEquals("", UserStore.getUserInfo());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1020, started.requestCode);
        assertEquals("g1", started.intent.getStringExtra("app_id"));
        assertEquals("com.xmcy.hykb", started.intent.getComponent().getPackageName());
        // While the bridge is paused, a second launch starts no activity.
        LoginManager.getInstance().bridge.pause();
        LoginManager.getInstance().launchGameAuth(activity, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void errorReportsReachTheServerWithTheCommonHeaders() throws Exception {
        SdkContext.getInstance().setGameId("g1");
        // Each await fixes the order, so index 0 is the auth report and index 1 the verify report;
        // their bizType and action are set by the report methods, not the callers.
        AuthApi.reportAuthFailure(7, "授权失败");
        await(() -> server.reports.size() == 1);
        AuthApi.reportVerifyError("user/grant", 8, "校验失败");
        await(() -> server.reports.size() == 2);
        SignInServer.Report auth = server.reports.get(0);
        assertEquals("7 授权失败 login", auth.params.get("errorCode") + " " + auth.params.get("errorMsg") + " "
                + auth.params.get("bizType"));
        SignInServer.Report verify = server.reports.get(1);
        assertEquals("user/grant 8 用户校验", verify.params.get("requestUrl") + " " + verify.params.get("errorCode")
                + " " + verify.params.get("action"));
        // These common headers come from the package name, SdkContext's game id and the SDK
        // version.
        assertEquals(activity.getPackageName(), verify.headers.getFirst("packageName"));
        assertEquals("g1", verify.headers.getFirst("gameId"));
        assertEquals("1.2.4.0", verify.headers.getFirst("sdkVersion"));
    }
}
