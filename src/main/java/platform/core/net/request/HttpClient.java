/*
 * Sends each request as a POST to baseUrl plus path on a new background thread, then hands the
 * result to the callback through a handler on the main looper. post builds a URL-encoded form body
 * from the params and adds the headers; postJson sends a JSON body with no extra headers. The
 * worker thread sets code and reply; deliver then sends status 200 to onResponseSuccess, sends any
 * other status to onResponseError, and turns an exception thrown by the callback into an error
 * with code -1. A null callback drops the result.
 */
package platform.core.net.request;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import platform.core.net.callback.ResponseCallback;

/**
 * Posts to one base URL on a background thread and answers on the main looper.
 */
public final class HttpClient implements Requester {
    /**
     * Shared by every instance; posting through it makes each callback run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String baseUrl;

    public HttpClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Form POST of the params, with the headers as request headers.
     */
    public void post(String path, HashMap params, HashMap headers, ResponseCallback callback) {
        // Joins key=value pairs with '&', in HashMap order rather than insertion order; for
        // example {a=1, b="x y"} can give "a=1&b=x+y", since URLEncoder writes a space as '+'.
        StringBuilder body = new StringBuilder();
        for (Object entry : params.entrySet()) {
            Map.Entry param = (Map.Entry) entry;
            if (body.length() > 0) {
                body.append('&');
            }
            // String.valueOf turns a null key or value into the text "null" instead of throwing.
            body.append(URLEncoder.encode(String.valueOf(param.getKey()), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
        }
        send(path, "application/x-www-form-urlencoded", body.toString(), headers, callback);
    }

    public void postJson(String path, JSONObject json, ResponseCallback callback) {
        send(path, "application/json", json.toString(), new HashMap(), callback);
    }

    private void send(String path, String contentType, String body, HashMap headers, ResponseCallback callback) {
        // One new thread per request with no pool or queue, so simultaneous calls run in parallel
        // and their callbacks can arrive in any order.
        new Thread(() -> {
            // Stays -1 when an IOException comes before a response code is read, and deliver then
            // reports it as an error.
            int code = -1;
            String reply;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                for (Object entry : headers.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    // setRequestProperty replaces an earlier value, so a Content-Type entry in
                    // headers overrides the one set just above.
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                // Only status 200 has its body read; any other status, 204 included, passes the
                // status message and is reported as an error.
                reply = code == 200 ? read(connection.getInputStream()) : connection.getResponseMessage();
                connection.disconnect();
            } catch (IOException e) {
                // The exception's toString becomes the message that onResponseError receives.
                reply = String.valueOf(e);
            }
            // Copied into effectively final locals so the lambda below can capture them.
            int status = code;
            String text = reply;
            MAIN.post(() -> deliver(callback, status, text));
        }).start();
    }

    private static void deliver(ResponseCallback callback, int code, String reply) {
        if (callback == null) {
            return;
        }
        if (code != 200) {
            callback.onResponseError(code, reply);
            return;
        }
        // A JSONException or any other exception from the callback is turned into
        // onResponseError(-1, message); a null message becomes "null".
        try {
            callback.onResponseSuccess(reply);
        } catch (Exception e) {
            callback.onResponseError(-1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Closes the stream through try-with-resources and decodes the whole body as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
