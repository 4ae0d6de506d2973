/*
 * User data holder that Preferences stores as JSON under the bare class name. uuid and token have
 * getters only, while name and phone can be set; PasswordActivity reads phone from it.
 */
package com.leo.friendshipalarm.bean;

/**
 * 用户: 登录结果带token和uuid, 详细信息带名字和手机号
 */
public class User {
    private String uuid;
    private String token;
    private String name;
    private String phone;

    public String getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
