package platform.core;

/**
 * A second name for the SDK state: it hands back the one SdkContext instance.
 */
public final class SdkCore {
    /**
     * Same object as SdkContext.getInstance, so state set through either is shared.
     */
    public static SdkContext getInstance() {
        return SdkContext.getInstance();
    }
}
