package platform.login;

import platform.core.contract.RequestCallback;
import platform.core.mvp.BaseModel;

/**
 * Model for loading game info, reporting to a RequestCallback.
 */
public interface LoginEventHandler extends BaseModel {
    void onGameInfoCallback(RequestCallback listener);
}
