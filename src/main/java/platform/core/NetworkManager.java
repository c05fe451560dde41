package platform.core;

import android.os.Build;

import java.util.HashMap;

import platform.core.config.UrlConfig;

/**
 * Gives the hosts to talk to and the headers every request carries.
 */
public final class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Every call returns the same UrlConfig singleton.
     */
    public UrlConfig getHostConfig() {
        return UrlConfig.getInstance();
    }

    // The common headers are the game id and the device model and Android version.
    public void addCommonParams(HashMap params) {
        // gameId is null until setGameId has run, and HashMap stores the null as it is.
        params.put("gameId", SdkContext.getInstance().getGameId());
        params.put("model", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
    }
}
