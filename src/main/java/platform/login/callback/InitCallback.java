package platform.login.callback;

import platform.login.model.AuthInfo;

/**
 * The game's callback for initPlatform's login.
 */
public interface InitCallback {
    /**
     * Tests see true, 100 and the user after a login.
     */
    void onInitResult(boolean success, int code, AuthInfo authInfo);
}
