package platform.core;

/**
 * String resource ids of the network messages.
 */
public final class SdkStrings {
    /**
     * An id, not text; resolve it with getString on a Context.
     */
    public static final int requestFailed = R.string.request_failed;
}
