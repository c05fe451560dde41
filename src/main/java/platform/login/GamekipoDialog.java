/*
 * Tip dialog that shows normally except inside the app GameChecker matches, where show returns
 * itself without displaying anything.
 */
package platform.login;

import android.app.Activity;

import platform.core.dialog.BaseDialog;
import platform.core.dialog.TipDialog;

public final class GamekipoDialog extends TipDialog {
    @Override
    public BaseDialog show(Activity activity, int info) {
        if (GameChecker.isGamekipoApp(activity)) {
            return this;
        }
        return super.show(activity, info);
    }
}
