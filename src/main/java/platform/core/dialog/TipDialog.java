package platform.core.dialog;

import android.app.Activity;

import platform.core.StringIds;

/**
 * A tip with one button for a code that stops the game.
 */
public class TipDialog extends CommonDialog {
    /**
     * info is appended to the message in parentheses, e.g. 5006 ends it with （5006）.
     */
    public BaseDialog show(Activity activity, int info) {
        setTitle(activity.getString(StringIds.tipTitle))
                .setContent("当前网络不可用，请检查网络后重试（" + info + "）")
                .setRightText(activity.getString(StringIds.knowButton));
        return show(activity);
    }
}
