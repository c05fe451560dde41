/*
 * Base for the Robolectric tests. Before each test it builds a fresh activity, resets the SDK
 * singletons and starts a SignInServer holding g1 and u1. After each test it stops the server if
 * one is still set. Helpers play the game's side (initSdk), the login page's side
 * (answerLoginPage) and the user's taps. await polls a condition while running the main looper.
 * Calls records every callback as one line so tests compare plain strings.
 */
package platform.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import platform.core.SdkContext;
import platform.core.dialog.WebDialog;
import platform.core.model.SdkResult;
import platform.core.util.UserStore;
import platform.login.callback.AntiAddictionCallback;
import platform.login.callback.AuthCallback;
import platform.login.callback.ErrorCallback;
import platform.login.callback.InitCallback;
import platform.login.model.AuthInfo;
import signin.SignInServer;

/**
 * What the tests share: a fresh activity and SDK state, the sign-in stand-in, and the game's callbacks.
 */
public abstract class SdkTestSupport {
    /**
     * Running total of milliseconds. It grows by an hour on each freshActivity, shared by all
     * tests in the JVM.
     */
    private static long clock;

    protected Activity activity;
    protected SignInServer server;
    protected final Calls calls = new Calls();

    @Before
    public void startSdk() throws Exception {
        activity = freshActivity();
        server = startServer();
    }

    @After
    public void stopServer() {
        // A test may null the server after stopping it itself, and then nothing is stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Forgets what earlier tests left in the SDK's singletons, and moves the clock past the last tap.
     */
    public static Activity freshActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkContext sdk = SdkContext.getInstance();
        sdk.setContext(activity.getApplicationContext());
        // Init is unmarked, so a test must run initSdk before anything that needs it.
        sdk.setInitSuccess(false);
        sdk.setFcm(0);
        sdk.setNoticeSwitch(0);
        sdk.setCloseContent(null);
        UserStore.clear();
        LoginManager manager = LoginManager.getInstance();
        // LoginManager is a singleton, so the session, dialogs and callbacks from an earlier test
        // would leak into the next without these resets.
        manager.sessionInfo = null;
        manager.webDialog = null;
        manager.limitDialog = null;
        manager.bridge.resume();
        PlatformSdk.setSdkCallback(null);
        PlatformSdk.setExitCallback(null);
        // advanceBy gets the running total, so successive calls move 1 h, then 2 h, then 3 h,
        // always well past the last tap.
        clock += 3_600_000;
        ShadowSystemClock.advanceBy(Duration.ofMillis(clock));
        return activity;
    }

    /**
     * The stand-in with game g1 (valid for 7 days) and user u1 (type 1, token t1).
     */
    public static SignInServer startServer() throws Exception {
        SignInServer server = new SignInServer("SIGN_KEY_PLACEHOLDER");
        SignInServer.Game game = new SignInServer.Game();
        game.id = "g1";
        game.name = "测试游戏";
        game.icon = "icon.png";
        // Validity in days; AuthExpiryRuleTest changes it per case.
        game.validity = 7;
        game.accessKey = "ak1";
        game.gameType = 2;
        server.games.put(game.id, game);
        SignInServer.User user = new SignInServer.User();
        user.uid = "u1";
        user.type = "1";
        user.token = "t1";
        server.users.put(user.uid, user);
        return server.start();
    }

    /**
     * Inits the SDK for the game as a game does, and waits for its first callback.
     */
    protected List<String> initSdk(String gameId) throws InterruptedException {
        PlatformSdk.initSdk(activity, gameId, 1, calls);
        // Returns the live list, so callbacks heard later also show up in it.
        await(() -> !calls.lines.isEmpty());
        return calls.lines;
    }

    /**
     * Answers the shown login page through its JavaScript interface, as the page does.
     */
    public static void answerLoginPage(int code, String payload) {
        // Needs a web dialog already shown; while webDialog is null this throws a
        // NullPointerException.
        WebView page = LoginManager.getInstance().webDialog.webView;
        ((WebDialog.PageBridge) shadowOf(page).getJavascriptInterface("sdk")).onResult("login", code, payload);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a main-looper idle, about 5 s, stopping as soon as
        // the condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition that never held fails the test with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Taps a button of the latest dialog, a second after the last tap.
     */
    public static AlertDialog tap(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A second passes before the click so it is not dropped as a repeat of the previous tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.getButton(which).performClick();
        // Runs what the click queued on the main thread before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    public static String describe(AuthInfo info) {
        // Comma-joined as id, nick, type, token, session. A null field prints as "null", e.g. a
        // user with no session gives "u1,小明,1,t1,null".
        return info == null ? "null" : info.getUserId() + "," + info.getNick() + "," + info.getLoginType() + ","
                + info.getToken() + "," + info.getSessionId();
    }

    /**
     * Records each callback the game hears as one line.
     */
    public static final class Calls implements AuthCallback, InitCallback, ErrorCallback, AntiAddictionCallback,
            LoginCallback {
        /**
         * Appended in call order; tests clear it or compare it whole.
         */
        public final List<String> lines = new ArrayList<>();

        @Override
        public void onLoginResult(int code, String data) {
            // Only the code is kept; data is not recorded.
            lines.add("onLoginResult " + code);
        }

        @Override
        public void onLoginError(SdkResult error) {
            lines.add("onLoginError " + error.getCode() + " " + error.getMsg());
        }

        @Override
        public void onLoginResult(AuthInfo authInfo) {
            lines.add("onLoginResult " + describe(authInfo));
        }

        @Override
        public void onLoginResult(boolean success, int code, AuthInfo authInfo) {
            lines.add("onLoginResult " + success + " " + code + " " + describe(authInfo));
        }

        @Override
        public void onLoginCancel(int code, String msg) {
            // msg is left out, so a cancel line carries just the code, as in "onLoginCancel 5008".
            lines.add("onLoginCancel " + code);
        }

        @Override
        public void onError(int code, String msg) {
            lines.add("onError " + code + " " + msg);
        }

        @Override
        public void onInitResult(boolean success, int code, AuthInfo authInfo) {
            lines.add("onInitResult " + success + " " + code + " " + describe(authInfo));
        }

        @Override
        public void onSuccess(AuthInfo authInfo) {
            lines.add("onSuccess " + describe(authInfo));
        }

        @Override
        public void onFailure(int code, String msg) {
            lines.add("onFailure " + code + " " + msg);
        }
    }
}
