/*
 * Holds a result code, message and typed data with plain getters and setters, and does no checks
 * on any of them.
 */
package platform.core.model;

/**
 * A result code, its message and its data.
 */
public class BaseResult<T> {
    private int code;
    private String message;
    /**
     * Neither constructor sets this, so it stays null until setData runs.
     */
    private T data;

    /**
     * Used by parsers such as GameInitCallback, which set the code, message and data one at a
     * time.
     */
    public BaseResult() {
    }

    public BaseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
