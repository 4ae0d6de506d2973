/*
 * Plain stand-in for me.shaohui.shareutil (QQ/WeChat sign-in, not rebuilt): the signed-in user.
 */
package me.shaohui.shareutil.login;

public class LoginResult {
    private final UserInfo userInfo;

    public LoginResult(String nickname) {
        this.userInfo = new UserInfo(nickname);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private final String nickname;

        UserInfo(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
