/*
 * Parses the getAccessToken reply into an AccessTokenResponse and forwards it, or a transport
 * error, to the caller's RequestCallback. A null callback drops the result after logging. The
 * AuthClient is used only for its log tag.
 */
package platform.login;

import org.json.JSONException;
import org.json.JSONObject;

import platform.core.contract.RequestCallback;
import platform.core.net.callback.ResponseCallback;
import platform.core.util.Logger;

public final class AccessTokenCallback implements ResponseCallback {
    public final RequestCallback callback;
    public final AuthClient client;

    public AccessTokenCallback(AuthClient authClient, RequestCallback tokenRequestListener) {
        this.client = authClient;
        this.callback = tokenRequestListener;
    }

    @Override
    public final void onResponseError(int code, String msg) {
        Logger.debug(client.tag, "accessToken onResponseError code:" + code + ",msg:" + msg);
        RequestCallback requestCallback = this.callback;
        if (requestCallback != null) {
            requestCallback.onFailure(code, msg);
        }
    }

    @Override
    public final void onResponseSuccess(String response) throws JSONException {
        Logger.debug(client.tag, "accessToken onResponseSuccess");
        // A reply that is not a JSON object throws JSONException out of this method, and the
        // callback is never called.
        JSONObject jsonObject = new JSONObject(response);
        AccessTokenResponse accessTokenResponse = new AccessTokenResponse();
        // A missing code reads as 0. An AccessToken is attached for every code, but its token is
        // filled only for code 100 with a result object, so callers must check getCode; otherwise
        // getToken returns null.
        accessTokenResponse.setCode(jsonObject.optInt("code"));
        AccessToken accessToken = new AccessToken();
        accessTokenResponse.setData(accessToken);
        if (accessTokenResponse.getCode() == 100) {
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                accessToken.setToken(result.optString("access_token"));
            }
        }
        RequestCallback requestCallback = this.callback;
        if (requestCallback != null) {
            requestCallback.onSuccess(accessTokenResponse);
        }
    }
}
