/*
 * Parameters for AppAlarmAskFriendWeakService: the friend's uuid and a remark, each null until its
 * setter is called.
 */
package com.leo.friendshipalarm.bean.request;

/**
 * 功能:求助好友叫醒
 */
public class ParametersAlarmAskFriendWeak extends BaseParameters {
    private String friendUuid;
    private String remark;

    public void setFriendUuid(String friendUuid) {
        this.friendUuid = friendUuid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String getServiceName() {
        return "AppAlarmAskFriendWeakService";
    }
}
