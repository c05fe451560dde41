/*
 * Maintenance notice dialog with a single exit button; the button dismisses the dialog, notifies
 * the exit listener if one is set, and then exits the app.
 */
package platform.login;

import android.app.Activity;
import android.view.View;

import platform.core.dialog.CommonDialog;
import platform.core.util.AppUtils;

public final class MaintenanceDialog extends CommonDialog {
    public interface ExitListener {
    }

    public ExitListener exitListener;

    public void showMaintenanceDialog(Activity activity, String content) {
        setTitle("维护公告").setContent(content).setRightText("退出游戏").show(activity);
    }

    @Override
    public void initViews() {
        super.initViews();
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener must be an InitManager.ExitHandler; any other ExitListener fails
                // this cast.
                if (getExitListener(MaintenanceDialog.this) != null) {
                    ((InitManager.ExitHandler) getExitListener(MaintenanceDialog.this)).onExit();
                }
                AppUtils.exitApp(getActivity());
            }
        });
    }

    public static ExitListener getExitListener(MaintenanceDialog dialog) {
        return dialog.exitListener;
    }
}
