/*
 * Static entry point that stores the game's callbacks and drives startup. initSdk saves the game
 * id, context and orientation and runs InitManager; on success it saves the game name and icon and
 * tries an automatic login from stored user data. A successful login, from initSdk or the older
 * initPlatform, starts the anti-addiction listener and the notice dialog and reports
 * LoginManager's session info. Later anti-addiction, exit and notice events become error calls on
 * the stored callbacks, each checked for null when the event fires.
 */
package platform.login;

import android.app.Activity;
import android.text.TextUtils;

import platform.antiaddiction.listener.AntiAddictionListener;
import platform.core.SdkContext;
import platform.core.entity.BaseResponse;
import platform.core.entity.ErrorResponse;
import platform.core.model.SdkResult;
import platform.core.util.Logger;
import platform.core.util.UserStore;
import platform.login.callback.AntiAddictionCallback;
import platform.login.callback.AuthCallback;
import platform.login.callback.ErrorCallback;
import platform.login.callback.InitCallback;
import platform.login.model.AuthInfo;
import platform.notice.NoticeManager;
import platform.notice.listener.NoticeListener;

public class PlatformSdk {
    private static String logTag = "HykbPlatform";
    /**
     * Set only by initPlatform, and read through getInitCallback when its login finishes.
     */
    private static InitCallback initCallback;
    /**
     * Set by initSdk and returned by both getLoginCallback and getPendingLoginCallback. It
     * receives login results and the limit, exit and forced exit errors.
     */
    private static AuthCallback loginCallback;
    /**
     * Returned by both getSdkCallback and getPayCallback. Of the events here, only a forced exit
     * from the notice dialog reaches it.
     */
    private static ErrorCallback sdkCallback;
    /**
     * Receives the anti-addiction limit and exit errors, but not the notice dialog's forced exit.
     */
    private static AntiAddictionCallback exitCallback;

    public interface SdkListener {
    }

    public static void setExitCallback(AntiAddictionCallback exitCallback) {
        PlatformSdk.exitCallback = exitCallback;
    }

    public static AntiAddictionCallback getExitCallback() {
        return exitCallback;
    }

    public static void setSdkCallback(ErrorCallback sdkCallback) {
        PlatformSdk.sdkCallback = sdkCallback;
    }

    public static ErrorCallback getSdkCallback() {
        return sdkCallback;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static InitCallback getInitCallback() {
        return initCallback;
    }

    public static AuthCallback getLoginCallback() {
        return loginCallback;
    }

    public static AuthCallback getPendingLoginCallback() {
        return loginCallback;
    }

    public static ErrorCallback getPayCallback() {
        return sdkCallback;
    }

    @Deprecated
    public static void initPlatform(Activity activity, InitCallback initCallback2) {
        SdkContext.getInstance().setContext(activity.getApplicationContext());
        PlatformSdk.initCallback = initCallback2;
        // The init result depends on the login. An error gives false with its code and no auth
        // info; a success gives true with the current session info.
        LoginManager.getInstance().tryLogin(activity, new LoginCallback() {
            @Override
            public void onLoginError(SdkResult error) {
                if (PlatformSdk.getInitCallback() != null) {
                    PlatformSdk.getInitCallback().onInitResult(false, error.getCode(), null);
                }
            }

            @Override
            public void onLoginResult(int code, String msg) {
                if (PlatformSdk.getInitCallback() != null) {
                    PlatformSdk.getInitCallback().onInitResult(true, code, PlatformSdk.getLastAuthInfo());
                }
                PlatformSdk.startAntiAddiction(activity);
                PlatformSdk.showNoticeDialog(activity);
            }
        });
    }

    @Deprecated
    public static void initSdk(Activity activity, String gameId, int orientation, AuthCallback authCallback) {
        SdkContext.getInstance().setGameId(gameId);
        SdkContext.getInstance().setContext(activity.getApplicationContext());
        SdkContext.getInstance().setOrientation(orientation);
        loginCallback = authCallback;
        Logger.init();
        Logger.debug(logTag, "initSdk");
        InitManager.getInstance().init(activity, new LoginEventListener() {
            @Override
            public void onInitFailure(ErrorResponse error) {
                Logger.debug(PlatformSdk.getLogTag(), "onInitFailureListener");
                if (PlatformSdk.getLoginCallback() != null) {
                    PlatformSdk.getLoginCallback().onError(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onInited() {
                Logger.debug(PlatformSdk.getLogTag(), "onInitedListener");
                if (PlatformSdk.getLoginCallback() != null) {
                    PlatformSdk.getLoginCallback().onLoginResult(PlatformSdk.getLastAuthInfo());
                }
            }

            @Override
            public void onInitSuccess(GameInfo gameInfo) {
                Logger.debug(PlatformSdk.getLogTag(), "onInitSuccessListener doInitSuccess");
                // The name and icon are stored before startAuth begins the automatic login.
                SdkContext.getInstance().setGameName(gameInfo.getGameName());
                SdkContext.getInstance().setGameIcon(gameInfo.getGameIcon());
                PlatformSdk.startAuth(activity, gameInfo);
            }
        });
    }

    public static void startAuth(Activity activity, GameInfo gameInfo) {
        doAuthLogin(activity, gameInfo);
    }

    public static void startAntiAddiction(Activity activity) {
        Logger.debug("", "anti start");
        LoginManager.getInstance().resumeBridge();
        LoginManager.getInstance();
        UserStore.readLoginInfo();
        LoginManager.getInstance().setAntiAddictionListener(activity, new AntiAddictionListener() {
            @Override
            public void onLimit() {
                if (PlatformSdk.getLoginCallback() != null) {
                    BaseResponse limitError = ErrorResponse.antiAddictionError();
                    PlatformSdk.getLoginCallback().onError(limitError.getCode(), limitError.getMsg());
                }
                if (PlatformSdk.getExitCallback() != null) {
                    BaseResponse limitError = ErrorResponse.antiAddictionError();
                    PlatformSdk.getExitCallback().onError(limitError.getCode(), limitError.getMsg());
                }
            }

            @Override
            public void onExit() {
                LoginManager.getInstance().clearSessionInfo();
                if (PlatformSdk.getLoginCallback() != null) {
                    BaseResponse logoutError = ErrorResponse.logoutError();
                    PlatformSdk.getLoginCallback().onError(logoutError.getCode(), logoutError.getMsg());
                }
                if (PlatformSdk.getExitCallback() != null) {
                    BaseResponse logoutError = ErrorResponse.logoutError();
                    PlatformSdk.getExitCallback().onError(logoutError.getCode(), logoutError.getMsg());
                }
            }

            @Override
            public void onRelogin() {
                // A relogin request restarts the login flow on the same activity.
                LoginManager.getInstance().startLoginFlow(activity);
            }
        });
    }

    private static void doAuthLogin(Activity activity, GameInfo gameInfo) {
        try {
            // Only stored logins that pass isAuthValid are replayed. Others clear the store and
            // report a null result. Any exception in this block also reports null but leaves the
            // store as it is.
            if (isAuthValid(gameInfo.getValidity())) {
                AuthInfo buildAuthInfo = buildAuthInfo();
                LoginManager.getInstance().initialize(activity, buildAuthInfo.getUserId(), buildAuthInfo.getNick(), buildAuthInfo.getLoginType(), buildAuthInfo.getToken(), new LoginCallback() {
                    @Override
                    public void onLoginError(SdkResult error) {
                        Logger.debug(PlatformSdk.getLogTag(), "onLoginFailureListener code:" + error.getCode() + ",msg:" + error.getMsg());
                        // A failed replay clears the stored user data and reports a null result
                        // rather than an error.
                        UserStore.clear();
                        if (PlatformSdk.getLoginCallback() != null) {
                            PlatformSdk.getLoginCallback().onLoginResult(null);
                        }
                    }

                    @Override
                    public void onLoginResult(int code, String msg) {
                        Logger.debug(PlatformSdk.getLogTag(), "onLoginSuccessListener code:" + code + ",msg:" + msg + ",name:" + Thread.currentThread().getName());
                        // Anti-addiction and the notice dialog start before the game hears the
                        // login result.
                        PlatformSdk.startAntiAddiction(activity);
                        PlatformSdk.showNoticeDialog(activity);
                        if (PlatformSdk.getLoginCallback() != null) {
                            PlatformSdk.getLoginCallback().onLoginResult(PlatformSdk.getLastAuthInfo());
                        }
                    }
                });
                return;
            }
            UserStore.clear();
            if (loginCallback != null) {
                loginCallback.onLoginResult(null);
            }
        } catch (Exception unused) {
            if (loginCallback != null) {
                loginCallback.onLoginResult(null);
            }
        }
    }

    // validity is given in days; the stored first login time is in seconds
    private static boolean isAuthValid(int validity) {
        // A long-term login is valid whenever user info is stored, whatever the validity and time.
        if (UserStore.isLongTermLogin()) {
            return !TextUtils.isEmpty(UserStore.getUserInfo());
        }
        if (TextUtils.isEmpty(UserStore.getUserInfo())) {
            return false;
        }
        if (validity <= 0) {
            return false;
        }
        long firstTime = UserStore.getFirstLoginTime();
        long expireTime = validity * 86400L + firstTime;
        long currentTimeMillis = System.currentTimeMillis();
        Logger.debug(logTag, "validity:" + validity + ",firstTime:" + firstTime + ",expireTime:" + expireTime + ",currentTime:" + currentTimeMillis);
        // The login is invalid when no first time is stored, when the window has ended, or when
        // the first time is in the future. For example, with validity 2 and a first time of 1000
        // s, expireTime is 2 × 86400 + 1000 = 173800 s. The login is then valid while the clock
        // reads between 1000000 and 173800000 ms.
        if (firstTime <= 0 || expireTime * 1000 <= currentTimeMillis || firstTime * 1000 >= currentTimeMillis) {
            return false;
        }
        return true;
    }

    public static void showNoticeDialog(Activity activity) {
        // A zero notice switch skips the dialog, so its forced exit and logout hooks are never
        // installed.
        if (SdkContext.getInstance().getNoticeSwitch() != 0) {
            NoticeManager.getInstance().show(activity, new NoticeListener() {
                @Override
                public void onForceExit() {
                    // A forced exit reaches the login and SDK callbacks, but not the exit
                    // callback.
                    BaseResponse logoutError = ErrorResponse.logoutError();
                    if (PlatformSdk.getLoginCallback() != null) {
                        PlatformSdk.getLoginCallback().onError(logoutError.getCode(), logoutError.getMsg());
                    }
                    if (PlatformSdk.getSdkCallback() != null) {
                        PlatformSdk.getSdkCallback().onError(logoutError.getCode(), logoutError.getMsg());
                    }
                }

                @Override
                public void onLogout() {
                    PlatformSdk.logout(activity);
                }
            });
        }
    }

    private static AuthInfo buildAuthInfo() {
        String userInfo;
        // Returns null unless SdkContext marks init successful, which AccessGrantTask does only
        // for code 1000, and user info is stored.
        if (!SdkContext.getInstance().isInitSuccess() || TextUtils.isEmpty(userInfo = UserStore.getUserInfo())) {
            return null;
        }
        // stored as "uid|type|token"
        String[] split = userInfo.split("\\|", -1);
        if (split == null || split.length <= 0) {
            return null;
        }
        // For a stored 7|guest|abc this gives user id 7, type guest and token abc. The -1 limit
        // keeps a trailing empty token as an empty part, and the nick comes from its own store
        // entry.
        AuthInfo authInfo = new AuthInfo(split[0], UserStore.getNick(), split[1], split[2]);
        // The session id comes from LoginManager, not from the stored string.
        authInfo.setSessionId(LoginManager.getInstance().getSessionId());
        return authInfo;
    }

    public static AuthInfo getLastAuthInfo() {
        // Returns LoginManager's current session info, not a value rebuilt from the store by
        // buildAuthInfo.
        return LoginManager.getInstance().sessionInfo;
    }

    public static void logout(Activity activity) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.resumeBridge();
        loginManager.clearLoginState(activity);
    }
}
