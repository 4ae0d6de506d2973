/*
 * Registration parameters for AppUserRegisterService: name, phone, password and idealProfession.
 */
package com.leo.friendshipalarm.bean.request;

import com.leo.friendshipalarm.Preferences;

/**
 * 功能:注册
 */
public class ParametersUserRegister extends BaseParameters {
    private String name;
    private String phone;
    private String password;
    private String idealProfession;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        // Keeps the MD5 hex digest from Preferences.encryptPassword instead of the typed password;
        // a null argument throws NullPointerException.
        this.password = Preferences.encryptPassword(password);
    }

    public void setIdealProfession(String idealProfession) {
        this.idealProfession = idealProfession;
    }

    @Override
    public String getServiceName() {
        return "AppUserRegisterService";
    }
}
