package platform.login.callback;

import platform.login.model.AuthInfo;

/**
 * The game's callback for logins started again and for forced logouts.
 */
public interface ErrorCallback {
    /**
     * Hears the user when a login started again succeeds.
     */
    void onSuccess(AuthInfo authInfo);

    void onFailure(int code, String msg);

    void onError(int code, String msg);
}
