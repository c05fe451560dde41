/*
 * Game configuration filled from server JSON in two separate steps: parseBasicInfo for the game's
 * basic fields, and parseMaintenance for the maintenance text. Missing string keys become empty
 * strings and missing numbers become zero, through the optString and optInt defaults.
 */
package platform.login;

import org.json.JSONObject;

import platform.core.SdkCore;

public final class GameInfo {
    public String gameName;
    public String gameIcon;
    public int validity;
    public int ejection;
    public String maintenanceContent;
    public String accessKey;
    public int gameType;

    public String getAccessKey() {
        return accessKey;
    }

    public int getGameType() {
        return gameType;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public int getValidity() {
        return validity;
    }

    public int getEjection() {
        return ejection;
    }

    public void parseBasicInfo(JSONObject json) {
        gameName = json.optString("gameName");
        gameIcon = json.optString("gameIcon");
        validity = json.optInt("validity");
        ejection = json.optInt("ejection");
        accessKey = json.optString("accessKey");
        gameType = json.optInt("gameType");
        // The notice switch and close texts are stored globally in SdkCore, not in this object.
        SdkCore.getInstance().setNoticeSwitch(json.optInt("noticeSwitch"));
        // Without a close object, the global close content and tips keep their previous values.
        JSONObject object = json.optJSONObject("close");
        if (object != null) {
            SdkCore.getInstance().setCloseContent(object.optString("content"));
            SdkCore.getInstance().setCloseTips(object.optString("tips"));
        }
    }

    /**
     * Fills only maintenanceContent; the basic fields stay as parseBasicInfo left them.
     */
    public void parseMaintenance(JSONObject json) {
        json.optString("maintenanceStartTime");
        json.optString("maintenanceEndTime");
        maintenanceContent = json.optString("maintenanceContent");
    }
}
