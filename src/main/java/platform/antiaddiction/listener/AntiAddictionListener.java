package platform.antiaddiction.listener;

/**
 * Events of the anti-addiction dialog.
 */
public interface AntiAddictionListener {
    void onLimit();

    void onExit();

    void onRelogin();
}
