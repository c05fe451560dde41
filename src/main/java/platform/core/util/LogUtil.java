/*
 * Forwards debug and error calls to Logger unchanged, so both follow Logger's debug switch.
 */
package platform.core.util;

/**
 * A second name for Logger.
 */
public final class LogUtil {
    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
