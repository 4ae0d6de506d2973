/*
 * Holds an alarm configuration in the server's shape, with a time string, a cycle string and
 * integer flags. toAlarmSetting converts it into a local AlarmSetting.
 */
package com.leo.friendshipalarm.bean;

import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UserClockSet {
    private String getUpTime;

    private String getUpCycle;
    private int btSleep;
    private int isActivate;
    private int clockNum;

    /**
     * Shared 24-hour pattern, so "07:30" parses to hour 7 and minute 30.
     */
    private static final DateFormat FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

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

    public int getClockNum() {
        return clockNum;
    }

    public void setClockNum(int clockNum) {
        this.clockNum = clockNum;
    }

    /**
     * 将本地与服务器通信的对象的转换为本地对象,方便本地使用
     *
     * @return 本地对象
     */
    public AlarmSetting toAlarmSetting() throws ParseException {
        AlarmSetting setting = new AlarmSetting(1);
        setting.setOn(getIsActivate() == 1);

        // Parsing yields a time on a fixed day, so only the hour and minute are read back from the
        // calendar. A string that does not match HH:mm throws ParseException.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(FORMAT.parse(getGetUpTime()));
        setting.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setting.setMinute(calendar.get(Calendar.MINUTE));

        // The cycle must be a decimal integer string; otherwise, or when it is null,
        // Integer.valueOf throws NumberFormatException.
        setting.setWeekCode(Integer.valueOf(getUpCycle));
        // A btSleep of 1 gives a delay of 5, and any other value, including 0, gives 10; likewise
        // only an isActivate of 1 turns the alarm on.
        setting.setDelayTime(getBtSleep() == 1 ? 5 : 10);

        return setting;
    }
}
