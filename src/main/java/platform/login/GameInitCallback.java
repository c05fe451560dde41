/*
 * Turns the raw game/init reply into a GameInfoResult and passes it to the RequestCallback. An
 * HTTP or I/O error is logged and sent on as onFailure. A 200 reply is read as JSON: code and msg
 * are copied, and the data object is parsed as basic info for code 1000 or maintenance info for
 * code 1102. onSuccess runs whatever the server code is, so the caller has to check the result's
 * code.
 */
package platform.login;

import org.json.JSONException;
import org.json.JSONObject;

import platform.core.contract.RequestCallback;
import platform.core.net.callback.ResponseCallback;
import platform.core.util.Logger;

/**
 * Parses the game/init reply into a GameInfoResult for the init callback.
 */
public final class GameInitCallback implements ResponseCallback {
    public final GameInitTask task;
    public final RequestCallback callback;

    public GameInitCallback(GameInitTask task, RequestCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponseError(int code, String msg) {
        Logger.debug(task.tag, "game init onResponseError code:" + code + ",msg:" + msg);
        // The code is the HTTP status, or -1 when the request or this parser threw inside
        // HttpClient.
        callback.onFailure(code, msg);
    }

    @Override
    public void onResponseSuccess(String response) throws JSONException {
        // Bad JSON throws JSONException; HttpClient.deliver catches it and calls
        // onResponseError(-1, ...), so the callback sees onFailure.
        JSONObject json = new JSONObject(response);
        GameInfoResult result = new GameInfoResult();
        // optInt gives 0 when "code" is missing, and that matches neither branch below.
        result.setCode(json.optInt("code"));
        result.setMessage(json.optString("msg"));
        JSONObject data = json.optJSONObject("data");
        // With no "data" object the result's data stays null.
        if (data != null) {
            GameInfo info = new GameInfo();
            // Any other code still stores a GameInfo, but an empty one, with neither parse step
            // run.
            if (result.getCode() == 1000) {
                info.parseBasicInfo(data);
            } else if (result.getCode() == 1102) {
                info.parseMaintenance(data);
            }
            result.setData(info);
        }
        // Reached for every parsed reply, failures from the server included; the server code
        // travels inside the result.
        callback.onSuccess(result);
    }
}
