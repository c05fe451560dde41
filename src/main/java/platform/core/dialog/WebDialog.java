/*
 * Shows a web page in a plain Dialog whose WebView has JavaScript on and a bridge object
 * registered under the name "sdk". The page reports back through the bridge's three methods. Each
 * call is posted to the main looper and then reaches the overridable hooks onResult, onCancel and
 * onClose, which do nothing unless a subclass overrides them.
 */
package platform.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A page in a WebView; the page answers through the "sdk" JavaScript interface.
 */
public abstract class WebDialog extends BaseDialog {
    public WebView webView;

    public abstract String getUrl();

    /**
     * No-op by default; subclasses override it to act on the action, code and payload the page
     * sends.
     */
    public void onResult(String action, int code, String payload) {
    }

    public void onCancel() {
    }

    public void onClose() {
    }

    @Override
    protected Dialog createDialog(Activity activity) {
        webView = new WebView(activity);
        // The page can reach the bridge only when JavaScript runs, so turning this off stops all
        // three callbacks.
        webView.getSettings().setJavaScriptEnabled(true);
        // The name "sdk" is the global the page calls, as in sdk.onResult(action, code, payload).
        webView.addJavascriptInterface(new PageBridge(), "sdk");
        webView.loadUrl(getUrl());
        Dialog webDialog = new Dialog(activity);
        webDialog.setContentView(webView);
        // A back-key cancel calls the same onCancel hook as the page's own cancel, so subclasses
        // handle one path; onClose comes only from the page.
        webDialog.setOnCancelListener(d -> onCancel());
        return webDialog;
    }

    /**
     * Called by the page on a background thread; each call runs on the main thread.
     */
    public final class PageBridge {
        /**
         * JavascriptInterface methods are not called on the UI thread, so posting through this
         * handler lets the hooks touch views.
         */
        private final Handler main = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void onResult(String action, int code, String payload) {
            main.post(() -> WebDialog.this.onResult(action, code, payload));
        }

        @JavascriptInterface
        public void onCancel() {
            main.post(WebDialog.this::onCancel);
        }

        @JavascriptInterface
        public void onClose() {
            main.post(WebDialog.this::onClose);
        }
    }
}
