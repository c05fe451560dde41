/*
 * Reports whether the running app's package name exactly equals an entry of a fixed one-item list;
 * any other package gives false.
 */
package platform.login;

import android.content.Context;

public final class GameChecker {
    public static boolean isGamekipoApp(Context context) {
        String[] gamekipoApps = new String[]{"com.gamekipo.play"};

        for (String gamekipoApp : gamekipoApps) {
            if (gamekipoApp.equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }
}
