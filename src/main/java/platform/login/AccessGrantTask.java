/*
 * Runs the game initialization request and turns its result into SDK state and view callbacks. The
 * presenter's model is a GameInitTask built with this presenter, and requestGameInit reaches it
 * through LoginEventHandler, casting the result to GameInfoResult. Code 1000 stores the access key
 * and game type and marks init successful. Code 1102 marks init failed and hands the data to
 * onInitRestricted. Any other code, or a transport failure, reports onInitError.
 */
package platform.login;

import platform.core.SdkContext;
import platform.core.contract.IModel;
import platform.core.contract.RequestCallback;
import platform.core.presenter.BasePresenter;

public final class AccessGrantTask extends BasePresenter implements LoginStateListener {
    public AccessGrantTask(GameInfoListener gameInfoListener) {
        super(gameInfoListener);
    }

    public final void requestGameInit() {
        ((LoginEventHandler) this.model).onGameInfoCallback(new RequestCallback() {
            @Override
            public final void onFailure(int code, String msg) {
                // A view that is already destroyed gets no callback, so a late response cannot
                // reach a finished screen.
                if (((GameInfoListener) view).isDestroyed()) {
                    return;
                }
                ((GameInfoListener) view).onInitError(code, msg);
            }

            @Override
            public final void onSuccess(Object data) {
                GameInfoResult response = (GameInfoResult) data;
                if (!((GameInfoListener) view).isDestroyed()) {
                    int code = response.getCode();
                    if (code != 1000) {
                        if (code != 1102) {
                            SdkContext.getInstance().setInitSuccess(false);
                            ((GameInfoListener) view).onInitError(response.getCode(), response.getMsg());
                        } else {
                            SdkContext.getInstance().setInitSuccess(false);
                            ((GameInfoListener) view).onInitRestricted(response.getData());
                        }
                    } else {
                        // The access key and game type are stored before the success flag and the
                        // view callback, so a listener reacting to onInitSuccess can already read
                        // them.
                        SdkContext.getInstance().setAccessKey(response.getData().getAccessKey());
                        SdkContext.getInstance().setGameType(response.getData().getGameType());
                        SdkContext.getInstance().setInitSuccess(true);
                        ((GameInfoListener) view).onInitSuccess(response.getData());
                    }
                }
            }
        });
    }

    @Override
    public final IModel createModel() {
        return new GameInitTask(this);
    }
}
