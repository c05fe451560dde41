/*
 * Asks the package manager what the device has: content providers that mark a host or cloud game,
 * and the store app's authorize activity. It also builds the intent for that activity, ends the
 * app, and gives the MD5 hex of the app's first signing certificate, or "" when it cannot be read.
 */
package platform.core.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

import platform.core.SignUtil;

/**
 * What the device offers the game: the store app, its host and cloud game providers, the signature.
 */
public final class AppUtils {
    public static boolean isHostGame(Context context) {
        // True when some installed app has a content provider under this authority.
        return context.getPackageManager().resolveContentProvider("com.hykb.hostgame", 0) != null;
    }

    public static boolean isCloudGame(Context context) {
        return context.getPackageManager().resolveContentProvider("com.hykb.cloudgame", 0) != null;
    }

    /**
     * True when either provider exists; the host check runs first and short-circuits.
     */
    public static boolean isInQuickPlay(Context context) {
        return isHostGame(context) || isCloudGame(context);
    }

    /**
     * The store app's authorize activity, which LoginFragment opens.
     */
    public static Intent authorizeIntent() {
        return new Intent().setComponent(new ComponentName("com.xmcy.hykb",
                "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
    }

    /**
     * A non-null resolve means an activity on the device matches the explicit component, so the
     * store app's authorize screen can be launched.
     */
    public static boolean canAuthorizeByApp(Context context) {
        return context.getPackageManager().resolveActivity(authorizeIntent(), 0) != null;
    }

    public static void exitApp(Activity activity) {
        // The activity is finished before the process is killed, so none of the activity's later
        // lifecycle code is relied on.
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    public static String getSignatureInfo(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed, giving 32 lowercase hex characters; a null or
            // empty array gives "".
            return signatures == null || signatures.length == 0 ? "" : SignUtil.hash(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should not fail, but it is mapped to "" rather than
            // thrown.
            return "";
        }
    }
}
