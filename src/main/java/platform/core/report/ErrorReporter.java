/*
 * Posts an error report as a form to the "error/report" path on the API host from UrlConfig, and
 * passes the reply to the given callback through HttpClient.
 */
package platform.core.report;

import java.util.HashMap;

import platform.core.NetworkManager;
import platform.core.net.callback.ResponseCallback;
import platform.core.net.request.HttpClient;

/**
 * Sends error reports to the API host.
 */
public final class ErrorReporter {
    public static void report(HashMap params, HashMap headers, ResponseCallback callback) {
        // A new HttpClient per report; the host is read on each call, and the request runs on
        // HttpClient's background thread.
        new HttpClient(NetworkManager.getInstance().getHostConfig().getApiHost()).post("error/report", params, headers, callback);
    }
}
