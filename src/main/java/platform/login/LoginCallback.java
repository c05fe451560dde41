/*
 * Receives a login's result code and message, or an SdkResult error.
 */
package platform.login;

import platform.core.model.SdkResult;

public interface LoginCallback {
    void onLoginResult(int code, String data);

    void onLoginError(SdkResult error);
}
