/*
 * Limit dialog shown when login is restricted, with button actions routed by code through one
 * static handler: 20003 exits, 20004 restarts login, and 20005 reports a limit cancel to the
 * pending auth callback. setupButtons wires the left and right buttons to the first two codes.
 */
package platform.login;

import platform.core.dialog.CommonDialog;
import platform.core.model.BaseResult;
import platform.core.model.SdkResult;
import platform.core.util.AppUtils;
import platform.core.util.ClickUtil;
import platform.core.util.LogUtil;
import platform.login.callback.AuthCallback;

public final class LoginLimitDialog extends CommonDialog {
    public static void handleAction(LoginLimitDialog dialog, int action) {
        LogUtil.debug(dialog.tag, "handleAction action:" + action);
        switch (action) {
            // Exit reports exitGame to any pending auth callback before closing the app; quick
            // repeated taps are ignored.
            case 20003:
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                dialog.dismiss();
                AuthCallback callback = PlatformSdk.getPendingLoginCallback();
                if (callback != null) {
                    BaseResult result = SdkResult.exitGame();
                    callback.onLoginCancel(result.getCode(), result.getMessage());
                }
                AppUtils.exitApp(dialog.activity);
                break;

            // No dismiss here: onLoginPrepare closes the dialog once login succeeds, and a retry
            // that checkLoginPrecondition intercepts leaves it open.
            case 20004:
                LoginManager.getInstance().startLoginFlow(dialog.activity);
                break;

            case 20005:
                if (PlatformSdk.getPendingLoginCallback() != null) {
                    BaseResult result = SdkResult.limitCancel();
                    PlatformSdk.getPendingLoginCallback().onLoginCancel(result.getCode(), result.getMessage());
                }
                break;

            default:
                return;
        }
    }

    public void setupButtons() {
        setLeftClickListener(new ExitClickListener(this));
        setRightClickListener(new LoginClickListener(this));
    }
}
