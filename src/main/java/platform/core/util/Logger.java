/*
 * Writes to the Android log. Debug lines are gated by a flag that init sets from the app's
 * debuggable bit, and error lines always go out.
 */
package platform.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import platform.core.SdkContext;

/**
 * The SDK's log: debug lines only for a debuggable app, errors always.
 */
public final class Logger {
    /**
     * False until init runs, so debug lines written earlier are dropped.
     */
    private static boolean debugEnabled;

    public static void init() {
        Context context = SdkContext.getInstance().getContext();
        // Needs SdkContext's context to be set first; a null context leaves debug logging off
        // instead of throwing.
        debugEnabled = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Not gated by debugEnabled, so error lines are written before init and in release builds too.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
