package platform.bridge;

import android.app.Activity;

import platform.core.util.AppUtils;
import platform.login.PlatformSdk;

/**
 * Opens the store app's authorize activity for the game; a paused bridge opens nothing.
 */
public final class GameBridge {
    /**
     * Public and unsynchronized; pause and resume only flip it, and launch reads it once on entry.
     */
    public boolean paused;

    public void launch(Activity activity, String appId, int requestCode, PlatformSdk.SdkListener listener) {
        if (paused) {
            return;
        }
        // The result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(AppUtils.authorizeIntent().putExtra("app_id", appId), requestCode);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
