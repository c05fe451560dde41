/*
 * Adapts the plain response callback used by HttpClient to a RequestResultListener, adding the
 * requester's base URL and the params map sent with the request to each result. A null listener
 * makes both results no-ops.
 */
package platform.login;

import java.util.HashMap;
import java.util.Map;

import platform.core.net.callback.RequestResultListener;
import platform.core.net.callback.ResponseCallback;
import platform.core.net.request.HttpClient;
import platform.core.net.request.Requester;

public final class GrantCallback implements ResponseCallback {
    public final RequestResultListener listener;
    /**
     * This is the same map that was passed to post, not a copy, so any later change to it shows in
     * what the listener receives.
     */
    public final Map params;
    public final Requester requester;

    public GrantCallback(LoginResponseHandler responseHandler, HttpClient httpClient, HashMap map) {
        this.listener = responseHandler;
        this.requester = httpClient;
        this.params = map;
    }

    @Override
    public final void onResponseError(int code, String msg) {
        RequestResultListener resultListener = this.listener;
        if (resultListener != null) {
            resultListener.onResponseError(this.requester.getBaseUrl(), this.params, code, msg);
        }
    }

    @Override
    public final void onResponseSuccess(String response) {
        RequestResultListener resultListener = this.listener;
        if (resultListener != null) {
            resultListener.onResponseSuccess(this.requester.getBaseUrl(), this.params, response);
        }
    }
}
