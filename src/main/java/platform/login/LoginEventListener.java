package platform.login;

import platform.core.entity.ErrorResponse;

/**
 * Callbacks for init: success with the game info, already initialised, or failure.
 */
public interface LoginEventListener {
    void onInitSuccess(GameInfo info);

    void onInited();

    void onInitFailure(ErrorResponse error);
}
