/*
 * Request parameters holding a list of Ring entries and a friend identifier, reported under the
 * service name AppAlarmAskFriendWeakSendService.
 */
package com.leo.friendshipalarm.bean.request;

import com.leo.friendshipalarm.bean.Ring;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:求助好友
 */
public class ParametersAlarmAskFriendWeakSend extends BaseParameters{
    private List<Ring> radioList;
    private String friendUuid;

    public ParametersAlarmAskFriendWeakSend() {
        // Starts with an empty ArrayList, so a newly built instance already has a list that
        // entries can be added to.
        this(new ArrayList<Ring>());
    }

    public ParametersAlarmAskFriendWeakSend(List<Ring> radioList) {

        this.radioList = radioList;
    }

    public List<Ring> getRadioList() {
        return radioList;
    }

    public void setRadioList(List<Ring> radioList) {
        this.radioList = radioList;
    }

    public String getFriendUuid() {
        return friendUuid;
    }

    public void setFriendUuid(String friendUuid) {
        this.friendUuid = friendUuid;
    }

    @Override
    public String getServiceName() {
        return "AppAlarmAskFriendWeakSendService";
    }
}
