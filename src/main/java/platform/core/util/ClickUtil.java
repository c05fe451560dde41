package platform.core.util;

import android.os.SystemClock;

/**
 * Drops a second tap that comes within 500 ms of the one before it.
 */
public final class ClickUtil {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // 0 means there has been no tap yet, so the first tap is never fast; every call, fast or
        // not, becomes the new reference.
        boolean fast = lastClickTime != 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
