package platform.core.contract;

/**
 * Receives a model's request result: the parsed reply, or an error code and message.
 */
public interface RequestCallback {
    /**
     * data is the parsed reply object, e.g. a GameInfoResult from GameInitCallback.
     */
    void onSuccess(Object data);

    void onFailure(int code, String msg);
}
