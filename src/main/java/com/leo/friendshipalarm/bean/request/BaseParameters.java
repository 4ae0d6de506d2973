/*
 * Each subclass names its server service, and BaseService copies that name into the request.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:
 * 所有请求参数的父类, 每种参数对应服务器的一个服务
 */
public abstract class BaseParameters {
    public abstract String getServiceName();
}
