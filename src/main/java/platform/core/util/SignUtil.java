package platform.core.util;

/**
 * Signs a request: the MD5 hex of the game id, uid, path, time and key joined.
 */
public final class SignUtil {
    public static String sign(String gameId, String uid, String path, String time, String key) {
        // Joined with no separator, e.g. gameId "1" and uid "2" start the text as "12"; a null
        // part joins as "null".
        return platform.core.SignUtil.hash(gameId + uid + path + time + key);
    }
}
