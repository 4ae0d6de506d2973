/*
 * Generic holder for a result code, a message and typed data; all three have getters only, and
 * code is 0 until filled.
 */
package com.leo.friendshipalarm.bean.response;

/**
 * 响应中的结果: 结果码(1为成功), 消息, 以及数据
 */
public class BaseResponseData<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
