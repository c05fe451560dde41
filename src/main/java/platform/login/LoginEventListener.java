package platform.login;

import platform.core.model.SdkResult;

/**
 * Callbacks for the login start, game info and errors.
 */
public interface LoginEventListener {
    void onLoginStart();

    void onGameInfo(GameInfo info);

    void onLoginError(SdkResult error);
}
