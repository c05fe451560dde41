/*
 * Holds the token string that AccessTokenCallback reads from a code 100 reply.
 */
package platform.login;

public final class AccessToken {
    public String accessToken;

    public final String getToken() {
        return this.accessToken;
    }

    public final void setToken(String token) {
        this.accessToken = token;
    }
}
