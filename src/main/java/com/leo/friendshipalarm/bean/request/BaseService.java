/*
 * Wraps the parameters with their service name and with the uuid and token read from Preferences
 * when the object is built, so later login changes do not alter an existing object.
 */
package com.leo.friendshipalarm.bean.request;

import com.leo.friendshipalarm.Preferences;

/**
 * 功能:
 * 请求中的服务: 服务名, 当前用户的uuid和token, 以及参数
 */
public class BaseService<T extends BaseParameters> {
    private String serviceName;
    private String uuid;
    private String token;
    private T parameters;

    public BaseService(T parameters) {
        this.serviceName = parameters.getServiceName();
        this.uuid = Preferences.getUuid();
        this.token = Preferences.getToken();
        this.parameters = parameters;
    }
}
