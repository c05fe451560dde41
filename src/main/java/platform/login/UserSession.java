/*
 * Grant response data: LoginController keeps the user id as pendingUserId on code 1000 and passes
 * the user token to showLoginLimit on code 2002.
 */
package platform.login;

public final class UserSession {
    public String userId;
    public String userToken;

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUserToken() {
        return this.userToken;
    }

    public final void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
