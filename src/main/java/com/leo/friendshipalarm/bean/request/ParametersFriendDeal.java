/*
 * Request parameters for AppFriendDealService, holding a relation identifier and a status string.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:处理好友请求
 */
public class ParametersFriendDeal extends BaseParameters{
    private String releativeId;
    private String status;

    public String getReleativeId() {
        return releativeId;
    }

    public void setReleativeId(String releativeId) {
        this.releativeId = releativeId;
    }

    /**
     * The state accessors read and write the status field, so the property name differs from the
     * field name.
     */
    public String getState() {
        return status;
    }

    public void setState(String state) {
        this.status = state;
    }

    @Override
    public String getServiceName() {
        return "AppFriendDealService";
    }
}
