/*
 * Request parameters for AppUserChangePasswordService, holding a phone, a profession string and
 * two passwords. Both password setters pass the input through Preferences.encryptPassword before
 * storing it. The getters therefore return the transformed values, not the strings that were set.
 */
package com.leo.friendshipalarm.bean.request;

import com.leo.friendshipalarm.Preferences;

public class ParametersUserChangePassword extends BaseParameters {

    private String originalPassword;
    private String password;
    private String idealProfession;
    private String phone;


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getOriginalPassword() {
        return originalPassword;
    }

    public void setOriginalPassword(String originalPassword) {
        // Passing a value that has already been transformed applies encryptPassword to it a second
        // time.
        this.originalPassword = Preferences.encryptPassword(originalPassword);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = Preferences.encryptPassword(password);
    }

    public String getIdealProfession() {
        return idealProfession;
    }

    public void setIdealProfession(String idealProfession) {
        this.idealProfession = idealProfession;
    }

    @Override
    public String getServiceName() {
        return "AppUserChangePasswordService";
    }
}
