package platform.login;

import platform.core.mvp.BaseView;

/**
 * Callbacks for the game info request.
 */
public interface GameInfoListener extends BaseView {
    void onGameInfoLoaded(GameInfo info);

    void onMaintenance(GameInfo info);

    void onFailure(int code, String msg);
}
