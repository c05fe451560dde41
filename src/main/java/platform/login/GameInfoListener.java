/*
 * View callbacks for game-info init: success, a restricted result, or an error code and message.
 */
package platform.login;

import platform.core.mvp.BaseView;

public interface GameInfoListener extends BaseView {
    void onInitSuccess(GameInfo info);

    void onInitRestricted(GameInfo info);

    void onInitError(int code, String msg);
}
