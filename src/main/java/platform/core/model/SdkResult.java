/*
 * Gives the fixed outcomes the login flow reports, each as a code and a message. Success is 100;
 * the failures use codes 5005 to 5009, and loginCancel reuses the 5002 outcome from ErrorResponse.
 */
package platform.core.model;

import platform.core.entity.ErrorResponse;

/**
 * The outcome of a login step that the SDK reports to its callbacks.
 */
public final class SdkResult extends ErrorResponse {
    public SdkResult(int code, String msg) {
        super(code, msg);
    }

    public static SdkResult loginSuccess() {
        return new SdkResult(100, "登录成功");
    }

    public static SdkResult activityNull() {
        return new SdkResult(5005, "Activity不能为空");
    }

    /**
     * Uses 5006, the same code as CheckResult.failure, but with its own message.
     */
    public static SdkResult checkFailed() {
        return new SdkResult(5006, "启动检查未通过");
    }

    public static SdkResult notInitialized() {
        return new SdkResult(5007, "SDK未初始化");
    }

    public static SdkResult exitGame() {
        return new SdkResult(5008, "退出游戏");
    }

    public static SdkResult limitCancel() {
        return new SdkResult(5009, "取消登录");
    }

    /**
     * The same outcome as loginCancelError.
     */
    public static SdkResult loginCancel() {
        // Copies loginCancelError's code 5002 and its message, so both ways of reporting a cancel
        // carry the same values.
        ErrorResponse cancel = loginCancelError();
        return new SdkResult(cancel.getCode(), cancel.getMsg());
    }
}
