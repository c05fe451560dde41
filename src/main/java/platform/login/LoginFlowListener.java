/*
 * View callbacks LoginManager implements to show login-limit dialogs, report a failed login, or
 * finish a successful one in onLoginPrepare.
 */
package platform.login;

import platform.core.mvp.BaseView;

public interface LoginFlowListener extends BaseView {
    void showLoginLimitDialog(String content, String leftText, String rightText);

    void showLoginLimit(String content, String leftText, String rightText);

    void onLoginFailure(int code, String msg);

    void onLoginPrepare();
}
