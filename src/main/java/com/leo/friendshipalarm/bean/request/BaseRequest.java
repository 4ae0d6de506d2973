/*
 * Wraps a parameters object as the outer request for server calls. The constructor fixes the
 * entity to "APPService" and nests the parameters inside a new BaseService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:
 * 所有与服务器通信的请求的外层对象
 */
@SuppressWarnings("ALL")
public class BaseRequest<T extends BaseParameters> {
    private String entity;

    private BaseService<T> service;


    public BaseRequest(T parameters) {
        setEntity("APPService");
        setService(new BaseService<T>(parameters));
    }

    public String getEntity() {
        return entity;
    }


    public void setEntity(String entity) {
        this.entity = entity;
    }

    public BaseService<T> getService() {
        return service;
    }
    public void setService(BaseService<T> service) {
        this.service = service;
    }
}
