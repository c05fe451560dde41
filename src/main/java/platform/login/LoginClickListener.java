/*
 * Click listener for the limit dialog's right button: each click passes action 20004, which
 * restarts the login flow through LoginManager.
 */
package platform.login;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginLimitDialog dialog;
    public final int action;

    public LoginClickListener(LoginLimitDialog dialog) {
        this.dialog = dialog;
        this.action = 20004;
    }

    @Override
    public void onClick(View v) {
        LoginLimitDialog.handleAction(dialog, action);
    }
}
