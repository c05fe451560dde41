package platform.core.http;

import platform.core.net.callback.RequestResultListener;

/**
 * A RequestResultListener for the login requests.
 */
public interface HttpCallback extends RequestResultListener {
}
