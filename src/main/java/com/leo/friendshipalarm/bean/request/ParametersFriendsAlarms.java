/*
 * Request without fields that reports only the service name AppFriendsAlarmsService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:好友闹钟信息
 */
public class ParametersFriendsAlarms extends BaseParameters {
    @Override
    public String getServiceName() {
        return "AppFriendsAlarmsService";
    }
}
