/*
 * Each test begins after a finished initSdk for g1, with its lines cleared. It then drives
 * initPlatform down one login route and checks the callbacks and the stored user. The web route
 * loads the login URL and is answered through the page bridge. The app route starts the store
 * app's authorize activity with request 1001. The host-game route reads the user from a content
 * provider, or shows the web page when it has none. Grant codes 2002 and 2003 show limit dialogs.
 * startLoginFlow tells both callbacks, or shows an expiry dialog in host-game mode.
 */
package platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.login.SdkTestSupport.answerLoginPage;
import static platform.login.SdkTestSupport.await;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import hostgame.HostGameProvider;
import platform.core.SignUtil;
import platform.core.config.UrlConfig;
import platform.core.util.UserStore;

/**
 * The login routes of PlatformSdk.initPlatform, the grant limits and login started again (J4 to J6).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRouteTest extends SdkTestSupport {
    /**
     * What the login page posts back for u1, matching the server's user.
     */
    private static final String USER = "{\"userId\":\"u1\",\"nick\":\"小明\",\"token\":\"t1\",\"loginType\":\"1\"}";
    /**
     * describe() form of a full u1 login in g1: id, nick, type, token, then the session hash of
     * "g1u1t1".
     */
    private static final String LOGGED_IN = "u1,小明,1,t1," + SignUtil.hash("g1u1t1");


    /**
     * Init runs first so initPlatform finds the SDK ready. Clearing drops init's own onLoginResult
     * null line.
     */
    @Before
    public void initGame() throws Exception {
        initSdk("g1");
        calls.lines.clear();
    }

    /**
     * Shared end of a successful route: the init callback gets true 100 with u1, and UserStore
     * holds "u1|1|t1", the nick and a first-login time under a minute old.
     */
    private void awaitLogin() throws InterruptedException {
        await(() -> !calls.lines.isEmpty());
        assertEquals("onInitResult true 100 " + LOGGED_IN, calls.lines.get(0));
        assertEquals("u1|1|t1", UserStore.getUserInfo());
        assertEquals("小明", UserStore.getNick());
        assertTrue(System.currentTimeMillis() / 1000 - UserStore.getFirstLoginTime() < 60);
    }

    /**
     * Registers HostGameProvider for this package under the host-game authority and creates it, so
     * initPlatform can find it and tests can set or read its fields.
     */
    private HostGameProvider hostGame() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.hykb.hostgame";
        info.name = HostGameProvider.class.getName();
        info.packageName = activity.getPackageName();
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(info);
        return Robolectric.buildContentProvider(HostGameProvider.class).create(info).get();
    }

    @Test
    public void webRouteLogsInWithThePagesUser() throws Exception {
        PlatformSdk.initPlatform(activity, calls);
        String url = shadowOf(LoginManager.getInstance().webDialog.webView).getLastLoadedUrl();
        // The query must start with orientaion=1 and gid=g1 right after the configured login URL.
        assertTrue(url, url.startsWith(UrlConfig.getInstance().getLoginUrl() + "?orientaion=1&gid=g1&"));
        answerLoginPage(100, USER);
        awaitLogin();
    }

    @Test
    public void appRouteLogsInWithTheStoreAppsResult() throws Exception {
        // Making the store app's authorize activity resolvable is what sends initPlatform down the
        // app route.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        PlatformSdk.initPlatform(activity, calls);
        // Runs work queued on the main thread so the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals("g1", started.intent.getStringExtra("app_id"));
        Intent result = new Intent().putExtra("user_info_sdk_id", "u1").putExtra("user_info_sdk_token", "t1")
                .putExtra("user_info_sdk_type", "1").putExtra("user_info_sdk_nick", "小明");
        // Result code 100 with all four user_info_sdk extras plays the store app's successful
        // answer.
        shadowOf(activity).receiveResult(started.intent, 100, result);
        awaitLogin();
    }

    @Test
    public void hostGameRouteLogsInWithTheProvidersUser() throws Exception {
        // The provider's four fields are the host game's signed-in user, and login needs no page
        // at all.
        HostGameProvider provider = hostGame();
        provider.uid = "u1";
        provider.token = "t1";
        provider.type = "1";
        provider.nick = "小明";
        PlatformSdk.initPlatform(activity, calls);
        awaitLogin();
    }

    @Test
    public void hostGameRouteWithoutAUserShowsTheLoginPage() throws Exception {
        // A provider with no uid means no user, so the route falls back to the web login page.
        hostGame();
        PlatformSdk.initPlatform(activity, calls);
        assertTrue(LoginManager.getInstance().webDialog.dialog.isShowing());
    }

    @Test
    public void grantOf2002ShowsTheLimitWhoseLeftButtonCancelsAndExits() throws Exception {
        // The grant code and limit text set how the server answers u1's grant request in this
        // test.
        server.users.get("u1").grantCode = 2002;
        server.users.get("u1").limitText = "未成年人限制登录";
        PlatformSdk.initPlatform(activity, calls);
        answerLoginPage(100, USER);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未成年人限制登录", shadowOf(limit).getMessage().toString());
        assertEquals("去验证", limit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button cancels with 5008 and kills the process. The positive one carries
        // the verify label checked above.
        SdkTestSupport.tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("onLoginCancel 5008", calls.lines.get(0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void grantOf2003ShowsTheMessageWhoseRightButtonLogsInAgain() throws Exception {
        server.users.get("u1").grantCode = 2003;
        server.users.get("u1").limitText = "账号已被限制";
        PlatformSdk.initPlatform(activity, calls);
        answerLoginPage(100, USER);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("账号已被限制", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The stored user is already cleared while the 2003 message shows, before any tap.
        assertEquals("", UserStore.getUserInfo());
        SdkTestSupport.tap(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the web login page again.
        assertTrue(LoginManager.getInstance().webDialog.dialog.isShowing());
    }

    @Test
    public void loginFlowTellsBothCallbacks() throws Exception {
        SdkTestSupport.Calls errorCalls = new SdkTestSupport.Calls();
        // The SDK callback set here must also hear the login, as onSuccess.
        PlatformSdk.setSdkCallback(errorCalls);
        LoginManager.getInstance().startLoginFlow(activity);
        answerLoginPage(100, USER);
        await(() -> !calls.lines.isEmpty());
        assertEquals("onLoginResult true 100 " + LOGGED_IN, calls.lines.get(0));
        assertEquals("onSuccess " + LOGGED_IN, errorCalls.lines.get(0));
    }

    @Test
    public void loginFlowInQuickPlayShowsTheExpiryDialogWhoseButtonExits() throws Exception {
        HostGameProvider provider = hostGame();
        // With a host-game provider registered, the login flow ends in the expiry dialog, not a
        // plain result.
        LoginManager.getInstance().startLoginFlow(activity);
        answerLoginPage(100, USER);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("登录状态已失效，请重新启动以继续游戏",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        SdkTestSupport.tap(AlertDialog.BUTTON_POSITIVE);
        // The tap adds a second callback: failure 5008 with no user.
        assertEquals("onLoginResult false 5008 null", calls.lines.get(1));
        // The provider records the package it was asked to kill, which must be this app's.
        assertEquals(activity.getPackageName(), provider.killedPackage);
    }
}
