package platform.core.net.callback;

import org.json.JSONException;

/**
 * Receives a raw reply body, or an error code and message.
 */
public interface ResponseCallback {
    void onResponseError(int code, String msg);

    /**
     * HttpClient turns an exception thrown here into onResponseError with code -1.
     */
    void onResponseSuccess(String response) throws JSONException;
}
