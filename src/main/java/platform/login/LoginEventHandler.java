package platform.login;

import platform.core.mvp.BaseModel;

/**
 * Model for loading game info, reporting to a GameInitListener.
 */
public interface LoginEventHandler extends BaseModel {
    void onGameInfoCallback(GameInitManager.GameInitListener listener);
}
