/*
 * Request without fields that reports only the service name AppUserClockSetGetService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:获取用户闹钟配置信息
 */
public class ParametersUserClockSetGet extends BaseParameters {
    @Override
    public String getServiceName() {
        return "AppUserClockSetGetService";
    }
}
