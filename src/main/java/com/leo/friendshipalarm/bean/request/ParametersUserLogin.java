/*
 * Login parameters: phone plus password.
 */
package com.leo.friendshipalarm.bean.request;

import com.leo.friendshipalarm.Preferences;

/**
 * 功能:登录
 */
public class ParametersUserLogin extends BaseParameters {
    private String phone;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        // The password is hashed when set, so this object never holds the plain password.
        this.password = Preferences.encryptPassword(password);
    }

    @Override
    public String getServiceName() {
        return "AppUserLoginService";
    }
}
