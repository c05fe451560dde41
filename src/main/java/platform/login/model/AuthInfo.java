/*
 * A signed-in user's id, nick, login type and token are fixed when it is built. Only the session
 * id can change.
 */
package platform.login.model;

/**
 * The signed-in user as the game sees it, with the access token as the session id.
 */
public final class AuthInfo {
    private final String userId;
    private final String nick;
    private final String loginType;
    private final String token;
    /**
     * Stays null until setSessionId runs, so a freshly built AuthInfo has no session.
     */
    private String sessionId;

    public AuthInfo(String userId, String nick, String loginType, String token) {
        this.userId = userId;
        this.nick = nick;
        this.loginType = loginType;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
