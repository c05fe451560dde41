/*
 * Singleton that runs the game-init request and tells the listener how it ended. Each init call
 * stores the activity and listener. If SdkContext already marks init as successful, it answers
 * onInited at once. Otherwise it starts AccessGrantTask with itself as the GameInfoListener, and
 * the outcome comes back through onInitSuccess, onInitRestricted or onInitError. A restricted
 * answer shows a maintenance dialog whose exit button becomes init error 1102 carrying the
 * maintenance text.
 */
package platform.login;

import android.app.Activity;

import platform.core.SdkContext;
import platform.core.entity.ErrorResponse;

/**
 * Runs game init once and tells the listener: initialised, already initialised, or failed.
 */
public final class InitManager implements GameInfoListener {
    private static final InitManager INSTANCE = new InitManager();

    /**
     * Both fields are overwritten by every init call, and all callbacks use whatever the latest
     * call stored.
     */
    public Activity activity;
    public LoginEventListener listener;

    public static InitManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, LoginEventListener listener) {
        this.activity = activity;
        this.listener = listener;
        if (SdkContext.getInstance().isInitSuccess()) {
            listener.onInited();
            return;
        }
        new AccessGrantTask(this).requestGameInit();
    }

    @Override
    public boolean isDestroyed() {
        // True once no activity is stored or the stored one is destroyed.
        return activity == null || activity.isDestroyed();
    }

    @Override
    public void onInitSuccess(GameInfo info) {
        listener.onInitSuccess(info);
    }

    @Override
    public void onInitRestricted(GameInfo info) {
        MaintenanceDialog dialog = new MaintenanceDialog();
        dialog.exitListener = new ExitHandler(info.maintenanceContent);
        dialog.showMaintenanceDialog(activity, info.maintenanceContent);
    }

    @Override
    public void onInitError(int code, String msg) {
        listener.onInitFailure(new ErrorResponse(code, msg));
    }

    /**
     * Exit button of the maintenance dialog: init has failed with the maintenance code (1102).
     */
    public final class ExitHandler implements MaintenanceDialog.ExitListener {
        private final String content;

        public ExitHandler(String content) {
            this.content = content;
        }

        public void onExit() {
            onInitError(1102, content);
        }
    }
}
