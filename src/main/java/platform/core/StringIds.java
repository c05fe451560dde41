package platform.core;

/**
 * String resource ids of the login dialogs.
 */
public final class StringIds {
    /**
     * Ids, not text; TipDialog resolves them with activity.getString.
     */
    public static final int tipTitle = R.string.tip_title;
    public static final int knowButton = R.string.know_button;
    public static final int verifyButton = R.string.verify_button;
}
