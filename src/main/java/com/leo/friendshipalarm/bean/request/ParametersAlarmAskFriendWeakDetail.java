/*
 * Request parameters carrying one friend identifier, reported under the service name
 * AppAlarmAskFriendWeakDetailService.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:好友闹钟信息求助详情
 */
public class ParametersAlarmAskFriendWeakDetail extends BaseParameters {
    private String friendUuid;

    public String getFriendUuid() {
        return friendUuid;
    }

    public void setFriendUuid(String friendUuid) {
        this.friendUuid = friendUuid;
    }

    @Override
    public String getServiceName() {
        return "AppAlarmAskFriendWeakDetailService";
    }
}
