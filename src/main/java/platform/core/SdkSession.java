package platform.core;

import platform.core.util.UserStore;

/**
 * The signed-in session; resetting it forgets the stored user so a new auth starts from no login.
 */
public final class SdkSession {
    private static final SdkSession INSTANCE = new SdkSession();

    public static SdkSession getInstance() {
        return INSTANCE;
    }

    /**
     * Clears every key in the login preferences, nick and first-login time included, not just the
     * user.
     */
    public void reset() {
        UserStore.clear();
    }
}
