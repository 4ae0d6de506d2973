/*
 * Request parameters carrying one friend identifier, reported under the service name
 * AppFriendaddService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:添加好友
 */
public class ParametersFriendadd extends BaseParameters {
    private String friendUuid;

    public String getFriendUuid() {
        return friendUuid;
    }

    public void setFriendUuid(String friendUuid) {
        this.friendUuid = friendUuid;
    }

    @Override
    public String getServiceName() {
        return "AppFriendaddService";
    }
}
