/*
 * Friend data holder with no logic; only status and wakeMessage have setters, and the other fields
 * have getters alone.
 */
package com.leo.friendshipalarm.bean;

/**
 * 好友, 或一条好友申请: status "0" 申请中, "1" 已是好友
 */
public class Friend {
    private String uuid;
    private String name;
    /**
     * Kept as a String, so compare it with string values such as "1", not with numbers.
     */
    private String status;
    private String reqUserId;
    private String releativeId;
    private String wakeMessage;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReqUserId() {
        return reqUserId;
    }

    public String getReleativeId() {
        return releativeId;
    }

    public String getWakeMessage() {
        return wakeMessage;
    }

    public void setWakeMessage(String wakeMessage) {
        this.wakeMessage = wakeMessage;
    }
}
