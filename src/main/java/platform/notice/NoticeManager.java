/*
 * Singleton that shows the close notice held in SdkContext as a two-button dialog titled with the
 * close tips. The left button calls the listener's onLogout. The right button calls onForceExit
 * and then exits the app through AppUtils.
 */
package platform.notice;

import android.app.Activity;
import android.text.TextUtils;

import platform.core.SdkContext;
import platform.core.dialog.CommonDialog;
import platform.core.util.AppUtils;
import platform.notice.listener.NoticeListener;

/**
 * Shows the close notice that game init gave.
 */
public final class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, NoticeListener listener) {
        String content = SdkContext.getInstance().getCloseContent();
        // With null or empty close content there is no dialog and no callback at all.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        new CommonDialog().setTitle(SdkContext.getInstance().getCloseTips()).setContent(content)
                .setLeftText("退出登录").setLeftClickListener(v -> listener.onLogout())
                .setRightText("退出游戏").setRightClickListener(v -> {
                    listener.onForceExit();
                    AppUtils.exitApp(activity);
                }).show(activity);
    }
}
