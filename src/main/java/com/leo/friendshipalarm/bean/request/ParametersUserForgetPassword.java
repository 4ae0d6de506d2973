/*
 * Parameters for AppUserForgetPasswordService: phone, password and idealProfession.
 */
package com.leo.friendshipalarm.bean.request;

import com.leo.friendshipalarm.Preferences;

/**
 * 功能:忘记密码
 */
public class ParametersUserForgetPassword extends BaseParameters {
    private String phone;
    private String password;
    private String idealProfession;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        // Stores the 32-character hex MD5 from Preferences rather than the typed text; a null
        // argument throws NullPointerException.
        this.password = Preferences.encryptPassword(password);
    }

    public void setIdealProfession(String idealProfession) {
        this.idealProfession = idealProfession;
    }

    @Override
    public String getServiceName() {
        return "AppUserForgetPasswordService";
    }
}
