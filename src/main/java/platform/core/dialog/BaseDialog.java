/*
 * Wraps an Android Dialog that subclasses build in createDialog, and rebuilds it on every show
 * call. A call to show first dismisses any earlier dialog, then keeps the new activity and dialog
 * in public fields.
 */
package platform.core.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog over the game's activity; each show builds it anew.
 */
public abstract class BaseDialog {
    public Activity activity;
    public String tag = getClass().getSimpleName();
    public Dialog dialog;

    public BaseDialog show(Activity activity) {
        // Dismissing first keeps a second show from leaving the earlier dialog on screen under the
        // new one.
        dismiss();
        this.activity = activity;
        dialog = createDialog(activity);
        dialog.show();
        return this;
    }

    protected abstract Dialog createDialog(Activity activity);

    /**
     * Safe before any show because of the null check; the dialog reference is kept after
     * dismissal.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
