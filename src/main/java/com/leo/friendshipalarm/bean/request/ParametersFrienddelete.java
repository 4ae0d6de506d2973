/*
 * Request parameters carrying one friend identifier, reported under the service name
 * AppFrienddeleteService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:删除好友
 */
public class ParametersFrienddelete extends BaseParameters {
    private String friendUuid;

    public String getFriendUuid() {
        return friendUuid;
    }

    public void setFriendUuid(String friendUuid) {
        this.friendUuid = friendUuid;
    }

    @Override
    public String getServiceName() {
        return "AppFrienddeleteService";
    }
}
