/*
 * Handles the HTTP reply to a login grant request, turning it into a GrantResponse that carries a
 * UserSession and reporting it through a RequestCallback. onFailure is used only for an HTTP
 * error, an empty body, or an exception while parsing; every parsed code, known or not, ends in
 * onSuccess with the response. Code 1000 also stores the fcm flag globally and first requests an
 * access token through AuthClient, whose outcome only decides whether the session gets a user id.
 * The uid, account type and token kept from construction are reused for that second request.
 */
package platform.login;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import platform.core.SdkCore;
import platform.core.SdkStrings;
import platform.core.contract.RequestCallback;
import platform.core.http.HttpCallback;
import platform.core.util.LogUtil;

public final class LoginResponseHandler implements HttpCallback {
    public final AuthClient api;
    public final RequestCallback callback;
    public final String uid;
    public final String accountType;
    public final String token;

    public LoginResponseHandler(AuthClient api, RequestCallback callback, String uid, String nick,
                                String accountType, String token) {
        this.api = api;
        this.callback = callback;
        this.uid = uid;
        this.accountType = accountType;
        this.token = token;
    }

    @Override
    public void onResponseError(String url, Map<String, Object> headers, int code, String error) {
        LogUtil.debug(api.tag, "login onResponseError code:" + code + ",msg:" + error);
        if (callback != null) {
            callback.onFailure(code, error);
        }
    }

    @Override
    public void onResponseSuccess(String url, Map<String, Object> headers, String response) {
        LogUtil.debug(api.tag, "login onResponseSuccess response:" + response);
        if (TextUtils.isEmpty(response)) {
            if (callback != null) {
                // The -1 code marks a client-side failure that carries the localized
                // request-failed text.
                callback.onFailure(-1,
                        SdkCore.getInstance().getContext().getString(SdkStrings.requestFailed));
            }
        } else {
            try {
                JSONObject json = new JSONObject(response);
                final GrantResponse result = new GrantResponse();
                result.setCode(json.optInt("code"));
                result.setMessage(json.optString("msg"));
                LogUtil.debug(api.tag, "code:" + result.getCode() + ":" + result.getMessage());

                // The session is attached before the branch, so later setters fill the same object
                // the callback receives, including in the asynchronous token callback.
                final UserSession session = new UserSession();
                result.setData(session);

                // data may be null; the 1000 and 2002 branches then throw on it, and the catch
                // reports -1 with the exception message.
                JSONObject data = json.optJSONObject("data");
                switch (result.getCode()) {
                    case 1000:
                        SdkCore.getInstance().setFcm(data.optInt("fcm"));
                        LogUtil.debug(api.tag, "get access token");
                        api.requestAccessToken(uid, accountType, token, new RequestCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                AccessTokenResponse ret = (AccessTokenResponse) o;
                                // Only inner code 100 stores the token as the session's user id;
                                // any other code or a failed request still reports success, just
                                // without it.
                                if (ret.getCode() == 100) {
                                    session.setUserId(ret.getData().getToken());
                                }
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }
                        });
                        break;

                    // 2002 keeps the data object's content string as the user token.
                    case 2002:
                        session.setUserToken(data.optString("content"));
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        break;

                    case 2003:
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        break;

                    // Unrecognised codes still reach onSuccess and are also reported along with
                    // the URL.
                    default:
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        AuthApi.reportVerifyError(url, result.getCode(), result.getMessage());
                        break;
                }
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onFailure(-1, ex.getMessage());
                }
            }
        }
    }
}
