package platform.core.entity;

import platform.core.model.BaseResult;

/**
 * A server reply; getMsg returns the same field as getMessage.
 */
public class BaseResponse<T> extends BaseResult<T> {
    public BaseResponse() {
    }

    public BaseResponse(int code, String msg) {
        super(code, msg);
    }

    public String getMsg() {
        return getMessage();
    }
}
