/*
 * Holds a server reply as a numeric status, a login flag and a typed data wrapper, each read
 * through a getter.
 */
package com.leo.friendshipalarm.bean.response;

public class BaseResponse<T> {
    private int status;
    private boolean isLogin;

    public int getStatus() {
        return status;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public BaseResponseData<T> getData() {
        return data;
    }

    private BaseResponseData<T> data;
}
