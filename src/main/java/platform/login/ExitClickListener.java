/*
 * Click listener for the limit dialog's left button: each click passes action 20003, the exit
 * path, to LoginLimitDialog.handleAction.
 */
package platform.login;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
    public final LoginLimitDialog dialog;
    public final int action;

    public ExitClickListener(LoginLimitDialog dialog) {
        this.dialog = dialog;
        this.action = 20003;
    }

    @Override
    public void onClick(View v) {
        LoginLimitDialog.handleAction(dialog, action);
    }
}
