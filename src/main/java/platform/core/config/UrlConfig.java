/*
 * Loads the sign-in server's host strings once from a properties resource found next to this
 * class, and returns them by key. The load runs in the private constructor, so it happens once,
 * when the class first initializes.
 */
package platform.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The sign-in server's hosts, read from url.properties beside this class.
 */
public final class UrlConfig {
    /**
     * A load failure here fails the class's static initialization, so getInstance cannot return a
     * half-loaded config.
     */
    private static final UrlConfig INSTANCE = new UrlConfig();

    private final Properties properties = new Properties();

    private UrlConfig() {
        try (InputStream in = UrlConfig.class.getResourceAsStream("url.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // The IOException is wrapped so the constructor needs no checked throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Properties.getProperty returns null when the key is absent, so a missing entry reaches
     * callers as null, not "".
     */
    public String getLoginUrl() {
        return properties.getProperty("loginUrl");
    }

    public String getApiHost() {
        return properties.getProperty("apiHost");
    }

    public String getDevSdkHost() {
        return properties.getProperty("devSdkHost");
    }
}
