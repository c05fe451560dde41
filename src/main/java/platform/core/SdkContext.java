/*
 * Keeps the SDK's shared state in one eagerly created instance that every caller reaches through
 * getInstance, directly or through SdkCore. The Android context is the entry point other helpers
 * depend on: Logger.init and UserStore read it from here, so setContext has to run before them.
 * The game settings and user flags are plain fields with no checks, and the Java defaults hold
 * until a setter runs: null strings, zero ints and false for initSuccess. Several getters return
 * the same field under a second name, so both names always agree.
 */
package platform.core;

import android.content.Context;

/**
 * The one holder of the SDK's state: context, game settings from init, and the user's flags.
 */
public final class SdkContext {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SdkContext INSTANCE = new SdkContext();

    /**
     * Null until setContext runs; with a null context Logger.init leaves debug logging off, and
     * UserStore's preferences lookup throws a NullPointerException.
     */
    private Context context;
    /**
     * NetworkManager.addCommonParams sends this value as the "gameId" param, so it reads null
     * until setGameId runs.
     */
    private String gameId;
    private int orientation;
    private String gameName;
    private String gameIcon;
    private String accessKey;
    private int gameType;
    /**
     * Stays false until setInitSuccess(true) runs; isInitialized reads the same field.
     */
    private boolean initSuccess;
    private int noticeSwitch;
    /**
     * Plain int with no range check; it is 0 until setFcm runs.
     */
    private int fcm;
    private String closeContent;
    private String closeTips;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Returns the same field as getGameId.
     */
    public String getAppId() {
        return gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Returns the same field as getGameName.
     */
    public String getAppName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    /**
     * Returns the same field as getGameIcon.
     */
    public String getAppIcon() {
        return gameIcon;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    /**
     * Returns the same field as isInitSuccess.
     */
    public boolean isInitialized() {
        return initSuccess;
    }

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public int getFcm() {
        return fcm;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public String getCloseContent() {
        return closeContent;
    }

    public void setCloseContent(String closeContent) {
        this.closeContent = closeContent;
    }

    public String getCloseTips() {
        return closeTips;
    }

    public void setCloseTips(String closeTips) {
        this.closeTips = closeTips;
    }
}
