/*
 * Static helpers that build and send the login-related HTTP requests and error reports. Access
 * tokens are fetched with a JSON post to the dev SDK host. User grants and game init go to the API
 * host with a signed gameId and millisecond time pair plus common headers. buildCommonParams
 * supplies those headers and is also reused by both error reports, which differ only in the URL
 * and action label they send.
 */
package platform.login;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import platform.core.CryptoUtil;
import platform.core.NetworkManager;
import platform.core.SdkContext;
import platform.core.net.request.HttpClient;
import platform.core.report.ErrorReporter;
import platform.core.util.SignUtil;

public final class AuthApi {
    public static void requestAccessTokenFromServer(String uid, String type, String userToken, AccessTokenCallback accessTokenCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("c", "authgame");
            jsonObject.put("a", "getAccessToken");
            jsonObject.put("v", "1546");
            jsonObject.put("app_id", SdkContext.getInstance().getGameId());
            jsonObject.put("uid", uid);
            jsonObject.put("type", type);
            jsonObject.put("user_token", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpClient(NetworkManager.getInstance().getHostConfig().getDevSdkHost()).postJson("kuaibao/android/devsdk.php", jsonObject, accessTokenCallback);
    }

    public static void requestUserGrant(String uid, String type, String token, LoginResponseHandler responseHandler) {
        String gameId = SdkContext.getInstance().getGameId();
        long time = System.currentTimeMillis();
        // The sign covers gameId, uid, path and the same time string that is sent as the time
        // param, so both values must come from this one clock reading.
        String sign = SignUtil.sign(gameId, uid, "user/grant", String.valueOf(time), "SIGN_KEY_PLACEHOLDER");
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("time", time);
        params.put("sign", sign);
        HashMap header = buildCommonParams();
        // The identity goes in the KBU header, joined as uid|type|token before encoding, not in
        // the form params.
        header.put("KBU", CryptoUtil.encode(uid + "|" + type + "|" + token));
        HttpClient requester = new HttpClient(NetworkManager.getInstance().getHostConfig().getApiHost());
        String loginUrl = "user/grant";
        // GrantCallback keeps the requester and this params map so the handler receives the base
        // URL and the exact params sent.
        requester.post(loginUrl, params, header, new GrantCallback(responseHandler, requester, params));
    }

    public static HashMap buildCommonParams() {
        // A new map is built on each call, so callers can add keys such as KBU without touching
        // other requests; NetworkManager adds its entries last.
        HashMap header = new HashMap();
        header.put("packageName", SdkContext.getInstance().getContext().getPackageName());
        header.put("sdkVersion", "1.2.4.0");
        NetworkManager.getInstance().addCommonParams(header);
        return header;
    }

    public static void reportAuthFailure(int code, String msg) {
        HashMap params = new HashMap();
        // Auth failures are reported with an empty request URL, unlike reportVerifyError, which
        // takes one.
        String url = "";
        params.put("requestUrl", url);
        params.put("errorCode", code);
        params.put("errorMsg", msg);
        params.put("action", "快爆app授权失败");
        String type = "login";
        params.put("bizType", type);
        params.put("sdkVersion", "1.2.4.0");
        ErrorReporter.report(params, buildCommonParams(), null);
    }

    public static void reportVerifyError(String requestUrl, int code, String msg) {
        HashMap params = new HashMap();
        params.put("requestUrl", requestUrl);
        params.put("errorCode", code);
        params.put("errorMsg", msg);
        params.put("action", "用户校验");
        String type = "login";
        params.put("bizType", type);
        params.put("sdkVersion", "1.2.4.0");
        ErrorReporter.report(params, buildCommonParams(), null);
    }

    public static HashMap buildGameInitParams() {
        String gameId = SdkContext.getInstance().getGameId();
        long time = System.currentTimeMillis();
        // Game init has no user, so the string 0 takes the uid place in the signature.
        String sign = SignUtil.sign(gameId, "0", "game/init", String.valueOf(time), "SIGN_KEY_PLACEHOLDER");
        HashMap params = new HashMap();
        params.put("gameId", gameId);
        params.put("time", time);
        params.put("sign", sign);
        return params;
    }
}
