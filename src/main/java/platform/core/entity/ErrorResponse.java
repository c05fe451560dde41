package platform.core.entity;

/**
 * An error code and message, with the login and session errors the SDK reports.
 */
public class ErrorResponse extends BaseResponse<Object> {
    public ErrorResponse(int code, String msg) {
        super(code, msg);
    }

    /**
     * Codes 5001 to 5004 live here; SdkResult and CheckResult continue from 5005, and both use
     * 5006.
     */
    public static ErrorResponse userDataError() {
        return new ErrorResponse(5001, "用户数据异常");
    }

    public static ErrorResponse loginCancelError() {
        return new ErrorResponse(5002, "用户取消登录");
    }

    public static ErrorResponse antiAddictionError() {
        return new ErrorResponse(5003, "防沉迷限制，暂时无法进入游戏");
    }

    public static ErrorResponse logoutError() {
        return new ErrorResponse(5004, "已退出登录");
    }
}
