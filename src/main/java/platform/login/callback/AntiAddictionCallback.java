package platform.login.callback;

/**
 * The game's callback for anti-addiction limits and exits.
 */
public interface AntiAddictionCallback {
    /**
     * Hears the code and message of a limit or an exit.
     */
    void onError(int code, String msg);
}
