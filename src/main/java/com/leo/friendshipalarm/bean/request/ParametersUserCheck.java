/*
 * Carries one phone number for AppUserCheckService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:注册检查
 */
public class ParametersUserCheck extends BaseParameters {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getServiceName() {
        return "AppUserCheckService";
    }
}
