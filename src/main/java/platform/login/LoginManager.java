/*
 * Drives the SDK login: it checks preconditions, picks an account source, hands credentials to a
 * LoginController, and reports the outcome through one stored LoginCallback. tryLogin first asks a
 * host or cloud content provider for a user; otherwise startLogin launches app authorization
 * through a headless LoginFragment or falls back to a WebLoginDialog. Results from both go to the
 * controller, which is created with this manager. The LoginFlowListener callbacks implemented here
 * show limit dialogs, report failures, or, in onLoginPrepare, build sessionInfo and report
 * success. The activity and callback fields are shared by every dialog and listener, and
 * initialize and checkLoginPrecondition overwrite them before doing anything else.
 */
package platform.login;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import platform.antiaddiction.listener.AntiAddictionListener;
import platform.bridge.GameBridge;
import platform.core.SdkCore;
import platform.core.SdkSession;
import platform.core.base.BaseModule;
import platform.core.dialog.CommonDialog;
import platform.core.model.BaseResult;
import platform.core.model.CheckResult;
import platform.core.model.SdkResult;
import platform.core.util.AppUtils;
import platform.core.util.ClickUtil;
import platform.core.util.LaunchChecker;
import platform.core.util.LogUtil;
import platform.core.util.UserStore;
import platform.login.callback.AuthCallback;
import platform.login.callback.ErrorCallback;
import platform.login.model.AuthInfo;

public final class LoginManager extends BaseModule implements LoginFlowListener {

    /**
     * Holder class, so the single instance is created once, when getInstance first loads it.
     */
    public static final class InstanceHolder {
        public static final LoginManager instance = new LoginManager();
    }

    public static LoginManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Last callback given to initialize or checkLoginPrecondition. Failure, cancel, exit and
     * success reports all go here, and each new call replaces it.
     */
    public LoginCallback callback;
    /**
     * Created on the first limit report and reused; its buttons are attached again each time it is
     * shown.
     */
    public LoginLimitDialog limitDialog;
    /**
     * Created on the first web fallback and reused, keeping the listener it was given then.
     */
    public WebLoginDialog webDialog;
    /**
     * Set by onLoginPrepare from saved user info; cleared by clearSessionInfo and clearLoginState.
     */
    public AuthInfo sessionInfo;
    /**
     * Built with this manager; credentials from every source, whether provider, fragment result,
     * web result or initialize, go through it.
     */
    public LoginController loginController = new LoginController(this);

    public GameBridge bridge = new GameBridge();
    public AntiAddictionListener antiAddictionListener;

    /**
     * Entry for credentials the caller already has: it skips the precondition checks and the
     * account-source choice and sends them straight to the controller.
     */
    public void initialize(Activity activity, String uid, String nick, String type,
                           String token, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        loginController.checkUser(uid, nick, type, token);
    }

    /**
     * Returns true when login must stop here and false to continue. The activity and callback are
     * stored first, so even an intercepted call replaces the previous callback. Checks run in
     * order: a null activity, a LaunchChecker failure (which also shows the exit dialog), a fast
     * double click (dropped silently with no callback), and an SDK that is not initialized.
     */
    public boolean checkLoginPrecondition(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        if (activity == null) {
            callback.onLoginError(SdkResult.activityNull());
            return true;
        }

        if (!LaunchChecker.check(activity)) {
            showCheckFailedDialog(CheckResult.failure());
            callback.onLoginError(SdkResult.checkFailed());
            return true;
        }

        if (ClickUtil.isFastDoubleClick()) {
            LogUtil.debug(tag, "isFastDoubleClick == true");
            return true;
        }

        if (!SdkCore.getInstance().isInitialized()) {
            callback.onLoginError(SdkResult.notInitialized());
            return true;
        }
        return false;
    }

    /**
     * In a host-game environment the host provider is asked first; only when it gives no user, and
     * the app is also a cloud game, is the cloud provider asked. A true from either means the
     * controller already has the user, so no login UI is shown.
     */
    public void tryLogin(Activity activity, LoginCallback callback) {
        if (checkLoginPrecondition(activity, callback)) {
            return;
        }

        if (AppUtils.isHostGame(activity)) {
            if (queryUserFromProvider(activity, "content://com.hykb.hostgame/getAuth")) {
                return;
            }

            if (AppUtils.isCloudGame(activity)) {
                if (queryUserFromProvider(activity, "content://com.hykb.cloudgame/getAuth")) {
                    return;
                }
            }
        }
        startLogin(activity);
    }

    /**
     * Called by LoginLimitDialog for action 20004. It wraps the pending AuthCallback and the pay
     * ErrorCallback, both captured at this moment, in a LoginCallback that checkLoginPrecondition
     * stores, so later success or failure reports reach both.
     */
    public void startLoginFlow(Activity activity) {
        final AuthCallback authCallback = PlatformSdk.getPendingLoginCallback();
        final ErrorCallback errorCallback = PlatformSdk.getPayCallback();
        boolean intercepted = checkLoginPrecondition(activity, new LoginCallback() {
            @Override
            public void onLoginResult(int code, String data) {
                if (authCallback != null) {
                    authCallback.onLoginResult(true, code, PlatformSdk.getLastAuthInfo());
                }
                if (errorCallback != null) {
                    errorCallback.onSuccess(PlatformSdk.getLastAuthInfo());
                }
                // A true result means the quick-play host has already shown the expiry dialog, so
                // only the bridge is resumed; otherwise the bridge is paused and the
                // anti-addiction flow and the notice dialog start.
                if (checkLoginExpired()) {
                    resumeBridge();
                } else {
                    pauseBridge();
                    PlatformSdk.startAntiAddiction(activity);
                    PlatformSdk.showNoticeDialog(activity);
                }
            }

            @Override
            public void onLoginError(SdkResult error) {
                if (authCallback != null) {
                    authCallback.onLoginResult(false, error.getCode(), null);
                }
                if (errorCallback != null) {
                    errorCallback.onFailure(error.getCode(), error.getMessage());
                }
            }
        });
        if (intercepted) {
            return;
        }
        startLogin(activity);
    }

    /**
     * Resets the shared session before handing the app id and request code 1020 to the bridge.
     */
    public void launchGameAuth(Activity activity, PlatformSdk.SdkListener sdkListener) {
        SdkSession.getInstance().reset();
        if (bridge != null) {
            bridge.launch(activity, SdkCore.getInstance().getAppId(), 1020, sdkListener);
        }
    }

    /**
     * If the authorizing app can handle login, a LoginFragment found under the fixed tag is reused
     * or a new one is added. A new fragment starts authorization in its own onCreate; an existing
     * one is restarted directly. Otherwise the web login dialog is shown.
     */
    public void startLogin(Activity activity) {
        if (AppUtils.canAuthorizeByApp(activity)) {
            LoginFragment fragment = (LoginFragment) activity.getFragmentManager()
                    .findFragmentByTag("com.hykb.sdk:login");
            if (fragment == null) {
                fragment = new LoginFragment();
                activity.getFragmentManager().beginTransaction().add(fragment,
                        "com.hykb.sdk:login").commitAllowingStateLoss();
                // The commit only schedules the add, so this listener is in place before the
                // fragment can return a result; a reused fragment keeps the listener it was given
                // when it was added.
                fragment.setListener(new LoginResultListener());
            } else {
                fragment.startAuthorize();
            }
        } else {
            if (webDialog == null) {
                webDialog = new WebLoginDialog();
                webDialog.setListener(new WebDialogListener());
            }
            webDialog.show(activity);
        }
    }

    /**
     * Reads a user from the provider cursor's extras under four fixed keys and passes them to the
     * controller. It returns true only when the cursor exists and its extras are not empty; a null
     * cursor or empty extras return false, so the caller tries the next source. A missing key
     * comes back as null and is passed on as null.
     */
    public boolean queryUserFromProvider(Activity activity, String uriString) {
        LogUtil.debug("devuser", "getQuickPlayRuntimeUserInfo protocol = " + uriString);
        Uri uri = Uri.parse(uriString);
        Cursor query = activity.getContentResolver().query(uri, null,
                null, null, null);
        if (query != null) {
            Bundle extras = query.getExtras();
            if (extras != null && !extras.isEmpty()) {
                String uid = extras.getString("user_info_sdk_id");
                String token = extras.getString("user_info_sdk_token");
                String type = extras.getString("user_info_sdk_type");
                String nick = extras.getString("user_info_sdk_nick");

                LogUtil.debug("devuser", "getQuickPlayRuntimeUserInfo extras = uid = " + uid);
                loginController.checkUser(uid, nick, type, token);
                query.close();
                return true;
            } else {
                LogUtil.debug("devuser", "getQuickPlayRuntimeUserInfo extras = null");
                query.close();
                return false;
            }

        } else {
            LogUtil.debug("devuser", "getQuickPlayRuntimeUserInfo query = null");
            return false;
        }
    }

    /**
     * Shows the exit dialog for a failed launch check. Its button reports exitGame to the callback
     * current at click time and exits the host activity.
     */
    @Override
    public void showCheckFailedDialog(CheckResult error) {
        GamekipoDialog dialog = new GamekipoDialog();
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getCallback(LoginManager.this) != null) {
                    LoginManager.getCallback(LoginManager.this).onLoginError(SdkResult.exitGame());
                }
                AppUtils.exitApp(LoginManager.getHostActivity(LoginManager.this));
            }
        });
        dialog.show(activity, error.getCode());
    }

    /**
     * Keeps the listener and, when the grant set the fcm flag, shows the anti-addiction dialog:
     * onLimit as it opens, onExit from its left button and onRelogin from its right.
     */
    public void setAntiAddictionListener(Activity activity, AntiAddictionListener listener) {
        antiAddictionListener = listener;
        // fcm is stored from the grant response that LoginResponseHandler handles for code 1000;
        // zero only keeps the listener.
        if (SdkCore.getInstance().getFcm() == 0) {
            return;
        }
        new CommonDialog().setTitle("防沉迷提示").setContent("根据防沉迷规定，您当前无法继续游戏")
                .setLeftText("退出登录").setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onExit();
                    }
                })
                .setRightText("重新登录").setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRelogin();
                    }
                }).show(activity);
        listener.onLimit();
    }

    public void clearSessionInfo() {
        sessionInfo = null;
    }

    /**
     * Returns the controller's pendingUserId, or null only when loginController is null.
     */
    public String getSessionId() {
        return loginController == null ? null : loginController.pendingUserId;
    }

    /**
     * Returns true only in quick play inside a host game, after showing a dialog whose button
     * reports exitGame and asks both providers to end this process; every other environment
     * returns false and shows nothing.
     */
    public boolean checkLoginExpired() {
        if (AppUtils.isInQuickPlay(activity)) {
            if (AppUtils.isHostGame(activity)) {
                LogUtil.debug(tag, "游戏环境 = 快玩");
                new CommonDialog().setTitle("温馨提示").setContent("登录状态已失效，请重新启动以继续游戏")
                        .setRightText("我知道了").setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Guards the button so a quick second tap does not report exit and
                                // send the kill queries a second time.
                                if (ClickUtil.isFastDoubleClick()) {
                                    return;
                                }
                                if (LoginManager.getCallback(LoginManager.this) != null) {
                                    LoginManager.getCallback(LoginManager.this).onLoginError(SdkResult.exitGame());
                                }
                                killGameProcess(LoginManager.this);
                            }
                        }).show(activity);
                return true;
            }
        }
        LogUtil.debug(tag, "游戏环境 = 不是快玩");
        return false;
    }

    /**
     * Clears the saved login through UserStore and drops sessionInfo; both limit handlers call
     * this before showing the dialog.
     */
    public void clearLoginState(Activity activity) {
        UserStore.clearLogin(activity);
        sessionInfo = null;
    }

    public void resumeBridge() {
        if (bridge != null) {
            bridge.resume();
        }
    }

    public void pauseBridge() {
        if (bridge != null) {
            bridge.pause();
        }
    }

    /**
     * Static accessors the anonymous listeners use to read the manager's callback and activity at
     * click time rather than at creation time.
     */
    public static LoginCallback getCallback(LoginManager manager) {
        return manager.callback;
    }

    public static Activity getHostActivity(LoginManager manager) {
        return manager.activity;
    }

    public static void killGameProcess(LoginManager manager) {
        try {
            String uri = "content://com.hykb.hostgame/kill_" + manager.activity.getPackageName();
            LogUtil.debug(manager.tag, "path = " + uri);
            Uri path = Uri.parse(uri);
            manager.activity.getContentResolver().query(path, null, null, null, null);
        } catch (Exception e) {
            // 不需要处理异常
        }

        try {
            String cloud = "content://com.hykb.cloudgame/kill_" + manager.activity.getPackageName();
            LogUtil.debug(manager.tag, "path = " + cloud);
            Uri cloudUri = Uri.parse(cloud);
            manager.activity.getContentResolver().query(cloudUri, null, null, null,
                    null);
        } catch (Exception e) {
            // 不需要处理异常
        }
    }

    /**
     * Success path: it closes whichever login dialogs exist, rebuilds sessionInfo from saved user
     * data, then reports loginSuccess to the current callback.
     */
    @Override
    public void onLoginPrepare() {
        if (webDialog != null) {
            webDialog.dismiss();
        }

        if (limitDialog != null) {
            limitDialog.dismiss();
        }

        // Saved user info is a pipe-separated string whose first three fields are id, type and
        // token; an empty token is kept as an empty field.
        String userInfo = UserStore.getSavedUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            String[] userArray = userInfo.split("\\|", -1);
            // With no saved info, or fewer than three fields, sessionInfo keeps its old value, yet
            // success is still reported below; for example, "12|phone|" splits into three fields
            // with an empty token.
            if (userArray != null && userArray.length > 2) {
                sessionInfo = new AuthInfo(userArray[0],
                        UserStore.getNickname(), userArray[1], userArray[2]);
                // The session id is whatever the controller holds as pendingUserId at this moment.
                sessionInfo.setSessionId(InstanceHolder.instance.getSessionId());
            }
        }

        if (callback != null) {
            BaseResult result = SdkResult.loginSuccess();
            callback.onLoginResult(result.getCode(), result.getMessage());
        }
    }

    /**
     * Drops the stored login, then shows the limit dialog with the given texts; the left button
     * exits the game and the right restarts login through startLoginFlow.
     */
    @Override
    public void showLoginLimit(String content, String leftText, String rightText) {
        clearLoginState(activity);
        LogUtil.debug(tag, "showLoginLimitDialog");
        if (limitDialog == null) {
            limitDialog = new LoginLimitDialog();
        }
        limitDialog.setupButtons();
        limitDialog.setContent(content).setLeftText(leftText).setRightText(rightText).show(activity);
    }

    /**
     * Wraps the code and message in an SdkResult; nothing is reported when no callback is stored.
     */
    @Override
    public void onLoginFailure(int code, String msg) {
        LogUtil.debug(tag, "onLoginFailure code:" + code + ",msg:" + msg);
        SdkResult failure = new SdkResult(code, msg);
        if (callback != null) {
            callback.onLoginError(failure);
        }
    }

    /**
     * Same steps as showLoginLimit: clear the stored login, then show the reused limit dialog with
     * freshly attached buttons.
     */
    @Override
    public void showLoginLimitDialog(String content, String leftText, String rightText) {
        clearLoginState(activity);
        LogUtil.debug(tag, "showLoginLimitDialog");
        if (limitDialog == null) {
            limitDialog = new LoginLimitDialog();
        }
        limitDialog.setupButtons();
        limitDialog.setContent(content).setLeftText(leftText).setRightText(rightText).show(activity);
    }

    /**
     * Given to LoginFragment; passes its activity result unchanged to the controller.
     */
    public final class LoginResultListener implements LoginFragment.ResultListener {
        public void onResult(int requestCode, int resultCode, Intent data) {
            loginController.checkLoginActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Given to WebLoginDialog: any close or cancel becomes a loginCancel error, and web results go
     * to the controller with arguments reordered as payload, code, action.
     */
    public final class WebDialogListener implements WebLoginDialog.WebLoginListener {
        public void onClose() {
            if (LoginManager.getCallback(LoginManager.this) != null) {
                LoginManager.getCallback(LoginManager.this).onLoginError(SdkResult.loginCancel());
            }
        }

        public void onResult(String action, int code, String payload) {
            loginController.checkLoginWebResult(payload, code, action);
        }
    }
}
