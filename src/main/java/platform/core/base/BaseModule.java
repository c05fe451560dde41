package platform.core.base;

import android.app.Activity;

import platform.core.model.CheckResult;

/**
 * A module that works on the game's activity.
 */
public abstract class BaseModule {
    public Activity activity;
    public String tag = getClass().getSimpleName();

    /**
     * Also true before an activity is assigned, so work can stop early either way.
     */
    public boolean isDestroyed() {
        return activity == null || activity.isDestroyed();
    }

    public abstract void showCheckFailedDialog(CheckResult result);
}
