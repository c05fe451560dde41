/*
 * Presenter that takes login results from the login activity or from a web page, sends them for a
 * server grant through its AuthClient model, and maps the grant result to the LoginFlowListener
 * view. Both entry points check the user id, nick, type and token, then share checkUser. On grant
 * code 1000 it rewrites the stored login data that PlatformSdk later checks for automatic login.
 */
package platform.login;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import platform.core.SdkContext;
import platform.core.StringIds;
import platform.core.contract.IModel;
import platform.core.contract.RequestCallback;
import platform.core.entity.BaseResponse;
import platform.core.entity.ErrorResponse;
import platform.core.presenter.BasePresenter;
import platform.core.util.Logger;
import platform.core.util.UserStore;

public final class LoginController extends BasePresenter implements DialogListener {
    /**
     * Taken from the grant response, not from the uid that was sent, and set just before
     * onLoginPrepare.
     */
    public String pendingUserId;

    public LoginController(LoginFlowListener loginFlowListener) {
        super(loginFlowListener);
    }

    @Override
    public final IModel createModel() {
        return new AuthClient(this);
    }

    public final void checkLoginActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug(tag, "checkLoginActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // There are three cases. resultCode 100 with an intent is a login, and 2002 with an intent
        // carries a failure message. Anything else, including 100 with a null intent, is treated
        // as a cancel.
        if (resultCode == 100 && intent != null) {
            String uid = intent.getStringExtra("user_info_sdk_id");
            String token = intent.getStringExtra("user_info_sdk_token");
            String type = intent.getStringExtra("user_info_sdk_type");
            String nick = intent.getStringExtra("user_info_sdk_nick");
            Logger.debug(tag, "uid：" + uid + "，token：***，type：" + type + ",nick：" + nick);
            // All four extras are required. The token is masked in the log and in the failure
            // report.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(type) || TextUtils.isEmpty(token) || TextUtils.isEmpty(nick)) {
                // The view hears the user data error before the report text is built and sent.
                BaseResponse failureResponse = ErrorResponse.userDataError();
                ((LoginFlowListener) this.view).onLoginFailure(failureResponse.getCode(), failureResponse.getMsg());
                Logger.debug(tag, "checkLoginActivityResult onLoginFailure");
                StringBuilder sb = new StringBuilder();
                sb.append("用户数据异常:");
                sb.append("uid=");
                sb.append(uid);
                sb.append(",");
                sb.append("type=");
                sb.append(type);
                sb.append(",");
                sb.append("token=");
                // An empty token is written as is, so the report shows that it was missing; a
                // present token is replaced by asterisks.
                sb.append(TextUtils.isEmpty(token) ? token : "***");
                sb.append(",");
                sb.append("nick=");
                sb.append(nick);
                AuthApi.reportAuthFailure(failureResponse.getCode(), sb.toString());
                return;
            }
            Logger.debug(tag, "checkLoginActivityResult checkUser");
            checkUser(uid, nick, type, token);
        } else if (resultCode != 2002 || intent == null) {
            // The cancel path sends no failure report, unlike the other two failure paths.
            BaseResponse failureResponse2 = ErrorResponse.loginCancelError();
            ((LoginFlowListener) this.view).onLoginFailure(failureResponse2.getCode(), failureResponse2.getMsg());
        } else {
            String failMsg = intent.getStringExtra("user_info_sdk_failmsg");
            // The failure code is the resultCode (2002) with the fail message.
            BaseResponse failureResponse3 = new ErrorResponse(resultCode, failMsg);
            ((LoginFlowListener) this.view).onLoginFailure(failureResponse3.getCode(), failureResponse3.getMsg());
            // The same code and message go to the view and to the auth failure report.
            AuthApi.reportAuthFailure(failureResponse3.getCode(), failureResponse3.getMsg());
        }
    }

    public final void checkLoginWebResult(String json, int code, String msg) {
        Logger.debug(tag, "checkLoginWebResult code:" + code + ",msg:" + msg);
        // Only code 100 is processed. An empty json or a missing field is a user data error.
        if (code == 100) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Each getString throws JSONException for an absent key. The catch only logs,
                    // so control skips the return and falls to the failure below.
                    String userId = jsonObject.getString("userId");
                    String nick = jsonObject.getString("nick");
                    String token = jsonObject.getString("token");
                    checkUser(userId, nick, jsonObject.getString("loginType"), token);
                    return;
                } catch (JSONException e) {
                    Logger.error(tag, "e:" + e.getMessage());
                }
            }
            BaseResponse failureResponse = ErrorResponse.userDataError();
            ((LoginFlowListener) this.view).onLoginFailure(failureResponse.getCode(), failureResponse.getMsg());
        } else {
            ((LoginFlowListener) this.view).onLoginFailure(code, "");
        }
    }

    /**
     * Sends the user data for a grant. Results that arrive after the view is destroyed are
     * dropped.
     */
    public final void checkUser(String uid, String nick, String type, String token) {
        ((AuthorizationHandler) this.model).onAuthorized(uid, nick, type, token, new RequestCallback() {
            @Override
            public final void onFailure(int code, String msg) {
                if (((LoginFlowListener) view).isDestroyed()) {
                    return;
                }
                ((LoginFlowListener) view).onLoginFailure(code, msg);
            }

            @Override
            public final void onSuccess(Object data) {
                GrantResponse grantResponse = (GrantResponse) data;
                if (!((LoginFlowListener) view).isDestroyed()) {
                    int code = grantResponse.getCode();
                    // Grant codes work as follows. 1000 completes the login. 2002 asks the view
                    // for a limit screen with the returned user token and the verify button text.
                    // 2003 shows a limit dialog with the server message and the knowButton text.
                    // Any other code fails with the server's code and message.
                    if (code != 1000) {
                        if (code != 2002) {
                            if (code != 2003) {
                                ((LoginFlowListener) view)
                                        .onLoginFailure(grantResponse.getCode(), grantResponse.getMsg());
                            } else {
                                ((LoginFlowListener) view)
                                        .showLoginLimitDialog(grantResponse.getMsg(),
                                        SdkContext.getInstance().getContext().getString(StringIds.tipTitle),
                                        SdkContext.getInstance().getContext().getString(StringIds.knowButton));
                            }
                        } else {
                            ((LoginFlowListener) view)
                                    .showLoginLimit(grantResponse.getData().getUserToken(),
                                    SdkContext.getInstance().getContext().getString(StringIds.tipTitle),
                                    SdkContext.getInstance().getContext().getString(StringIds.verifyButton));
                        }
                    } else {
                        // Stored data is cleared first so fields from an earlier user cannot
                        // survive. The first login time is saved in seconds, the unit isAuthValid
                        // expects.
                        UserStore.clear();
                        UserStore.setNick(nick);
                        pendingUserId = grantResponse.getData().getUserId();
                        UserStore.setUserInfo(uid, type, token);
                        UserStore.setFirstLoginTime(System.currentTimeMillis() / 1000L);
                        ((LoginFlowListener) view).onLoginPrepare();
                    }
                }
            }
        });
    }
}
