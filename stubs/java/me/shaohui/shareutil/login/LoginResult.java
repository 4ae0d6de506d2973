/*
 * Plain stand-in for me.shaohui.shareutil (QQ/WeChat sign-in, not rebuilt): the signed-in user.
 */
package me.shaohui.shareutil.login;

public class LoginResult {
    private final UserInfo userInfo;

    public LoginResult(String openId, String nickname) {
        this.userInfo = new UserInfo(openId, nickname);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private final String openId;
        private final String nickname;

        UserInfo(String openId, String nickname) {
            this.openId = openId;
            this.nickname = nickname;
        }

        public String getOpenId() {
            return openId;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
