/*
 * Request parameters carrying a list of Ring entries, given at construction, for
 * AppFriendsAlarmsSortService.
 */
package com.leo.friendshipalarm.bean.request;

import com.leo.friendshipalarm.bean.Ring;

import java.util.List;

public class ParametersFriendsAlarmsSort extends BaseParameters {

    private List<Ring> clockSort;

    public ParametersFriendsAlarmsSort(List<Ring> clockSort) {
        // The caller's list is stored as given, not copied, so later changes the caller makes to
        // it show up here.
        this.clockSort = clockSort;
    }

    public List<Ring> getClockSort() {
        return clockSort;
    }

    public void setClockSort(List<Ring> clockSort) {
        this.clockSort = clockSort;
    }


    @Override
    public String getServiceName() {
        return "AppFriendsAlarmsSortService";
    }
}
