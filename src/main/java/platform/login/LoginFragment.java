/*
 * Headless fragment that launches the authorizing app's user-authorization activity for a result
 * and hands that result to LoginManager. Authorization starts in onCreate, so adding the fragment
 * is enough to begin, and startAuthorize can also be called again on an existing instance. Only
 * results for request code 1001 are forwarded, to the listener set by LoginManager.startLogin.
 */
package platform.login;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import platform.core.SdkCore;
import platform.core.SignUtil;
import platform.core.util.AppUtils;
import platform.core.util.LogUtil;

public final class LoginFragment extends Fragment {

    public interface ResultListener {
    }

    public ResultListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAuthorize();
    }

    public void startAuthorize() {
        String appId = SdkCore.getInstance().getAppId();
        // Without an app id the request is not sent, and no result ever reaches the listener.
        if (TextUtils.isEmpty(appId)) {
            LogUtil.error("login", "SDK未进行初始化或者SDK初始化配置信息获取失败！");
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.xmcy.hykb",
                "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        intent.putExtra("app_id", appId);
        intent.putExtra("app_name", SdkCore.getInstance().getAppName());
        intent.putExtra("app_icon", SdkCore.getInstance().getAppIcon());
        String sign = AppUtils.getSignatureInfo(getActivity());
        LogUtil.debug("m3839", sign);
        // sign_info is a hash of a fixed decoded prefix joined to this app's signature info.
        intent.putExtra("sign_info", SignUtil.hash(SignUtil.decode("U0ZsTFFpdE1UMGRKVGcK") + sign));

        intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // setListener only accepts LoginManager.LoginResultListener, so the cast below holds
            // for any listener set through it.
            if (listener != null) {
                ((LoginManager.LoginResultListener) listener).onResult(requestCode, resultCode, data);
            }
        }
    }

    public void setListener(LoginManager.LoginResultListener listener) {
        this.listener = listener;
    }
}
