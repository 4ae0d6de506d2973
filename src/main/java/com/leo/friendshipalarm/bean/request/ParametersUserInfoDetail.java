/*
 * Request without fields that reports only the service name AppUserInfoDetailService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:获取用户详细信息
 */
public class ParametersUserInfoDetail extends BaseParameters {
    @Override
    public String getServiceName() {
        return "AppUserInfoDetailService";
    }
}
