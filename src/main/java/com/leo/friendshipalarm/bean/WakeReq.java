/*
 * Holds a date-time string and a remark, both read through getters only.
 */
package com.leo.friendshipalarm.bean;

/**
 * 好友请我叫醒他的请求
 */
public class WakeReq {
    private String datetime;
    private String remark;

    public String getDatetime() {
        return datetime;
    }

    public String getRemark() {
        return remark;
    }
}
