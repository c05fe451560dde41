package platform.login;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import platform.core.SdkContext;
import platform.core.StringIds;
import platform.core.contract.IModel;
import platform.core.contract.IView;
import platform.core.contract.RequestCallback;
import platform.core.entity.BaseResponse;
import platform.core.entity.ErrorResponse;
import platform.core.presenter.BasePresenter;
import platform.core.util.Logger;
import platform.core.util.UserStore;

/**
 * Presenter that checks login results from the activity and web flows, then confirms the user with
 * the grant request.
 */
public final class LoginController extends BasePresenter implements DialogListener {
    public String pendingUserId;

    public LoginController(LoginFlowListener loginFlowListener) {
        super(loginFlowListener);
    }

    public static IView getLoginViewForCheck(LoginController loginController) {
        return loginController.view;
    }

    public static void setPendingUserId(LoginController loginController, String userId) {
        loginController.pendingUserId = userId;
    }

    public static IView getLoginViewForError(LoginController loginController) {
        return loginController.view;
    }

    public static IView getLoginViewForFailure(LoginController loginController) {
        return loginController.view;
    }

    public static IView getLoginViewForGrant(LoginController loginController) {
        return loginController.view;
    }

    public static IView getLoginViewForInit(LoginController loginController) {
        return loginController.view;
    }

    public static IView getLoginViewForResult(LoginController loginController) {
        return loginController.view;
    }

    public static IView getLoginViewForUser(LoginController loginController) {
        return loginController.view;
    }

    @Override
    public final IModel createModel() {
        return new AuthClient(this);
    }

    public final void checkLoginActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug(tag, "checkLoginActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Result 100 with data is a login. Result 2002 with data carries a failure message.
        // Anything else, including a missing intent, counts as a cancel.
        if (resultCode == 100 && intent != null) {
            String stringExtra = intent.getStringExtra("user_info_sdk_id");
            String stringExtra2 = intent.getStringExtra("user_info_sdk_token");
            String stringExtra3 = intent.getStringExtra("user_info_sdk_type");
            String stringExtra4 = intent.getStringExtra("user_info_sdk_nick");
            Logger.debug(tag, "uid：" + stringExtra + "，token：***，type：" + stringExtra3 + ",nick：" + stringExtra4);
            // All four extras are required. The token is masked in the log and in the failure
            // report.
            if (TextUtils.isEmpty(stringExtra) || TextUtils.isEmpty(stringExtra3) || TextUtils.isEmpty(stringExtra2) || TextUtils.isEmpty(stringExtra4)) {
                BaseResponse failureResponse = ErrorResponse.userDataError();
                ((LoginFlowListener) this.view).onLoginFailure(failureResponse.getCode(), failureResponse.getMsg());
                Logger.debug(tag, "checkLoginActivityResult onLoginFailure");
                StringBuilder sb = new StringBuilder();
                sb.append("用户数据异常:");
                sb.append("uid=");
                sb.append(stringExtra);
                sb.append(",");
                sb.append("type=");
                sb.append(stringExtra3);
                sb.append(",");
                sb.append("token=");
                sb.append(TextUtils.isEmpty(stringExtra2) ? stringExtra2 : "***");
                sb.append(",");
                sb.append("nick=");
                sb.append(stringExtra4);
                AuthApi.reportAuthFailure(failureResponse.getCode(), sb.toString());
                return;
            }
            Logger.debug(tag, "checkLoginActivityResult checkUser");
            checkUser(stringExtra, stringExtra4, stringExtra3, stringExtra2);
        } else if (resultCode != 2002 || intent == null) {
            BaseResponse failureResponse2 = ErrorResponse.loginCancelError();
            ((LoginFlowListener) this.view).onLoginFailure(failureResponse2.getCode(), failureResponse2.getMsg());
        } else {
            String stringExtra5 = intent.getStringExtra("user_info_sdk_failmsg");
            // The failure code is the resultCode (2002) with the fail message.
            BaseResponse failureResponse3 = new ErrorResponse(resultCode, stringExtra5);
            ((LoginFlowListener) this.view).onLoginFailure(failureResponse3.getCode(), failureResponse3.getMsg());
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

    public final void checkUser(String uid, String nick, String type, String token) {
        ((AuthorizationHandler) this.model).onAuthorized(uid, nick, type, token, new RequestCallback() {
            @Override
            public final void onFailure(int code, String msg) {
                if (((LoginFlowListener) LoginController.getLoginViewForResult(LoginController.this)).isDestroyed()) {
                    return;
                }
                ((LoginFlowListener) LoginController.getLoginViewForUser(LoginController.this)).onLoginFailure(code, msg);
            }

            @Override
            public final void onSuccess(Object data) {
                BaseResponse grantResponse = (GrantResponse) data;
                if (!((LoginFlowListener) LoginController.getLoginViewForCheck(LoginController.this)).isDestroyed()) {
                    int code = grantResponse.getCode();
                    // Code 1000 means granted. Code 2002 shows the limit with the user token and
                    // the verify button. Code 2003 shows a limit dialog. Other codes fail.
                    if (code != 1000) {
                        if (code != 2002) {
                            if (code != 2003) {
                                ((LoginFlowListener) LoginController.getLoginViewForInit(LoginController.this))
                                        .onLoginFailure(grantResponse.getCode(), grantResponse.getMsg());
                            } else {
                                ((LoginFlowListener) LoginController.getLoginViewForGrant(LoginController.this))
                                        .showLoginLimitDialog(grantResponse.getMsg(),
                                        SdkContext.getInstance().getContext().getString(StringIds.tipTitle),
                                        SdkContext.getInstance().getContext().getString(StringIds.knowButton));
                            }
                        } else {
                            ((LoginFlowListener) LoginController.getLoginViewForFailure(LoginController.this))
                                    .showLoginLimit(((UserSession) grantResponse.getData()).getUserToken(),
                                    SdkContext.getInstance().getContext().getString(StringIds.tipTitle),
                                    SdkContext.getInstance().getContext().getString(StringIds.verifyButton));
                        }
                    } else {
                        // Clears old data first, then stores the nick, credentials and first-login
                        // time in seconds, which isAuthValid uses as its expiry base.
                        UserStore.clear();
                        UserStore.setNick(nick);
                        LoginController.setPendingUserId(LoginController.this, ((UserSession) grantResponse.getData()).getUserId());
                        UserStore.setUserInfo(uid, type, token);
                        UserStore.setFirstLoginTime(System.currentTimeMillis() / 1000L);
                        ((LoginFlowListener) LoginController.getLoginViewForError(LoginController.this)).onLoginPrepare();
                    }
                }
            }
        });
    }
}
