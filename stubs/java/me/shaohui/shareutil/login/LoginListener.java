/*
 * Plain stand-in for me.shaohui.shareutil (QQ/WeChat sign-in, not rebuilt): sign-in callbacks.
 */
package me.shaohui.shareutil.login;

public interface LoginListener {
    void loginSuccess(LoginResult result);

    void loginFailure(Exception e);

    void loginCancel();
}
