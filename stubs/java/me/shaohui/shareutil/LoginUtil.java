/*
 * Plain stand-in for me.shaohui.shareutil's QQ/WeChat sign-in (a sign-in service, not rebuilt):
 * with no QQ or WeChat here, sign-in succeeds at once as this device's one account on the platform,
 * whose id is the platform's name, and whose nickname is that name with "用户".
 */
package me.shaohui.shareutil;

import android.app.Activity;

import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginResult;

public final class LoginUtil {
    private LoginUtil() {
    }

    public static void login(Activity activity, int platform, LoginListener listener) {
        login(activity, platform, listener, true);
    }

    /**
     * @param platform 1 QQ, 3 WeChat
     */
    public static void login(Activity activity, int platform, LoginListener listener, boolean fetchUserInfo) {
        String name = platform == 1 ? "QQ" : "WeChat";
        listener.loginSuccess(new LoginResult(name, name + "用户"));
    }
}
