/*
 * Carries one phone number for the AppFriendfindService lookup.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:手机号码查找好友
 */
public class ParametersFriendfind extends BaseParameters {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getServiceName() {
        return "AppFriendfindService";
    }
}
