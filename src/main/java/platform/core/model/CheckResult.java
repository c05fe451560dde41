package platform.core.model;

/**
 * The outcome of the launch check.
 */
public final class CheckResult extends BaseResult<Object> {
    public CheckResult(int code, String message) {
        super(code, message);
    }

    public static CheckResult failure() {
        // Same code 5006 as SdkResult.checkFailed, with its own message.
        return new CheckResult(5006, "网络未连接");
    }
}
