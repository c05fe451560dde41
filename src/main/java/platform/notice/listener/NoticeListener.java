package platform.notice.listener;

/**
 * Buttons of the notice dialog.
 */
public interface NoticeListener {
    /**
     * Right button: AppUtils.exitApp runs right after this call.
     */
    void onForceExit();

    void onLogout();
}
