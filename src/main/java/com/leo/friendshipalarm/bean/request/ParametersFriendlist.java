/*
 * Request without fields that reports only the service name AppFriendslistService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:好友列表
 */
public class ParametersFriendlist extends BaseParameters {
    @Override
    public String getServiceName() {
        return "AppFriendslistService";
    }
}
