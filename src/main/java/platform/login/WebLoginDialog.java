/*
 * Web login dialog whose page URL carries the orientation, app id, a fixed key and a version as
 * query parameters, and whose results, cancels and closes are forwarded to LoginManager's web
 * listener.
 */
package platform.login;

import platform.core.SdkCore;
import platform.core.config.UrlConfig;
import platform.core.dialog.WebDialog;

public final class WebLoginDialog extends WebDialog {
    public interface WebLoginListener {
    }

    public WebLoginListener listener;

    @Override
    public String getUrl() {
        String url = UrlConfig.getInstance().getLoginUrl();
        // String.valueOf turns a null login URL into the text null; for example, orientation 1 and
        // app id 42 give <url>?orientaion=1&gid=42&key= followed by the fixed key and version.
        StringBuilder builder = new StringBuilder(String.valueOf(url));
        builder.append("?");
        builder.append("orientaion=");
        builder.append(SdkCore.getInstance().getOrientation());
        builder.append("&gid=");
        builder.append(SdkCore.getInstance().getAppId());
        builder.append("&key=");
        builder.append("YOUR_APP_KEY");
        builder.append("&version=");
        builder.append("1.2.4.0");
        return builder.toString();
    }

    @Override
    public void onResult(String action, int code, String payload) {
        super.onResult(action, code, payload);
        // Code 100 closes the dialog, but every result, successful or not, is still forwarded.
        if (code == 100) {
            dismiss();
        }
        if (listener != null) {
            ((LoginManager.WebDialogListener) listener).onResult(action, code, payload);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        dismiss();
        // Cancel and close both end in the listener's onClose, which LoginManager reports as a
        // login cancel.
        if (listener != null) {
            ((LoginManager.WebDialogListener) listener).onClose();
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        dismiss();
        if (listener != null) {
            ((LoginManager.WebDialogListener) listener).onClose();
        }
    }

    public void setListener(LoginManager.WebDialogListener listener) {
        this.listener = listener;
    }
}
