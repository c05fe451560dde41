/*
 * Calls LoginController's result checks and LoginManager's tryLogin and onLoginPrepare directly,
 * with the test activity and Calls placed in LoginManager. An activity result with a missing extra
 * gives 5001 and a server report with the token masked. A result of 2002 passes its code and fail
 * message, and any other code is 5002. A web result other than 100 fails with that code. tryLogin
 * fails 5005 with no activity, 5007 before init, and 5006 with no network, whose tip exits with
 * 5008.
 */
package platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.login.SdkTestSupport.await;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import platform.core.SdkContext;
import platform.core.util.UserStore;

/**
 * The rules that login rests on: LoginController's checks of a result, and tryLogin's preconditions.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRuleTest extends SdkTestSupport {
    /**
     * The controller that LoginManager owns, so its results reach the callback set in setCallback.
     */
    private final LoginController controller = LoginManager.getInstance().loginController;

    @Before
    public void setCallback() {
        // The checks report through LoginManager's activity and callback, so both are set by hand
        // before each test.
        LoginManager.getInstance().activity = activity;
        LoginManager.getInstance().callback = calls;
    }

    // checkLoginActivityResult

    @Test
    public void activityResultWithAMissingExtraIsAUserDataErrorAndIsReported() throws Exception {
        SdkContext.getInstance().setGameId("g1");
        controller.checkLoginActivityResult(1001, 100, new Intent().putExtra("user_info_sdk_id", "u1")
                .putExtra("user_info_sdk_token", "t1"));
        assertEquals(List.of("onLoginError 5001 用户数据异常"), calls.lines);
        await(() -> !server.reports.isEmpty());
        assertEquals("5001", server.reports.get(0).params.get("errorCode"));
        // The report names each field, showing null for the missing type and nick and *** in place
        // of the token.
        assertTrue(server.reports.get(0).params.get("errorMsg").contains("uid=u1,type=null,token=***,nick=null"));
    }

    @Test
    public void activityResult2002IsAFailureWithTheResultCodeAndMessage() {
        controller.checkLoginActivityResult(1001, 2002, new Intent().putExtra("user_info_sdk_failmsg", "授权失败"));
        assertEquals(List.of("onLoginError 2002 授权失败"), calls.lines);
    }

    @Test
    public void anyOtherActivityResultIsACancel() {
        // Result code 0 with no intent still counts as a cancel, 5002.
        controller.checkLoginActivityResult(1001, 0, null);
        assertEquals(List.of("onLoginError 5002 用户取消登录"), calls.lines);
    }

    @Test
    public void loginPrepareReadsASavedUserWithAnEmptyToken() {
        // The stored user has an empty token.
        UserStore.setUserInfo("u1", "1", "");
        LoginManager.getInstance().onLoginPrepare();
        assertEquals(List.of("onLoginResult 100"), calls.lines);
        // Empty nick and empty token in the session: the stored user is used as it is.
        assertTrue(describe(LoginManager.getInstance().sessionInfo).startsWith("u1,,1,,"));
    }

    // checkLoginWebResult

    @Test
    public void webResultOtherThan100IsAFailure() {
        // The message is empty, so the line ends after the code and one space.
        controller.checkLoginWebResult("", 101, "close");
        assertEquals(List.of("onLoginError 101 "), calls.lines);
    }

    // tryLogin preconditions

    @Test
    public void tryLoginWithoutAnActivity() {
        LoginManager.getInstance().tryLogin(null, calls);
        assertEquals(List.of("onLoginError 5005 Activity不能为空"), calls.lines);
    }

    @Test
    public void tryLoginBeforeInit() {
        // freshActivity left init unmarked and no initSdk ran here, so tryLogin stops with 5007.
        LoginManager.getInstance().tryLogin(activity, calls);
        assertEquals(List.of("onLoginError 5007 SDK未初始化"), calls.lines);
    }

    @Test
    public void tryLoginWithoutNetworkShowsTheTipWhoseButtonExits() {
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the startup check fail and shows the tip.
        shadowOf(network).setActiveNetworkInfo(null);
        LoginManager.getInstance().tryLogin(activity, calls);
        assertEquals(List.of("onLoginError 5006 启动检查未通过"), calls.lines);
        SdkTestSupport.tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("onLoginError 5008 退出游戏", calls.lines.get(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFastDoubleTapIsDropped() {
        LoginManager.getInstance().tryLogin(activity, calls);
        LoginManager.getInstance().tryLogin(activity, calls);
        // The second call comes at the same clock instant and is dropped: one line and no dialog.
        assertEquals(List.of("onLoginError 5007 SDK未初始化"), calls.lines);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
