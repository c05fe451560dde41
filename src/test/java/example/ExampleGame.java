package example;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.login.LoginManager;
import platform.login.PlatformSdk;
import platform.login.SdkTestSupport;
import signin.SignInServer;

/**
 * Plays a game that uses the SDK: init, web login as the given user, logout. The stand-in server
 * knows game g1 and user u1 (type 1, token t1, nick 小明); the -D properties say what the game and
 * the login page send, so other values show the SDK's own answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    private final SdkTestSupport.Calls calls = new SdkTestSupport.Calls();
    /**
     * The count of calls.lines already printed. Each print starts from here.
     */
    private int printed;

    @Test
    public void play() throws Exception {
        Activity activity = SdkTestSupport.freshActivity();
        SignInServer server = SdkTestSupport.startServer();
        try {
            PlatformSdk.initSdk(activity, System.getProperty("example.gameId", "g1"), 1, calls);
            printWhenHeard();
            PlatformSdk.initPlatform(activity, calls);
            // webDialog is set only when the web route shows the login page. Only then is there a
            // page to answer with code 100.
            if (LoginManager.getInstance().webDialog != null) {
                // The JSON is built by concatenation, so a property holding a quote or a backslash
                // breaks it.
                String user = "{\"userId\":\"" + System.getProperty("example.uid", "u1")
                        + "\",\"nick\":\"" + System.getProperty("example.nick", "小明")
                        + "\",\"loginType\":\"" + System.getProperty("example.type", "1")
                        + "\",\"token\":\"" + System.getProperty("example.token", "t1") + "\"}";
                SdkTestSupport.answerLoginPage(100, user);
            }
            printWhenHeard();
            PlatformSdk.logout(activity);
            System.out.println("logout " + SdkTestSupport.describe(PlatformSdk.getLastAuthInfo()));
        } finally {
            // Stopped even when a step throws, so the server does not outlive the run.
            server.stop();
        }
    }

    private void printWhenHeard() throws InterruptedException {
        int before = printed;
        // Waits for at least one new line, then prints every line that has come. await fails if
        // none arrives.
        SdkTestSupport.await(() -> calls.lines.size() > before);
        List<String> lines = calls.lines;
        for (; printed < lines.size(); printed++) {
            System.out.println(lines.get(printed));
        }
    }
}
