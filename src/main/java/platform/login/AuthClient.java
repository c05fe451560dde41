/*
 * Model behind LoginController that starts the two user requests through AuthApi. A grant is
 * answered through a LoginResponseHandler holding the login details. An access token is answered
 * through an AccessTokenCallback, which reads this client's tag for logging.
 */
package platform.login;

import platform.core.contract.RequestCallback;
import platform.core.model.BaseModel;

public final class AuthClient extends BaseModel<DialogListener> implements AuthorizationHandler {
    public AuthClient(DialogListener dialogListener) {
        super(dialogListener);
    }

    @Override
    public final void onAuthorized(String uid, String nick, String type, String token, RequestCallback resultCallback) {
        AuthApi.requestUserGrant(uid, type, token, new LoginResponseHandler(this, resultCallback, uid, nick, type, token));
    }

    public final void requestAccessToken(String uid, String type, String userToken, RequestCallback tokenRequestListener) {
        AuthApi.requestAccessTokenFromServer(uid, type, userToken, new AccessTokenCallback(this, tokenRequestListener));
    }
}
