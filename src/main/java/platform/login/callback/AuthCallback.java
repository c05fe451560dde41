/*
 * The game's login callbacks: a result with or without success and code, a cancel, and errors with
 * a code and message.
 */
package platform.login.callback;

import platform.login.model.AuthInfo;

/**
 * The game's login callback.
 */
public interface AuthCallback {
    void onLoginResult(AuthInfo authInfo);

    void onLoginResult(boolean success, int code, AuthInfo authInfo);

    void onLoginCancel(int code, String msg);

    void onError(int code, String msg);
}
