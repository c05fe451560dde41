package platform.core.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks that login can start.
 */
public final class LaunchChecker {
    // Login needs the sign-in server, so the check is that the device has a connected network.
    public static boolean check(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service and no active network both count as not connected; connected means a
        // link is up, not that the server answers.
        return info != null && info.isConnected();
    }
}
