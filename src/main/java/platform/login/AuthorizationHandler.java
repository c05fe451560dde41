/*
 * Model contract that takes an account's uid, nick, type and token and reports through a
 * RequestCallback.
 */
package platform.login;

import platform.core.contract.RequestCallback;
import platform.core.mvp.BaseModel;

public interface AuthorizationHandler extends BaseModel {
    void onAuthorized(String uid, String nick, String type, String token,
                      RequestCallback callback);
}
