/*
 * Request parameters for AppUserClockSetSaveService, holding an alarm in the server's shape. set
 * copies an AlarmSetting into it, reversing the mapping in UserClockSet.toAlarmSetting.
 */
package com.leo.friendshipalarm.bean.request;

import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;

/**
 * 功能:保存用户闹钟配置信息
 */
public class ParametersUserClockSetSave extends BaseParameters {
    private String getUpTime;              //起床时间
    private String getUpCycle;             //起床周期
    private int btSleep;                   //赖床时间 1: 5分钟  2: 10分钟
    private int isActivate;                //闹钟激活状态 1: 激活   0: 关闭

    public String getGetUpTime() {
        return getUpTime;
    }

    public void setGetUpTime(String getUpTime) {
        this.getUpTime = getUpTime;
    }

    public String getGetUpCycle() {
        return getUpCycle;
    }

    public void setGetUpCycle(String getUpCycle) {
        this.getUpCycle = getUpCycle;
    }

    public int getBtSleep() {
        return btSleep;
    }

    public void setBtSleep(int btSleep) {
        this.btSleep = btSleep;
    }

    public int getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(int isActivate) {
        this.isActivate = isActivate;
    }

    public void set(AlarmSetting setting) {
        // Hour and minute are joined without zero padding, so hour 7 and minute 5 become "7:5".
        setGetUpTime(setting.getHour() + ":" + setting.getMinute());
        setGetUpCycle(String.valueOf(setting.getWeekCode()));
        // Only a delay of exactly 5 maps to 1; every other delay, including 10, maps to 2.
        setBtSleep(setting.getDelayTime() == 5 ? 1 : 2);
        setIsActivate(setting.isOn() ? 1 : 0);
    }

    @Override
    public String getServiceName() {
        return "AppUserClockSetSaveService";
    }
}
