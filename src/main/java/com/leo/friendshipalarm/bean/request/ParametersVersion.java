/*
 * Request without fields that reports only the service name AppVersionService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:获取app最新版本信息
 */
@SuppressWarnings("ALL")
public class ParametersVersion extends BaseParameters {
    @Override
    public String getServiceName() {
        return "AppVersionService";
    }
}
