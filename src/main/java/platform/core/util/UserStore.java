/*
 * Stores the signed-in user in one private SharedPreferences file, reached through SdkContext's
 * context unless a context is passed in. The uid, type and token are packed into one string; the
 * nick, the first-login time and a long-term-login flag have their own keys. Reads return "", 0 or
 * false when a key is missing, and clear removes every key in the file. Writes use apply, so later
 * reads see the value at once while the disk write runs in the background.
 */
package platform.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import platform.core.SdkContext;

/**
 * The signed-in user kept in SharedPreferences: "uid|type|token", the nick and the first-login time.
 */
public final class UserStore {
    private static final String USER_INFO = "user_info";
    private static final String NICK = "nick";
    private static final String FIRST_LOGIN_TIME = "first_login_time";
    private static final String LONG_TERM_LOGIN = "long_term_login";

    /**
     * Every key lives in the one "platform_login" file, so clearing it drops all of them together.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("platform_login", Context.MODE_PRIVATE);
    }

    /**
     * Needs SdkContext's context to be set; with a null context this call throws
     * NullPointerException.
     */
    private static SharedPreferences preferences() {
        return preferences(SdkContext.getInstance().getContext());
    }

    public static void setUserInfo(String uid, String type, String token) {
        // Packs the three parts with '|', so uid "42", type "1" and token "abc" are stored as
        // "42|1|abc"; a '|' inside a part would make the stored text split differently.
        preferences().edit().putString(USER_INFO, uid + "|" + type + "|" + token).apply();
    }

    public static String getUserInfo() {
        // "" when no user has been stored or after clear.
        return preferences().getString(USER_INFO, "");
    }

    /**
     * Returns the same value as getUserInfo.
     */
    public static String getSavedUserInfo() {
        return getUserInfo();
    }

    /**
     * Returns the same value as getUserInfo.
     */
    public static String readLoginInfo() {
        return getUserInfo();
    }

    public static void setNick(String nick) {
        preferences().edit().putString(NICK, nick).apply();
    }

    public static String getNick() {
        return preferences().getString(NICK, "");
    }

    /**
     * Returns the same value as getNick.
     */
    public static String getNickname() {
        return getNick();
    }

    /**
     * Stores the given number as is, with no unit conversion.
     */
    public static void setFirstLoginTime(long seconds) {
        preferences().edit().putLong(FIRST_LOGIN_TIME, seconds).apply();
    }

    public static long getFirstLoginTime() {
        // 0 when no time has been stored.
        return preferences().getLong(FIRST_LOGIN_TIME, 0);
    }

    /**
     * False unless a true value was written under this key.
     */
    public static boolean isLongTermLogin() {
        return preferences().getBoolean(LONG_TERM_LOGIN, false);
    }

    public static void clear() {
        clearLogin(SdkContext.getInstance().getContext());
    }

    /**
     * Does the same as clear, on the given context.
     */
    public static void clearLogin(Context context) {
        // Removes every key in the file, so the nick, first-login time and long-term flag go along
        // with the user info.
        preferences(context).edit().clear().apply();
    }
}
