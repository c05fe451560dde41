/*
 * Model that posts game/init for AccessGrantTask, using one HttpClient that is bound to the API
 * host when the task is built. Each call signs fresh params with the current time and wraps the
 * caller's callback in a GameInitCallback.
 */
package platform.login;

import platform.core.NetworkManager;
import platform.core.contract.RequestCallback;
import platform.core.model.BaseModel;
import platform.core.net.request.HttpClient;

public final class GameInitTask extends BaseModel<LoginStateListener> implements LoginEventHandler {
    public HttpClient client = new HttpClient(NetworkManager.getInstance().getHostConfig().getApiHost());

    public GameInitTask(LoginStateListener loginStateListener) {
        super(loginStateListener);
    }

    @Override
    public final void onGameInfoCallback(RequestCallback callback) {
        client.post("game/init", AuthApi.buildGameInitParams(), AuthApi.buildCommonParams(), new GameInitCallback(this, callback));
    }
}
