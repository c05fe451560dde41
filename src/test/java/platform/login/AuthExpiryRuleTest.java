/*
 * Each case sets g1's validity in days on the SignInServer and a first-login time in epoch
 * seconds, runs initSdk, and returns the first recorded line. With the long_term_login flag in the
 * platform_login preferences, a year-old login passes even at validity 0. Otherwise a missing
 * user, validity 0, a login older than validity days or one in the future each give null.
 */
package platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.core.util.UserStore;

/**
 * The expiry rule of PlatformSdk.isAuthValid, reached through silent login: where it refuses, the
 * game hears null and the store is cleared, though the server would grant the stored user.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthExpiryRuleTest extends SdkTestSupport {
    private String silentLogin(int validity, long firstLoginSecondsAgo) throws Exception {
        server.games.get("g1").validity = validity;
        // Epoch seconds, not milliseconds. A negative secondsAgo puts the first login in the
        // future.
        UserStore.setFirstLoginTime(System.currentTimeMillis() / 1000 - firstLoginSecondsAgo);
        return initSdk("g1").get(0);
    }

    private void storeUser() {
        UserStore.setUserInfo("u1", "1", "t1");
    }

    @Test
    public void longTermLoginSkipsTheExpiry() throws Exception {
        storeUser();
        activity.getSharedPreferences("platform_login", Context.MODE_PRIVATE).edit()
                .putBoolean("long_term_login", true).apply();
        // The empty field between u1 and 1 is the nick, which storeUser never sets.
        assertTrue(silentLogin(0, 365 * 86400).startsWith("onLoginResult u1,,1,t1,"));
    }

    @Test
    public void refusesWithoutAStoredUser() throws Exception {
        assertEquals("onLoginResult null", silentLogin(7, 60));
    }

    @Test
    public void refusesAValidityOfZero() throws Exception {
        storeUser();
        assertEquals("onLoginResult null", silentLogin(0, 60));
        assertEquals("", UserStore.getUserInfo());
    }

    @Test
    public void refusesExpiredCredentials() throws Exception {
        storeUser();
        // Seven days plus 60 seconds puts the first login just past a 7-day validity.
        assertEquals("onLoginResult null", silentLogin(7, 7 * 86400 + 60));
        assertEquals("", UserStore.getUserInfo());
    }

    @Test
    public void refusesAFirstLoginInTheFuture() throws Exception {
        storeUser();
        assertEquals("onLoginResult null", silentLogin(7, -3600));
        // Exactly one line, so the refusal raises no other callback.
        assertEquals(List.of("onLoginResult null"), calls.lines);
    }
}
