package platform.login;

import platform.core.SdkContext;
import platform.core.contract.IModel;
import platform.core.contract.IView;
import platform.core.contract.RequestCallback;
import platform.core.entity.BaseResponse;
import platform.core.presenter.BasePresenter;

/**
 * Presenter for game init. It stores the access key and game type and records init success in
 * SdkContext.
 */
public final class AccessGrantTask extends BasePresenter implements LoginStateListener {
    public AccessGrantTask(GameInfoListener gameInfoListener) {
        super(gameInfoListener);
    }

    public final void requestGameInit() {
        ((LoginEventHandler) this.model).onGameInfoCallback(new RequestCallback() {
            @Override
            public final void onFailure(int code, String msg) {
                // Results that arrive after the view is destroyed are dropped.
                if (((GameInfoListener) AccessGrantTask.getRetryConfig(AccessGrantTask.this)).isDestroyed()) {
                    return;
                }
                ((GameInfoListener) AccessGrantTask.getTokenConfig(AccessGrantTask.this)).onInitError(code, msg);
            }

            @Override
            public final void onSuccess(Object data) {
                BaseResponse response = (GameInfoResult) data;
                if (!((GameInfoListener) AccessGrantTask.getAuthConfig(AccessGrantTask.this)).isDestroyed()) {
                    int code = response.getCode();
                    // Code 1000 means success. Code 1102 means restricted, and the game info is
                    // passed on. Any other code is an init error. Init is marked failed in every
                    // case except 1000.
                    if (code != 1000) {
                        if (code != 1102) {
                            SdkContext.getInstance().setInitSuccess(false);
                            ((GameInfoListener) AccessGrantTask.getPayConfig(AccessGrantTask.this)).onInitError(response.getCode(), response.getMsg());
                        } else {
                            SdkContext.getInstance().setInitSuccess(false);
                            ((GameInfoListener) AccessGrantTask.getGrantConfig(AccessGrantTask.this)).onInitRestricted((GameInfo) response.getData());
                        }
                    } else {
                        // The access key and game type are stored before init is marked
                        // successful, so they are in place before the view is notified.
                        SdkContext.getInstance().setAccessKey(((GameInfo) response.getData()).getAccessKey());
                        SdkContext.getInstance().setGameType(((GameInfo) response.getData()).getGameType());
                        SdkContext.getInstance().setInitSuccess(true);
                        ((GameInfoListener) AccessGrantTask.getFailConfig(AccessGrantTask.this)).onInitSuccess((GameInfo) response.getData());
                    }
                }
            }
        });
    }

    @Override
    public final IModel createModel() {
        return new GameInitTask(this);
    }

    /**
     * All of these accessors return the same view.
     */
    public static IView getAuthConfig(AccessGrantTask accessGrantTask) {
        return accessGrantTask.view;
    }

    public static IView getFailConfig(AccessGrantTask accessGrantTask) {
        return accessGrantTask.view;
    }

    public static IView getGrantConfig(AccessGrantTask accessGrantTask) {
        return accessGrantTask.view;
    }

    public static IView getPayConfig(AccessGrantTask accessGrantTask) {
        return accessGrantTask.view;
    }

    public static IView getRetryConfig(AccessGrantTask accessGrantTask) {
        return accessGrantTask.view;
    }

    public static IView getTokenConfig(AccessGrantTask accessGrantTask) {
        return accessGrantTask.view;
    }
}
