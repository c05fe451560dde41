package platform.core.net.callback;

import java.util.Map;

/**
 * Receives a reply together with the URL and the params that were sent.
 */
public interface RequestResultListener {
    /**
     * params are the ones sent, so the listener can tell which request this was.
     */
    void onResponseError(String url, Map<String, Object> params, int code, String msg);

    void onResponseSuccess(String url, Map<String, Object> params, String response);
}
